/*
 * Tests of the Account page and its sub-screens, built on the AccountScreens helpers. signIn
 * starts the app with a seed customer's profile already saved, and call() changes the server as
 * another device would before a pull reloads the page. Pictures are checked by the colour at their
 * centre (shows and near) or by decoding the QR code, not by their sources. The photo tests go
 * through the permission prompt, pickFromGallery or backWith, and then assertUploaded, which reads
 * the photo back from the server. The invite and verify-email screens open in the account
 * fragment's child container and must leave its back stack empty when done.
 */
package com.ralritor.punchcard.main.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.CardRewards;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;

import java.awt.image.BufferedImage;

import java.io.File;
import java.io.FileOutputStream;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AccountScreens {

    @Test
    public void accountPageShowsProfileAndPullReloadsFromServer() throws Exception {
        // A saved photo path set before sign-in makes the page show that local picture on start.
        File saved = new File(app.getFilesDir(), "me.jpg");
        writePhoto(new FileOutputStream(saved), 0xFF1565C0);
        new SharedPreferencesUtil(app).saveProfilePictureURL(saved.getPath());
        FragmentAccount account = signIn("09171234567");
        View page = account.getView();
        ImageView pic = (ImageView) page.findViewById(R.id.img_profile_picture);
        waitFor(() -> shows(pic, 0xFF1565C0));
        String shown = texts(page);
        assertTrue(shown.contains("Juan Dela Cruz\nID: 100001\n"));
        assertTrue(shown.contains("Since: June 01, 2017 09:30 AM"));
        // No stamps at first, so points read 0 and the redeemed list is empty.
        assertEquals("0", text(page, R.id.tv_points));
        assertTrue(shown.contains("No redeemed rewards yet"));
        assertEquals(View.GONE, page.findViewById(R.id.rel_events).getVisibility());

        // elsewhere: two booth scans, a reward claimed, a card linked and the name changed
        String booth = server.boothQr(0);
        // Each call fails the test with an AssertionError unless the server answers with
        // error_code 0.
        call("earnStamps", "user_id", "1", "qr_val", booth);
        call("earnStamps", "user_id", "1", "qr_val", booth);
        call("redeemReward", "user_id", "1", "reward_id", "1", "qr_val", booth);
        call("membershipCardLink", "user_id", "1", "card_number", "8800112233445566", "qr_code", "");
        call("updateProfile", "user_id", "1", "full_name", "Juan Cruz", "gender", "Male", "birth_date", "01/15/1990");

        pullDown((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_account));
        // Two booth scans give 2 points; the pull must also bring in the linked card and the new
        // name.
        waitFor(() -> "2".equals(text(page, R.id.tv_points)) && texts(page).contains("Card ID: 8800112233445566 / Gold"));
        shown = texts(page);
        assertTrue(shown.contains("Juan Cruz\n"));
        assertFalse(shown.contains("No redeemed rewards yet"));
        // One redemption gives one row; the events section stays hidden.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.rel_events).getVisibility());
    }

    @Test
    public void purchaseAndEarnShowsTheServersQrOfTheMember() {
        FragmentAccount account = signIn("09171234567");
        tap(account.getView().findViewById(R.id.btn_purchase_and_earn));
        assertTrue(dialogText().contains("Juan Dela Cruz\nID 100001\n"));
        ImageView qr = (ImageView) dialog().findViewById(R.id.img_member_id);
        // The QR image may still be loading, so the test waits until it decodes to the member's
        // user_id.
        waitFor(() -> "1".equals(qr(qr)));
    }

    @Test
    public void tappedRewardShowsItsOwnDialog() throws Exception {
        String booth = server.boothQr(0);
        // Four stamps reach rewards 1 and 2, and both are redeemed, so the list has two rows.
        for (int i = 0; i < 4; i++) call("earnStamps", "user_id", "1", "qr_val", booth);
        call("redeemReward", "user_id", "1", "reward_id", "1", "qr_val", booth);
        call("redeemReward", "user_id", "1", "reward_id", "2", "qr_val", booth);
        FragmentAccount account = signIn("09171234567");
        RecyclerView rewards = (RecyclerView) account.getView().findViewById(R.id.recycler_view);
        waitFor(() -> rewards.getChildCount() == 2);
        tapRow(rewards, 1);
        // The second row's dialog must show that reward with today's date in US long form (full
        // month, two-digit day, four-digit year).
        assertTrue(dialogText().contains("Free Iced Tea\nRedemption Date: "
                + new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(new Date())));
        ImageView image = (ImageView) dialog().findViewById(R.id.img_promo);
        // The server draws each picture in a colour derived from its name, so a match shows the
        // dialog loaded this reward's own image.
        waitFor(() -> shows(image, serverColor("reward-iced-tea")));
        tap(dialog().findViewById(R.id.tv_close));
        assertFalse(dialogShown());
    }

    @Test
    public void tappedRewardIsTheListedOneWhenAnEarlierOneIsNotListed() {
        FragmentAccount account = signIn("09171234567");
        RecyclerView rewards = (RecyclerView) account.getView().findViewById(R.id.recycler_view);
        // the rewards as the server would send them: only those of status 0 are listed
        String json = "[{'name':'Free Cookie','date':'2024-05-01 10:00:00','status':1},"
                + "{'name':'Free Iced Tea','date':'2024-05-02 10:00:00','status':0}]";
        // The first reward has status 1 and is not listed, so row 0 is the second entry; the tap
        // must open that reward, not the first one posted.
        List<CardRewards> sent = new Gson().fromJson(json, new TypeToken<List<CardRewards>>() { }.getType());
        EventBus.getDefault().post(new MessageEvent(sent, CardRewards.class));
        waitFor(() -> rewards.getChildCount() == 1);
        tapRow(rewards, 0);
        assertTrue(dialogText().contains("Free Iced Tea\nRedemption Date: May 02, 2024"));
    }

    @Test
    public void eachSlideReportsItsTapToItsOwnListener() {
        signIn("09171234567");
        int[] tapped = {-1, -1};
        // Two slides, each with its own listener; tapping the first must call only the first, with
        // position 0.
        FragmentImageSlider first = FragmentImageSlider.newInstance("", 0, p -> tapped[0] = p);
        FragmentImageSlider second = FragmentImageSlider.newInstance("", 1, p -> tapped[1] = p);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, first).add(R.id.container, second).commitNow();
        tap(first.getView().findViewById(R.id.img_event));
        assertEquals(0, tapped[0]);
        assertEquals(-1, tapped[1]);
    }

    @Test
    public void galleryPictureIsUploadedAndShown() throws Exception {
        FragmentAccount account = signIn("09171234567");
        // Denying the permission first makes the app ask for it; the grant is then fed back
        // through onRequestPermissionsResult as the prompt would.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(account.getView().findViewById(R.id.img_camera));
        tap(dialog().findViewById(R.id.btn_gallery));
        // the permission prompt, answered "Allow"
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(MainActivity.GALLERY_REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        pickFromGallery(0xFF2E7D32);

        ImageView picture = (ImageView) account.getView().findViewById(R.id.img_profile_picture);
        waitFor(() -> shows(picture, 0xFF2E7D32));
        assertUploaded(0xFF2E7D32);
    }

    @Test
    public void cameraPictureIsUploadedAndShown() throws Exception {
        FragmentAccount account = signIn("09171234567");
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        tap(account.getView().findViewById(R.id.img_camera));
        tap(dialog().findViewById(R.id.btn_camera));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(MainActivity.CAMERA_REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // the camera writes its photo where the app asked
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(app.getContentResolver().openOutputStream(output), 0xFFC62828);
        // The result intent is null because the camera wrote the photo to the EXTRA_OUTPUT uri.
        backWith(camera, Activity.RESULT_OK, null);

        ImageView picture = (ImageView) account.getView().findViewById(R.id.img_profile_picture);
        waitFor(() -> shows(picture, 0xFFC62828));
        assertUploaded(0xFFC62828);
    }

    /** The server holds the customer's photo: a picture of about that colour. */
    private void assertUploaded(int rgb) throws Exception {
        String url = customer("09171234567").get("photo").getAsString();
        // The uploaded photo's URL is under the server's photos path and starts with the user_id
        // 1.
        assertTrue(url, url.startsWith(server.baseUrl() + "/photos/1-"));
        BufferedImage image = ImageIO.read(new URL(url));
        // near ignores alpha and allows up to 12 on each of the red, green and blue channels.
        assertTrue(near(image.getRGB(image.getWidth() / 2, image.getHeight() / 2), rgb));
    }

    @Test
    public void inviteFriendsSendsTheNumbersWithTheReferralCode() {
        // The second seed customer, who has the invite icon; it shows only on tab 0.
        FragmentAccount account = signIn("09181234567");
        View inviteIcon = main.findViewById(R.id.img_toolbar_invite);
        assertEquals(View.VISIBLE, inviteIcon.getVisibility());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        waitFor(() -> inviteIcon.getVisibility() == View.GONE);
        tabs.getTabAt(0).select();
        waitFor(() -> inviteIcon.getVisibility() == View.VISIBLE);
        tap(inviteIcon);
        waitFor(() -> account.getChildFragmentManager().findFragmentById(R.id.rel_fragment_container) instanceof FragmentInvite);
        View invite = account.getChildFragmentManager().findFragmentById(R.id.rel_fragment_container).getView();
        assertEquals("MARIAS", text(invite, R.id.tv_referral_code));
        ViewGroup rows = (ViewGroup) invite.findViewById(R.id.lin_add_contact);
        View addMore = invite.findViewById(R.id.btn_add_more);
        // Four taps on one row give five rows, after which the add button hides; removing one row
        // brings it back.
        for (int i = 0; i < 4; i++) tap(addMore);
        assertEquals(5, rows.getChildCount());
        assertEquals(View.GONE, addMore.getVisibility());
        tap(rows.getChildAt(2).findViewById(R.id.img_minus));
        assertEquals(4, rows.getChildCount());
        assertEquals(View.VISIBLE, addMore.getVisibility());

        tap(invite.findViewById(R.id.btn_send_invites));
        answer("Please enter a valid mobile number.", R.id.btn_1);
        EditText first = (EditText) rows.getChildAt(0).findViewById(R.id.et_mobile_number);
        // The member's own number without its leading 0 is still refused.
        first.setText("9181234567");
        tap(invite.findViewById(R.id.btn_send_invites));
        answer("You cannot invite your own mobile number.", R.id.btn_1);
        first.setText("9190000001");
        ((EditText) rows.getChildAt(3).findViewById(R.id.et_mobile_number)).setText("9190000002");
        tap(invite.findViewById(R.id.btn_send_invites));
        answer("Your invitations have been sent.", R.id.btn_1);
        assertTrue(server.sms("09190000001").get(0).contains("referral code MARIAS"));
        assertEquals(1, server.sms("09190000002").size());
        // After sending, the invite screen is popped, the icon shows again and the verify-email
        // banner is still there.
        waitFor(() -> account.getChildFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(View.VISIBLE, inviteIcon.getVisibility());
        assertEquals(View.VISIBLE, account.getView().findViewById(R.id.lin_verify_email).getVisibility());
    }

    @Test
    public void emailedCodeVerifiesTheAddress() {
        FragmentAccount account = signIn("09181234567");
        View page = account.getView();
        // a Facebook user: the Facebook picture, no camera
        assertEquals(View.INVISIBLE, page.findViewById(R.id.img_camera).getVisibility());
        assertEquals("https://graph.facebook.com/100000000000002/picture?type=large",
                glideModel((ImageView) page.findViewById(R.id.img_profile_picture)));
        View banner = page.findViewById(R.id.lin_verify_email);
        assertEquals(View.VISIBLE, banner.getVisibility());
        tap(page.findViewById(R.id.btn_verify_email));
        waitFor(() -> account.getChildFragmentManager().findFragmentById(R.id.rel_fragment_container) instanceof FragmentVerifyEmail);
        View verify = account.getChildFragmentManager().findFragmentById(R.id.rel_fragment_container).getView();
        assertEquals("maria@mail.example", text(verify, R.id.et_email));
        String code = lastCode("maria@mail.example");

        // Changing only the first digit, to 9, or to 0 when it already is 9, gives a code that
        // always differs from the one sent.
        typeCode(verify, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        tap(verify.findViewById(R.id.btn_continue));
        answer("Invalid verification code", R.id.btn_1);
        tap(verify.findViewById(R.id.btn_resend_code));
        // A resend produces a second mail, and lastCode then reads the newer code.
        waitFor(() -> server.emails("maria@mail.example").size() == 2);
        typeCode(verify, lastCode("maria@mail.example"));
        tap(verify.findViewById(R.id.btn_continue));
        answer("You have successfully verified your email!", R.id.btn_1);
        waitFor(() -> account.getChildFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(customer("09181234567").get("email_verified").getAsBoolean());
        // Both the server record and the locally saved profile are marked as verified.
        assertTrue(new SharedPreferencesUtil(app).getUserProfile().getEmailVerified());
    }

    private String lastCode(String address) {
        // Waits for at least one mail, takes the newest, and reads the code from its last four
        // characters.
        waitFor(() -> !server.emails(address).isEmpty());
        List<String> mails = server.emails(address);
        String mail = mails.get(mails.size() - 1);
        return mail.substring(mail.length() - 4);
    }
}
