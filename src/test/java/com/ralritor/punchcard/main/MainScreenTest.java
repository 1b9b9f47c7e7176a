/*
 * Tests the signed-in main screen under Robolectric against the stub server. A test may first
 * place check-ins or redemptions on the server with earnedAt or redeemedAt. It then starts the app
 * with openMain, or walks in through the login screen, and acts as a user would with tapTab,
 * swipe, pullDown and clicks. Most actions are followed by await, which steps the main looper and
 * draws frames until a condition holds, so that EventBus posts, pager scrolls and network replies
 * land before the asserts. Checks read the MyApplication caches, toolbar text and icon visibility,
 * pager fragments found by their switcher tags, dialog text and the server's stored customer JSON.
 */
package com.ralritor.punchcard.main;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Experience;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.gcm.MyFirebaseInstanceIDService;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.main.account.FragmentAccount;
import com.ralritor.punchcard.main.activity.EventsPagerAdapter;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.transactions.FragmentTransactions;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test inherits MainAppTest's back-camera setup and signs in as the seed member whose
 * profile openMain saves.
 */
public class MainScreenTest extends MainAppTest {

    @Test
    public void mainScreenLoadsEverythingShowsAccountAndRegistersTheDevice() {
        // Firebase issues the install's token on the first start, before anyone signs in
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The token is read right after onTokenRefresh, so the device check at the end proves
        // registration sent this same token.
        String token = FirebaseInstanceId.getInstance().getToken();
        // Two check-ins and one redemption of reward "1" are made before the app starts, so the
        // first load already holds them; these three calls match the three transactions expected
        // below.
        earnedAt(0);
        earnedAt(1);
        redeemedAt("1", 1);
        MainActivity main = openMain();

        MyApplication a = application();
        assertEquals(2, a.getCard().getStamps());
        assertEquals(1, a.getCardRewards().size());
        assertEquals(3, a.getTransactions().size());
        // The branch list keeps the server's order, so the third booth sits at index 2.
        assertEquals("Food Court Booth", a.getBranchList().get(2).getBranchName());
        assertEquals("Opening Night", a.getExperiences().get(0).getTitle());
        assertEquals("Getting There", a.getMyTrips().get(0).getTitle());
        assertEquals("Two for One Pastries", a.getSponsors().get(0).getTitle());
        assertEquals("Venue Map", a.getGuides().get(0).getTitle());
        // the pages got them by EventBus
        await(() -> texts(page(main, 1).getView()).contains("Food Court Booth"));
        // Page 3 lists transactions; the redemption shows as the reward's name, a line break, then
        // the redeemed message.
        assertTrue(texts(page(main, 3).getView()).contains("Sticker Pack\nYou have successfully redeemed this reward:"));

        // The pager opens on position 0, whose fragment is the Account page even though the
        // toolbar reads EVENTS.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(page(main, 0) instanceof FragmentAccount);
        assertEquals("EVENTS", toolbar(main));
        assertEquals("", dialogText());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        String[] labels = {"Events", "Booths", "Experience", "Transactions"};
        // Only position 0 starts with a selected icon, and the drawable numbers don't follow tab
        // order: tab 1 uses ic_tab_3 and tab 3 uses ic_tab_2; index 1 of getCompoundDrawables is
        // the drawable above the text.
        int[] icons = {R.drawable.ic_tab_1_selected, R.drawable.ic_tab_3_unselected, R.drawable.ic_tab_4_unselected, R.drawable.ic_tab_2_unselected};
        for (int i = 0; i < 4; i++) {
            TextView tab = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(labels[i], tab.getText().toString());
            assertEquals(icons[i], shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
        }

        // Device registration runs in the background after the main screen loads, so the test
        // polls the server record until a device object appears.
        waitFor(() -> new Gson().fromJson(server.customerByMobile("09171234567"), JsonObject.class).has("device"));
        JsonObject device = new Gson().fromJson(server.customerByMobile("09171234567"), JsonObject.class).getAsJsonObject("device");
        assertEquals(token, device.get("device_token").getAsString());
        // The device id must equal the one saved in SharedPreferencesUtil, tying the server record
        // to this install.
        assertEquals(new SharedPreferencesUtil(app).getDeviceID(), device.get("device_id").getAsString());
        assertEquals("phone", device.get("device_type").getAsString());
        assertEquals("android", device.get("platform").getAsString());
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), device.get("platform_version").getAsString());
    }

    @Test
    public void mainScreenOfflineShowsNoInternetDialog() {
        // A saved profile sends the login screen straight on without a sign-in form.
        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(server.customerByMobile("09171234567"), User.class));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each pass waits for the current screen to finish and reads the intent it started; if
        // that intent isn't MainActivity, the next screen is launched and the loop repeats,
        // leaving login as the screen that starts the main one.
        while (true) {
            Activity current = login;
            waitFor(current::isFinishing);
            if (shadowOf(current).peekNextStartedActivity().getComponent().getClassName().equals(MainActivity.class.getName())) break;
            login = launchNext(current);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Connectivity is cut only now, after the login chain, so the main screen's own load is
        // the first request to find no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = (MainActivity) launchNext(login);
        await(() -> dialogText().contains(app.getString(R.string.error_message_no_internet)));
        // With no network the card is never fetched, yet the activity stays open behind the
        // dialog.
        assertNull(application().getCard());
        assertFalse(main.isFinishing());
    }

    @Test
    public void switchingPagesPausesAndResumesThemAndSetsTheToolbar() {
        MainActivity main = openMain();
        // The log is cleared after the load, so index 0 of the "--branch" tag is the booth page's
        // first callback from this tap.
        ShadowLog.clear();
        tapTab(main, 1);
        assertEquals("BOOTHS", toolbar(main));
        assertFalse(shown(main, R.id.img_toolbar_settings) || shown(main, R.id.img_toolbar_qr) || shown(main, R.id.img_toolbar_back));
        // Exactly one entry shows that selecting the page resumed its fragment once.
        assertEquals(1, ShadowLog.getLogsForTag("--branch").size());
        assertEquals("onResumeFragment", ShadowLog.getLogsForTag("--branch").get(0).msg);

        swipe(main, true);
        // selectedPageIndex is static on MainActivity, so it is read from the class, not from this
        // instance.
        assertEquals(2, MainActivity.selectedPageIndex);
        assertEquals("onPauseFragment", ShadowLog.getLogsForTag("--branch").get(1).msg);
        assertEquals("EXPERIENCE", toolbar(main));
        assertTrue(shown(main, R.id.img_toolbar_qr));
        assertFalse(shown(main, R.id.img_toolbar_settings) || shown(main, R.id.img_toolbar_back));
        // the punch card's scanner is a nested screen: back shows; leaving the page closes it
        page(main, 2).getView().findViewById(R.id.btn_scan_qr).performClick();
        // Opening the scanner swaps the toolbar's QR icon for back until the nested screen is
        // closed.
        await(() -> scanner(page(main, 2)) != null);
        assertTrue(shown(main, R.id.img_toolbar_back));
        assertFalse(shown(main, R.id.img_toolbar_qr));

        // Leaving page 2 pops the scanner from the page's child fragments; await waits for that
        // pop before the checks.
        swipe(main, true);
        await(() -> scanner(page(main, 2)) == null);
        assertTrue(page(main, 3) instanceof FragmentTransactions);
        assertEquals("TRANSACTIONS", toolbar(main));
        assertFalse(shown(main, R.id.img_toolbar_settings) || shown(main, R.id.img_toolbar_qr) || shown(main, R.id.img_toolbar_back));

        tapTab(main, 2);
        // Back on page 2 the child back stack is empty, so the toolbar returns to the QR icon with
        // no back arrow.
        assertEquals(0, page(main, 2).getChildFragmentManager().getBackStackEntryCount());
        assertFalse(shown(main, R.id.img_toolbar_back));
        assertTrue(shown(main, R.id.img_toolbar_qr));

        tapTab(main, 0);
        assertEquals("EVENTS", toolbar(main));
        assertTrue(shown(main, R.id.img_toolbar_settings));
        assertFalse(shown(main, R.id.img_toolbar_qr) || shown(main, R.id.img_toolbar_back));
        TextView tab0 = (TextView) ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getCustomView();
        assertEquals(R.drawable.ic_tab_1_selected, shadowOf(tab0.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void afterThePhoneTurnsThePagesStillSwitch() {
        // rotate returns the recreated activity; the old instance is destroyed, so every later
        // lookup uses the new one.
        MainActivity main = rotate(openMain());
        tapTab(main, 2);
        assertEquals("EXPERIENCE", toolbar(main));
        tapTab(main, 0);
        assertEquals("EVENTS", toolbar(main));
    }

    @Test
    public void boothsPageListsTheServersBoothsAndPullReloadsThem() throws Exception {
        MainActivity main = openMain();
        tapTab(main, 1);
        RecyclerView list = (RecyclerView) page(main, 1).getView().findViewById(R.id.recycler_view);
        // The server seeds three booths, so three rows mean the first load finished.
        await(() -> list.getChildCount() == 3);
        assertEquals("Main Hall Booth\nMain Hall, Ground Floor\n", texts(list.getChildAt(0)));
        assertEquals("Food Court Booth\nFood Court, Second Floor\n", texts(list.getChildAt(2)));
        ImageView logo = (ImageView) list.getChildAt(1).findViewById(R.id.img_branch_logo);
        // Glide fills the logo asynchronously; loaded looks past the fade transition to the final
        // picture.
        await(() -> loaded(logo));

        // a pull while the server is down asks it again: the error shows and the list stays
        int port = java.net.URI.create(com.ralritor.punchcard.api.RestClient.baseUrl).getPort();
        // The port comes from RestClient.baseUrl, so the restarted stub listens where the app
        // still sends its requests.
        server.stop();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(main, 1).getView().findViewById(R.id.swipe_refresh_branches);
        pullDown(swipe);
        // The failed reload shows the bad-request dialog; btn_1 dismisses it and must also stop
        // the refresh spinner.
        await(() -> dialogText().contains(app.getString(R.string.error_bad_request)));
        clickDialogButton(R.id.btn_1);
        assertFalse(swipe.isRefreshing());
        // A failed pull keeps the rows already shown instead of clearing them.
        assertEquals(3, list.getChildCount());

        // A fresh stub on the same port serves the seed data again, so the second pull succeeds.
        server = stubserver.StubServer.start(port);
        pullDown(swipe);
        await(() -> !swipe.isRefreshing() && list.getChildCount() == 3);
        // After the reload the middle row is the garden booth, read from the rebound list.
        assertEquals("Garden Booth\nEast Garden, near the fountain\n", texts(list.getChildAt(1)));
        assertEquals(3, application().getBranchList().size());
        assertEquals("BOOTHS", toolbar(main));
    }

    @Test
    public void sliderOverlaysShowCardsWithTitleTextImageAndClose() {
        MainActivity main = openMain();
        android.view.View overlay = main.findViewById(R.id.rel_events_main);
        ViewPager cards = (ViewPager) main.findViewById(R.id.view_pager_events_main);
        assertFalse(overlay.isShown());
        // IS_ACCOUNT_EVENT_SLIDER is off, so the Account page builds no experience slider: the
        // overlays are opened as the pages call them, through FragmentCallbacks
        FragmentCallbacks pages = main;
        // showEvents takes the card index to open at, so 1 starts the overlay on the second of the
        // two seeded cards.
        pages.showEvents(1);
        await(() -> cards.getChildCount() == 2);
        assertTrue(overlay.isShown());
        assertEquals(1, cards.getCurrentItem());
        assertBothEventCardsShown(cards);
        ImageView image = (ImageView) cards.getChildAt(1).findViewById(R.id.img_promo);
        await(() -> loaded(image));

        pages.showExperience(0);
        // The close icon's visibility is awaited as well, since the cards are rebuilt for the
        // experience list.
        await(() -> cards.getChildCount() == 2 && cards.getChildAt(0).findViewById(R.id.img_event_close).isShown());
        assertEquals(0, cards.getCurrentItem());
        assertBothEventCardsShown(cards);
        ImageView image2 = (ImageView) cards.getChildAt(0).findViewById(R.id.img_promo);
        await(() -> loaded(image2));
        // Closing hides the overlay at once, with no frame or looper step needed.
        cards.getChildAt(0).findViewById(R.id.img_event_close).performClick();
        assertFalse(overlay.isShown());
    }

    @Test
    public void eventCardsShownReloadWithANewList() {
        MainActivity main = openMain();
        ViewPager cards = (ViewPager) main.findViewById(R.id.view_pager_events_main);
        main.showEvents(0);
        await(() -> cards.getChildCount() == 2);
        List<Experience> later = new Gson().fromJson("[{\"title\": \"Closing Night\", \"content\": \"Fireworks at 9 PM.\"}]",
                new TypeToken<List<Experience>>() { }.getType());
        ((EventsPagerAdapter) cards.getAdapter()).reload(later);
        await(() -> true);
        assertEquals("Closing Night\nFireworks at 9 PM.\n", texts(cards));
    }

    @Test
    public void eventsIconShowsTheEventCardsAndBackClosesThem() {
        MainActivity main = openMain();
        android.view.View overlay = main.findViewById(R.id.rel_events_main);
        ViewPager cards = (ViewPager) main.findViewById(R.id.view_pager_events_main);
        assertEquals("EVENTS", toolbar(main));
        main.findViewById(R.id.img_toolbar_events).performClick();
        await(() -> cards.getChildCount() == 2);
        assertTrue(overlay.isShown());
        assertBothEventCardsShown(cards);

        // Back is consumed by the open overlay: it closes the cards while the activity and the
        // pager's page stay as they were.
        main.onBackPressed();
        assertFalse(overlay.isShown());
        assertFalse(main.isFinishing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("EVENTS", toolbar(main));
    }

    /** Both seeded events show on the overlay's cards, each with its title over its text. */
    private static void assertBothEventCardsShown(ViewPager cards) {
        // texts gives each title and text on lines of their own, so a title followed directly by
        // its text proves they are on the same card.
        String shown = texts(cards);
        assertTrue(shown, shown.contains("Opening Night\nLive music at the Main Hall from 6 PM."));
        assertTrue(shown, shown.contains("Latte Art Workshop\nLearn latte art at the Garden booth."));
    }
}
