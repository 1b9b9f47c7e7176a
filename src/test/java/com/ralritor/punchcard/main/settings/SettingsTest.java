/*
 * Drives the Settings panel that the Account page opens, in Robolectric, against the test server.
 * openSettings signs in through AccountScreens, taps the toolbar's settings icon and keeps the
 * Account page and its FragmentSettings in fields; every test starts with it. Each settings row
 * opens a screen in the panel's child container, which screen() reads, and forms are filled with
 * type, submitted and answered through dialogs. Results are checked on screen and in the server's
 * customer record. Changing the mobile number and logging out end on LoginActivity, where
 * logInOnLoginScreen signs a member back in using the texted code.
 */
package com.ralritor.punchcard.main.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.client.android.Intents;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.login.verify_account.VerifyFragment;
import com.ralritor.punchcard.main.account.AccountScreens;
import com.ralritor.punchcard.main.account.FragmentAccount;
import com.ralritor.punchcard.main.account.FragmentVerifyEmail;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AccountScreens {

    /**
     * Both are set by openSettings. settings is fetched again after the activity is recreated,
     * because the old fragment is gone.
     */
    private FragmentAccount account;
    private FragmentSettings settings;

    /** Signs in and taps the Account page's settings icon. */
    private void openSettings(String mobile) {
        account = signIn(mobile);
        tap(R.id.img_toolbar_settings);
        assertEquals(View.VISIBLE, account.getView().findViewById(R.id.frame_layout_settings_account).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_toolbar_invite).getVisibility());
        settings = account.getFragmentSettings();
    }

    /** Taps the settings row and waits for the screen it opens. */
    private View open(int row) {
        tap(settings.getView().findViewById(row));
        waitFor(() -> screen() != null && screen().getView() != null);
        return screen().getView();
    }

    /**
     * Returns null once a screen has closed itself, which is how the tests detect a finished flow.
     */
    private Fragment screen() {
        return settings.getChildFragmentManager().findFragmentById(R.id.rel_fragment_container_settings);
    }

    /**
     * Sets the text directly, with no key events, so the field's contents are replaced in one
     * step.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Types the new value and its confirmation, submits, says yes to the question and gives the PIN. */
    private static void submitAndConfirm(View screen, int field, int confirm, String value, String question, String pin) {
        type(screen, field, value);
        type(screen, confirm, value);
        tap(screen.findViewById(R.id.btn_submit));
        answer(question, R.id.btn_2);
        enterPin(pin);
    }

    /** Types each new and confirming value into the screen, submits and closes the refusal it shows. */
    private static void refuseEach(View screen, int field, int confirm, String[][] refused) {
        for (String[] r : refused) {
            type(screen, field, r[0]);
            type(screen, confirm, r[1]);
            tap(screen.findViewById(R.id.btn_submit));
            answer(r[2], R.id.btn_1);
        }
    }

    /**
     * The PIN dialog comes after the yes answer, so it is waited for before its field is filled
     * and btn_2 submits it.
     */
    private static void enterPin(String pin) {
        waitFor(() -> dialogText().contains("Enter your PIN to continue"));
        ((EditText) dialog().findViewById(R.id.et_mpin)).setText(pin);
        tap(dialog().findViewById(R.id.btn_2));
    }

    @Test
    public void editProfileSavesNameBirthdayAndGender() {
        openSettings("09171234567");
        View edit = open(R.id.tv_edit_profile);
        assertEquals("Juan Dela Cruz", text(edit, R.id.et_name));
        assertEquals("January 15, 1990", text(edit, R.id.tv_birthday));
        assertEquals("Male", text(edit, R.id.tv_gender));
        // An empty name is refused before any server call, and the form stays open for the next
        // try.
        type(edit, R.id.et_name, "");
        tap(edit.findViewById(R.id.tv_profile_save));
        answer("Name is required", R.id.btn_1);

        type(edit, R.id.et_name, "Juan Miguel Cruz");
        tap(edit.findViewById(R.id.tv_birthday));
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from zero, so month 2 is March and the field shows "March 20,
        // 1991".
        picker.updateDate(1991, 2, 20);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("March 20, 1991", text(edit, R.id.tv_birthday));
        tap(edit.findViewById(R.id.tv_gender));
        tap(dialog().findViewById(R.id.rbt_female));
        tap(dialog().findViewById(R.id.btn_2));
        assertEquals("Female", text(edit, R.id.tv_gender));
        tap(edit.findViewById(R.id.tv_profile_save));
        answer("You have successfully updated your profile!", R.id.btn_1);
        waitFor(() -> screen() == null);
        assertEquals("Juan Miguel Cruz", customer("09171234567").get("full_name").getAsString());
        // The server stores the birthday as month/day/year ("03/20/1991"), while the screen shows
        // the month's name.
        assertEquals("03/20/1991", customer("09171234567").get("birth_date").getAsString());
        assertEquals("Female", customer("09171234567").get("gender").getAsString());
        // Reopening reads the saved values back, which shows that they were stored and not only
        // shown.
        View again = open(R.id.tv_edit_profile);
        assertEquals("Juan Miguel Cruz", text(again, R.id.et_name));
        assertEquals("March 20, 1991", text(again, R.id.tv_birthday));
        assertEquals("Female", text(again, R.id.tv_gender));
    }

    @Test
    public void pictureChangedInEditProfileShowsOnAccountPage() throws Exception {
        openSettings("09171234567");
        View edit = open(R.id.tv_edit_profile);
        type(edit, R.id.et_name, "Juan Miguel Cruz");
        tap(edit.findViewById(R.id.img_camera));
        tap(dialog().findViewById(R.id.btn_gallery));
        pickFromGallery(0xFF6A1B9A);
        waitFor(() -> shows((ImageView) edit.findViewById(R.id.img_profile_picture), 0xFF6A1B9A));
        // the name typed before picking is still there, not yet saved
        assertEquals("Juan Miguel Cruz", text(edit, R.id.et_name));
        // The picture is uploaded as soon as it is picked, even though the typed name is not yet
        // saved.
        assertTrue(customer("09171234567").get("photo").getAsString().startsWith(server.baseUrl() + "/photos/"));
        // The first back closes Edit Profile and the second closes the settings panel, which shows
        // the invite icon again.
        tap(R.id.img_toolbar_back);
        waitFor(() -> screen() == null);
        tap(R.id.img_toolbar_back);
        View page = account.getView();
        assertEquals(View.GONE, page.findViewById(R.id.frame_layout_settings_account).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_toolbar_invite).getVisibility());
        ImageView picture = (ImageView) page.findViewById(R.id.img_profile_picture);
        waitFor(() -> shows(picture, 0xFF6A1B9A));

        // Edit Profile is closed: a picture picked on the Account page is the Account page's
        tap(page.findViewById(R.id.img_camera));
        tap(dialog().findViewById(R.id.btn_gallery));
        pickFromGallery(0xFFEF6C00);
        waitFor(() -> shows(picture, 0xFFEF6C00));
    }

    @Test
    public void changePinChecksTheOldOneOnTheServer() {
        openSettings("09171234567");
        View pin = open(R.id.tv_change_pin);
        type(pin, R.id.et_old_pin, "0000");
        type(pin, R.id.et_new_pin, "4321");
        // A confirmation that differs from the new PIN is refused before the old PIN is checked.
        type(pin, R.id.et_confirm_new_pin, "4322");
        tap(pin.findViewById(R.id.btn_submit));
        answer("PIN not match!", R.id.btn_1);
        type(pin, R.id.et_confirm_new_pin, "4321");
        tap(pin.findViewById(R.id.btn_submit));
        answer("Old PIN is incorrect", R.id.btn_1);
        // The stored PIN is 1234, so the server now accepts the change and stores 4321.
        type(pin, R.id.et_old_pin, "1234");
        tap(pin.findViewById(R.id.btn_submit));
        answer("You have successfully update your PIN!", R.id.btn_1);
        assertEquals("4321", customer("09171234567").get("mpin").getAsString());
        waitFor(() -> screen() == null);
    }

    @Test
    public void changeEmailAfterPinThenVerifiesTheNewAddress() {
        openSettings("09171234567");
        View email = open(R.id.tv_change_email);
        assertTrue(texts(email).contains("Current email address:\njuan@mail.example"));
        refuseEach(email, R.id.et_new_email_address, R.id.et_confirm_new_email_address, new String[][]{{"juan", "juan", "Invalid email address!"},
                {"a@mail.example", "b@mail.example", "Email address not match!"}, {"juan@mail.example", "juan@mail.example", "Your email address already exist!"}});
        submitAndConfirm(email, R.id.et_new_email_address, R.id.et_confirm_new_email_address, "maria@mail.example", "Are you sure you want to change your email address?", "0000");
        // A wrong PIN keeps the form filled in, so the retry below only submits again without
        // retyping.
        answer("Invalid PIN", R.id.btn_1);
        tap(email.findViewById(R.id.btn_submit));
        answer("Are you sure you want to change your email address?", R.id.btn_2);
        enterPin("1234");
        // The PIN is accepted, but the server refuses an address another member already holds.
        answer("New Email Address already exist", R.id.btn_1);

        submitAndConfirm(email, R.id.et_new_email_address, R.id.et_confirm_new_email_address, "juan.cruz@mail.example", "Are you sure you want to change your email address?", "1234");
        answer("Your email address has been changed. Please verify your new email address.", R.id.btn_1);
        assertEquals("juan.cruz@mail.example", customer("09171234567").get("email").getAsString());
        // After the change, the panel moves to email verification for the new address, with the
        // address already filled in.
        waitFor(() -> screen() instanceof FragmentVerifyEmail && screen().getView() != null);
        View verify = screen().getView();
        assertEquals("juan.cruz@mail.example", text(verify, R.id.et_email));
        List<String> mails = server.emails("juan.cruz@mail.example");
        // The newest mail to the address is the last one. Its last four characters are the code,
        // for example a mail ending in 5821 gives 5821, one digit per field.
        String code = mails.get(mails.size() - 1);
        code = code.substring(code.length() - 4);
        int[] fields = {R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4};
        for (int i = 0; i < 4; i++) type(verify, fields[i], code.substring(i, i + 1));
        tap(verify.findViewById(R.id.btn_continue));
        answer("You have successfully verified your email!", R.id.btn_1);
        // Verifying empties the child back stack and returns to the settings list.
        waitFor(() -> settings.getChildFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(View.VISIBLE, settings.getView().findViewById(R.id.scroll_view_settings).getVisibility());
        assertTrue(customer("09171234567").get("email_verified").getAsBoolean());
        assertEquals("juan.cruz@mail.example", new SharedPreferencesUtil(app).getUserProfile().getEmailAddress());
    }

    @Test
    public void changeMobileNumberAfterPinLogsOut() throws Exception {
        // Links a card to user 1 beforehand, so that the ID line after logging in again shows the
        // card.
        call("membershipCardLink", "user_id", "1", "card_number", "8800112233445566");
        openSettings("09171234567");
        View mobile = open(R.id.tv_change_mobile_number);
        assertTrue(texts(mobile).contains("Current mobile number:\n+63 917 123 4567"));
        refuseEach(mobile, R.id.et_new_mobile_number, R.id.et_confirm_new_mobile_number, new String[][]{{"917123", "917123", "Invalid mobile number!"},
                {"9170000001", "9170000002", "Mobile number not match!"}, {"9171234567", "9171234567", "Your mobile number already exist!"}});
        // 9181234567 belongs to another member, the one who logs in at the end of the log-out
        // test, so the server refuses it.
        submitAndConfirm(mobile, R.id.et_new_mobile_number, R.id.et_confirm_new_mobile_number, "9181234567", "Are you sure you want to change your mobile number?", "1234");
        answer("New Mobile Number already exist", R.id.btn_1);

        submitAndConfirm(mobile, R.id.et_new_mobile_number, R.id.et_confirm_new_mobile_number, "9170000000", "Are you sure you want to change your mobile number?", "1234");
        answer("Your mobile number has been changed. Please log in again with your new number.", R.id.btn_1);
        // The number is typed without its leading zero, and the server keys the record with it.
        // The same user_id shows that the member's number changed, rather than a new member being
        // created.
        assertEquals("1", customer("09170000000").get("user_id").getAsString());
        assertEquals("Card ID: 8800112233445566 / Gold", logInOnLoginScreen("9170000000", "1234"));
    }

    /**
     * After the log-out, a member with a number still to verify logs in on the login screen that
     * opens and types the texted code; the Account page's ID line once that member's MainActivity has
     * opened.
     */
    private String logInOnLoginScreen(String mobile, String pin) {
        // By this point the old MainActivity is finishing, and the saved user ID and card cache
        // have been cleared.
        assertTrue(main.isFinishing());
        assertNull(new SharedPreferencesUtil(app).getUserProfile().getUserID());
        assertNull(((MyApplication) app).getCard());
        // The activity started next is the login screen, which first shows its splash.
        LoginActivity login = (LoginActivity) launchNext(main);
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("SplashFragment") != null);
        tap(login.findViewById(R.id.btn_log_in));
        View form = login.getSupportFragmentManager().findFragmentById(R.id.rel_fragment).getView();
        type(form, R.id.et_mobile_number, mobile);
        type(form, R.id.et_mpin, pin);
        tap(form.findViewById(R.id.btn_log_in));
        waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.rel_fragment) instanceof VerifyFragment);
        View verify = login.getSupportFragmentManager().findFragmentById(R.id.rel_fragment).getView();
        // Texts are looked up under the zero-prefixed number. The newest one holds the code after
        // its fixed prefix.
        List<String> sms = server.sms("0" + mobile);
        typeCode(verify, sms.get(sms.size() - 1).replace("Your verification code is ", ""));
        tap(verify.findViewById(R.id.btn_create_my_account));
        waitFor(login::isFinishing);
        main = (MainActivity) launchNext(login);
        // The ID line is read only once the card cache is set, because it shows "Card ID: <number>
        // / <tier>" when a card is linked and "ID: <id>" when none is.
        waitFor(() -> ((MyApplication) app).getCard() != null);
        return text(main.getWindow().getDecorView(), R.id.tv_user_id);
    }

    @Test
    public void membershipCardLinksByNumberThenByScannedQr() {
        openSettings("09171234567");
        View card = open(R.id.tv_membership_card);
        TabLayout tabs = (TabLayout) card.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("My QR Code", tabs.getTabAt(0).getText().toString());
        assertEquals("My Card Number", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitFor(() -> card.findViewById(R.id.et_card_number) != null);
        assertEquals("Submit Card Number", text(card, R.id.btn_update_card_number));
        type(card, R.id.et_card_number, "8800112");
        tap(card.findViewById(R.id.btn_update_card_number));
        // A 7-digit card number is refused for being under 8 digits, while the 16-digit one below
        // is accepted.
        answer("Please enter atleast not less than 8 digit.", R.id.btn_1);
        type(card, R.id.et_card_number, "8800112233445566");
        tap(card.findViewById(R.id.btn_update_card_number));
        answer("Your membership card has been linked successfully.", R.id.btn_1);
        assertEquals("8800112233445566", customer("09171234567").get("card_number").getAsString());
        waitFor(() -> screen() == null);

        View again = open(R.id.tv_membership_card);
        // The QR tab now shows a code that the qr helper decodes to the linked card number with
        // its tier.
        waitFor(() -> again.findViewById(R.id.img_qr) != null
                && "MEMBER-GOLD-8800112233445566".equals(qr((ImageView) again.findViewById(R.id.img_qr))));
        assertEquals("Update QR Code", text(again, R.id.btn_update_qr));
        tap(again.findViewById(R.id.btn_update_qr));
        // The update button starts a scanner activity for a result, and backWith returns a scanned
        // QR to it.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intents.Scan.ACTION, scan.getAction());
        backWith(scan, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "MEMBER-SILVER-8800667788990011").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        answer("Your membership card has been updated successfully.", R.id.btn_1);
        // The card number is taken from the scanned text: "MEMBER-SILVER-8800667788990011" stores
        // 8800667788990011.
        assertEquals("8800667788990011", customer("09171234567").get("card_number").getAsString());
        waitFor(() -> screen() == null);
    }

    @Test
    public void reportIsSentToTheServer() {
        openSettings("09171234567");
        View report = open(R.id.tv_report_problem);
        tap(report.findViewById(R.id.btn_send));
        // An empty message is refused before sending, and the form stays open.
        answer("Empty report message", R.id.btn_1);
        type(report, R.id.et_report_message, "The booth QR would not scan.");
        tap(report.findViewById(R.id.btn_send));
        answer("Your feedback has been successfully sent.", R.id.btn_1);
        assertEquals("The booth QR would not scan.", customer("09171234567").getAsJsonArray("reports").get(0).getAsString());
        waitFor(() -> screen() == null);
    }

    @Test
    public void termsListAndLogoOpenTheServersPages() throws Exception {
        openSettings("09171234567");
        String[][] pages = {{"Terms and Conditions", "/terms"}, {"Terms of Use", "/terms-of-use"}, {"Privacy Policy", "/privacy"}};
        int[] rows = {R.id.tv_terms_and_conditions, R.id.tv_terms_of_use, R.id.tv_privacy_policy};
        // Each legal row opens a WebView screen at the server's path. Back once returns to the
        // list and back again closes it, so the next row starts from the settings list.
        for (int i = 0; i < 3; i++) {
            View list = open(R.id.tv_terms_and_privacy);
            tap(list.findViewById(rows[i]));
            waitFor(() -> screen() instanceof FragmentAbout && screen().getView() != null);
            String url = shadowOf((WebView) screen().getView()).getLastLoadedUrl();
            assertEquals(server.baseUrl() + pages[i][1], url);
            assertTrue(page(url).contains("<h1>" + pages[i][0] + "</h1>"));
            tap(R.id.img_toolbar_back);
            waitFor(() -> screen() instanceof FragmentTermsPrivacyPolicy);
            tap(R.id.img_toolbar_back);
            waitFor(() -> screen() == null);
        }
        // The logo opens the server's root page, which holds the merchant's name.
        tap(settings.getView().findViewById(R.id.img_rush));
        waitFor(() -> screen() instanceof FragmentAbout && screen().getView() != null);
        String url = shadowOf((WebView) screen().getView()).getLastLoadedUrl();
        assertEquals(server.baseUrl(), url);
        assertTrue(page(url).contains("Stamp Corner Cafe"));
    }

    @Test
    public void legalPageOpensOnceTheScreenIsRebuilt() {
        openSettings("09171234567");
        open(R.id.tv_terms_and_privacy);
        // the phone turns: the screen is saved, destroyed and built again from what it saved
        main = system(main).recreate().get();
        settings = account().getFragmentSettings();
        // The legal list open before the rebuild is restored, and its rows still open their pages.
        waitFor(() -> screen() instanceof FragmentTermsPrivacyPolicy && screen().getView() != null);
        tap(screen().getView().findViewById(R.id.tv_privacy_policy));
        waitFor(() -> screen() instanceof FragmentAbout && screen().getView() != null);
        assertEquals(server.baseUrl() + "/privacy", shadowOf((WebView) screen().getView()).getLastLoadedUrl());
    }

    private static String page(String url) throws Exception {
        // The \A delimiter makes the whole stream a single token, so one next() call reads the
        // page. An empty stream would make next() throw NoSuchElementException.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    @Test
    public void likeUsOpensTheMerchantsPage() {
        openSettings("09171234567");
        tap(settings.getView().findViewById(R.id.tv_like_us_on_fb));
        // Liking starts an ACTION_VIEW intent for the merchant's social page rather than a screen
        // inside the app.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.facebook.com/stampcorner.example", view.getDataString());
    }

    @Test
    public void logOutClearsTheProfileAndTheNextMemberSeesOnlyTheirOwnAccount() throws Exception {
        call("membershipCardLink", "user_id", "1", "card_number", "8800112233445566");
        openSettings("09171234567");
        assertEquals("Card ID: 8800112233445566 / Gold", text(account.getView(), R.id.tv_user_id));
        tap(settings.getView().findViewById(R.id.tv_log_out));
        answer("Are you sure you want to log out?", R.id.btn_2);
        // The next member has no card, so their ID line shows their own ID and nothing of the
        // previous member's card.
        assertEquals("ID: 100002", logInOnLoginScreen("9181234567", "5678"));
    }
}
