/*
 * Robolectric tests of the punch card page (tab index 2) and the transaction list, run against the
 * test server. Each test seeds the server with earned stamps (earnedAt) and redemptions
 * (redeemedAt), opens the main screen and reads the card back as a short string through card(),
 * which walks grid() and cell() over the RecyclerView rows. Tests that change the server
 * afterwards (a new stamp, the promo switched off, a booth scan) pull the swipe layout down or
 * call onPunchCardRefresh. They then wait until the drawn card, the dialogs and the toolbar match.
 */
package com.ralritor.punchcard.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PunchCardTest extends MainAppTest {

    /**
     * Needs page 2's view to exist already, so callers open the main screen before using it.
     */
    private static RecyclerView grid(MainActivity main) {
        return (RecyclerView) page(main, 2).getView().findViewById(R.id.rv_punch_cards);
    }

    private static View cell(MainActivity main, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers first wait for the expected child count (six cells here).
        return grid(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Per cell: "*" stamped (full), "." not yet (dimmed); then R for a redeemed reward's star, U for another reward's, none for a plain cell. */
    private static String card(MainActivity main) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid(main).getAdapter().getItemCount(); i++) {
            View cell = cell(main, i);
            // Only an alpha of exactly 1f counts as stamped; any dimmed value reads as ".".
            out.append(cell.findViewById(R.id.img_background).getAlpha() == 1f ? "*" : ".");
            ImageView star = (ImageView) cell.findViewById(R.id.img_punch_star);
            if (star.getVisibility() == View.VISIBLE) {
                // The star is told apart by the drawable resource it was created from; any star
                // other than ic_star_redeemed is written as U.
                out.append(shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_redeemed ? "R" : "U");
            }
        }
        return out.toString();
    }

    private static void tapCell(MainActivity main, int position) {
        cell(main, position).findViewById(R.id.img_background).performClick();
        // The always-true condition only lets the work queued by the click run before the next
        // assertion.
        await(() -> true);
    }

    @Test
    public void punchCardDrawsStampsRewardsAndUnclaimedAndPullReloadsIt() {
        // Four stamps in all, with reward 1 redeemed, so the first four cells are full and the
        // reward on cell 1 is claimed.
        earnedAt(0);
        earnedAt(1);
        earnedAt(2);
        earnedAt(0);
        redeemedAt("1", 2);
        MainActivity main = openMain();
        tapTab(main, 2);
        // Waiting for six laid-out children lets cell() find a holder for every position.
        await(() -> grid(main).getChildCount() == 6);
        // Traced: cells 0 to 3 are stamped, cell 1 carries the redeemed star, cell 3 an unclaimed
        // reached reward, and cells 4 and 5 are empty with the star on 5.
        assertEquals("*" + "*R" + "*" + "*U" + "." + ".U", card(main));
        // the cells show the merchant's stamp images: one for the stamps earned, the other for the rest
        List<Object> design = Arrays.asList(server.baseUrl() + "/images/stamp-unreached.png", server.baseUrl() + "/images/stamp-reached.png");
        List<Object> used = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            ImageView stamp = (ImageView) cell(main, i).findViewById(R.id.img_background);
            // The Glide model is read only after the image has loaded, so the request is the final
            // one.
            await(() -> loaded(stamp));
            used.add(glideModel(stamp));
        }
        // Comparing as sets ignores order and proves that both merchant images, and no other, were
        // used.
        assertEquals(new HashSet<>(design), new HashSet<>(used));
        // Together with the set check, this shows the four stamped cells share one image and the
        // last two share the other.
        assertEquals(Collections.nCopies(4, used.get(0)), used.subList(0, 4));
        assertEquals(used.get(4), used.get(5));
        assertTrue(texts(page(main, 2).getView()).contains("Valid until December 31, 2099"));
        // reward 2 is reached and not claimed
        assertTrue(texts(page(main, 2).getView()).contains("Congratulations! Please redeem the following reward(s)"));
        RecyclerView unclaimed = (RecyclerView) page(main, 2).getView().findViewById(R.id.rv_unclaimed_rewards);
        // One row only, for the reward on cell 3; the cast assumes each row of that list is itself
        // an ImageView.
        await(() -> unclaimed.getChildCount() == 1 && loaded((ImageView) unclaimed.getChildAt(0)));

        // A fifth stamp exists only on the server until the pull reloads the card, which turns
        // cell 4 from "." to "*".
        earnedAt(1);
        pullDown(page(main, 2).getView().findViewById(R.id.swipe_refresh_punch_card));
        await(() -> ("*" + "*R" + "*" + "*U" + "*" + ".U").equals(card(main)));
        assertEquals("EXPERIENCE", toolbar(main));

        // With the promo stopped, the pull must swap the grid for the server's message and turn
        // off both scan entry points.
        server.setPromoRunning(false);
        pullDown(page(main, 2).getView().findViewById(R.id.swipe_refresh_punch_card));
        await(() -> texts(page(main, 2).getView()).contains("There is no ongoing promo at the moment"));
        assertFalse(page(main, 2).getView().findViewById(R.id.btn_scan_qr).isEnabled());
        assertFalse(main.findViewById(R.id.img_toolbar_qr).isClickable());
        assertFalse(grid(main).isShown());
    }

    @Test
    public void noPromoAtStartShowsTheServersMessageOnTheCardOnly() {
        server.setPromoRunning(false);
        MainActivity main = openMain();
        // The message reaches page 2 while the first tab is still in front, yet the toolbar keeps
        // that tab's title.
        await(() -> texts(page(main, 2).getView()).contains("There is no ongoing promo at the moment"));
        assertEquals("EVENTS", toolbar(main));
        tapTab(main, 2);
        assertEquals("EXPERIENCE", toolbar(main));
        assertFalse(page(main, 2).getView().findViewById(R.id.btn_scan_qr).isEnabled());
    }

    @Test
    public void turnedOfflineTheCachedCardShowsItsStamps() {
        earnedAt(0);
        earnedAt(1);
        MainActivity main = openMain();
        // A null active network makes the app see no connection, so after the rotation the card
        // comes only from what was cached.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity turned = rotate(main);
        tapTab(turned, 2);
        await(() -> grid(turned).getChildCount() == 6);
        // The two cached stamps fill cells 0 and 1, and no reward is shown as redeemed.
        assertEquals("*" + "*U" + "." + ".U" + "." + ".U", card(turned));
    }

    @Test
    public void aCardThatArrivedWhileAwayIsDrawnOnReturn() {
        server.setPromoRunning(false);
        MainActivity main = openMain();
        tapTab(main, 2);
        await(() -> texts(page(main, 2).getView()).contains("There is no ongoing promo at the moment"));
        server.setPromoRunning(true);
        // The refresh is started and the activity stopped before the reply arrives, so the new
        // card lands while the screen is not visible.
        main.onPunchCardRefresh();
        system(main).pause().stop();
        // The application object holds the card with its promo before the screen comes back.
        await(() -> application().getCard().getPromo() != null);
        // On restart and resume the page must draw that card and drop the no-promo message.
        system(main).restart().resume();
        await(() -> true);
        assertTrue(grid(main).isShown());
        assertFalse(texts(page(main, 2).getView()).contains("There is no ongoing promo at the moment"));
    }

    @Test
    public void failedTransactionsInTheCardRefreshKeepTheList() {
        earnedAt(0);
        MainActivity main = openMain();
        // A copy of the seed customer with user_id 404, which the server does not know, so the
        // refresh fails with "Customer not found".
        JsonObject unknown = new Gson().fromJson(server.customerByMobile("09171234567"), JsonObject.class);
        unknown.addProperty("user_id", "404");
        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(unknown, User.class));
        main.onPunchCardRefresh();
        await(() -> dialogText().contains("Customer not found"));
        // The one earn loaded at start stays in the list despite the failed reload.
        assertEquals(1, application().getTransactions().size());
    }

    @Test
    public void scanningABoothChecksInEarnsAStampAndReloadsTheCard() throws Exception {
        MainActivity main = openMain();
        tapTab(main, 2);
        await(() -> grid(main).getChildCount() == 6);
        // No stamps yet: every cell is empty and all three rewards are unreached.
        assertEquals("." + ".U" + "." + ".U" + "." + ".U", card(main));
        page(main, 2).getView().findViewById(R.id.btn_scan_qr).performClick();
        await(() -> scanner(page(main, 2)) != null);
        assertEquals("", dialogText()); // the camera opened
        assertTrue(shown(main, R.id.img_toolbar_back));
        scan(scanner(page(main, 2)), server.boothQr(0));
        await(() -> dialogText().contains("You have successfully checked-in to Main Hall Booth"));
        // The check-in adds exactly one stamp on the server.
        assertEquals(1, serverStamps());
        await(() -> ("*" + ".U" + "." + ".U" + "." + ".U").equals(card(main)));
        // After the check-in the scanner closes, the page stays on index 2 and the back arrow
        // hides again.
        assertNull(scanner(page(main, 2)));
        assertEquals(2, MainActivity.selectedPageIndex);
        assertFalse(shown(main, R.id.img_toolbar_back));
        clickDialogButton(R.id.btn_1);

        // the toolbar's QR button; a code the server doesn't know
        main.findViewById(R.id.img_toolbar_qr).performClick();
        await(() -> scanner(page(main, 2)) != null);
        // An unknown code gives the "Invalid QR code" message and earns nothing, so the server
        // count and the drawn card stay as they were.
        scan(scanner(page(main, 2)), "BOOTH-NOT-HERE");
        await(() -> dialogText().contains("Invalid QR code"));
        clickDialogButton(R.id.btn_1);
        await(() -> scanner(page(main, 2)) == null);
        assertEquals("EXPERIENCE", toolbar(main));
        assertTrue(shown(main, R.id.img_toolbar_qr));
        assertEquals(1, serverStamps());
        assertEquals("*" + ".U" + "." + ".U" + "." + ".U", card(main));
    }

    @Test
    public void claimingAReachedRewardScansTheBoothAndRedeemsIt() throws Exception {
        // Two stamps reach the reward on cell 1 but not the one on cell 3.
        earnedAt(0);
        earnedAt(1);
        MainActivity main = openMain();
        tapTab(main, 2);
        await(() -> grid(main).getChildCount() == 6);
        // a reward not reached yet can't be claimed
        tapCell(main, 3);
        assertTrue(dialogText().contains("Free Iced Tea"));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_claim_reward).isEnabled());
        clickDialogButton(R.id.img_dialog_close);

        tapCell(main, 1);
        assertTrue(dialogText().contains("Sticker Pack"));
        clickDialogButton(R.id.btn_claim_reward);
        await(() -> scanner(page(main, 2)) != null);
        assertTrue(texts(scanner(page(main, 2)).getView()).contains(app.getString(R.string.label_visit_boot_scan_qr_redeem)));
        // a wrong code: its message, then the reward's dialog again
        scan(scanner(page(main, 2)), "BOOTH-NOT-HERE");
        await(() -> dialogText().contains("Invalid QR code"));
        clickDialogButton(R.id.btn_1);
        await(() -> scanner(page(main, 2)) == null && dialogText().contains("Sticker Pack"));

        clickDialogButton(R.id.btn_claim_reward);
        await(() -> scanner(page(main, 2)) != null);
        scan(scanner(page(main, 2)), server.boothQr(0));
        await(() -> dialogText().contains("You have successfully claim this reward at Main Hall Booth"));
        // The response data is turned back into a Card through a Gson round trip, so its rewards
        // can be read as typed objects.
        Card onServer = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(
                RestClient.getClient().getCard("1").toBlocking().single().getData()), Card.class);
        assertEquals("1", onServer.getRewards().get(0).getRewardId());
        // Cell 1 changes from an unclaimed to a redeemed star once the card reloads.
        await(() -> ("*" + "*R" + "." + ".U" + "." + ".U").equals(card(main)));
        clickDialogButton(R.id.btn_1);
        tapCell(main, 1);
        // A redeemed reward's dialog shows its redemption date and hides the claim button.
        assertTrue(dialogText(), dialogText().contains("Redemption Date: "));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_claim_reward).isShown());
    }

    @Test
    public void transactionsListEveryEarnAndRedeemAndGrowAfterAScan() throws Exception {
        earnedAt(0);
        earnedAt(1);
        // Two earns and one redemption give three rows, newest first: the redemption, then booth
        // 1, then booth 0.
        redeemedAt("1", 1);
        MainActivity main = openMain();
        tapTab(main, 3);
        RecyclerView list = (RecyclerView) page(main, 3).getView().findViewById(R.id.rv_transactions);
        await(() -> list.getChildCount() == 3);
        // Matches a date line framed by newlines: two-digit day, month word, four-digit year, a
        // bar, then a two-digit hour and minute with AM or PM.
        String date = "\\n\\d\\d \\w+ \\d{4} \\| \\d\\d:\\d\\d [AP]M\\n";
        assertTrue(texts(list.getChildAt(0)).matches("Sticker Pack\\nYou have successfully redeemed this reward:" + date));
        assertTrue(texts(list.getChildAt(1)).matches("Congratulations! You've earned 1 Stamp\\(s\\) at Garden Booth" + date));
        assertTrue(texts(list.getChildAt(2)).matches("Congratulations! You've earned 1 Stamp\\(s\\) at Main Hall Booth" + date));
        // The icon is checked by the drawable resource it was created from; redemptions and earns
        // use different ones.
        assertEquals(R.drawable.ic_redeemed, icon(list.getChildAt(0)));
        assertEquals(R.drawable.ic_earned, icon(list.getChildAt(1)));

        tapTab(main, 2);
        page(main, 2).getView().findViewById(R.id.btn_scan_qr).performClick();
        await(() -> scanner(page(main, 2)) != null);
        scan(scanner(page(main, 2)), server.boothQr(2));
        await(() -> dialogText().contains("checked-in"));
        clickDialogButton(R.id.btn_1);
        tapTab(main, 3);
        // The adapter's count is checked rather than the child count, because the new row may not
        // be laid out yet.
        await(() -> list.getAdapter().getItemCount() == 4);
        // The new earn at booth 2 goes to the top of the list.
        assertTrue(texts(list.getChildAt(0)).startsWith("Congratulations! You've earned 1 Stamp(s) at Food Court Booth\n"));
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_transaction_icon)).getDrawable()).getCreatedFromResId();
    }

    /** What Glide was asked to load into the view. */
    private static Object glideModel(ImageView view) {
        try {
            // Relies on the view's tag holding Glide's request object and on that class having a
            // private model field; if the field is missing, the test fails with an AssertionError.
            Object request = view.getTag();
            java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
