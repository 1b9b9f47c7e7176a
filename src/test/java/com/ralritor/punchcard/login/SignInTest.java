/*
 * Walks each sign-in path as a user would, through LoginActivity's fragments in rel_fragment. It
 * covers log-in, PIN reset, sign-up and its checks, code verification by typing or by a received
 * SMS, Facebook sign-up and log-in, and the About pages. Tests act through helpers that click,
 * type and wait on the main looper, then check both the screen and the server's records of
 * customers and texts sent. message() reads and dismisses each one-button dialog, and
 * assertMainOpens checks the profile saved when MainActivity starts.
 */
package com.ralritor.punchcard.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.ralritor.punchcard.AppTest;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.login.login_fragment.LoginFragment;
import com.ralritor.punchcard.login.sign_up_fragment.SignUpFragment;
import com.ralritor.punchcard.login.splash_fragment.SplashFragment;
import com.ralritor.punchcard.login.verify_account.VerifyFragment;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.settings.FragmentAbout;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in screens, from the launcher to their result, against the stand-in server. */
public class SignInTest extends AppTest {

    /**
     * The four single-digit verification boxes, in order. typeCode fills them by index, so a code
     * may have at most four characters.
     */
    private static final int[] CODE_BOXES = {R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4};

    /**
     * Set by start(). Every helper that looks at screens reads this activity, so start must run
     * first in each test.
     */
    private LoginActivity activity;

    // ---- jobs ----

    @Test
    public void splashOpensLogInSignUpAndAboutAndBackReturns() {
        start();
        View slides = activity.findViewById(R.id.rel_events);
        assertEquals(View.VISIBLE, slides.getVisibility());
        // Get started hides the walkthrough slides and leaves the splash buttons.
        click(activity.findViewById(R.id.btn_get_started));
        assertEquals(View.GONE, slides.getVisibility());

        click(R.id.btn_log_in);
        waitFor(() -> screen() instanceof LoginFragment);
        activity.onBackPressed();
        waitFor(() -> screen() instanceof SplashFragment);

        click(R.id.btn_sign_up);
        waitFor(() -> screen() instanceof SignUpFragment);
        // The three fields are checked empty in one comparison by joining their texts.
        assertEquals("", field(R.id.et_fullname).getText().toString() + field(R.id.et_email).getText()
                + field(R.id.et_mobile_number).getText());
        // A plain sign-up leaves name and email editable; the Facebook path locks them when the
        // account supplies values.
        assertTrue(field(R.id.et_fullname).isEnabled() && field(R.id.et_email).isEnabled());
        activity.onBackPressed();
        waitFor(() -> screen() instanceof SplashFragment);

        // The logo image opens the About page, which loads the REST base URL itself.
        click(R.id.img_rush);
        assertAbout("RUSH", RestClient.baseUrl);
        click(activity.findViewById(R.id.img_toolbar_back));
        waitFor(() -> screen() instanceof SplashFragment);
        // Back on the splash, the app bar is hidden again as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.app_bar_layout).getVisibility());

        // The first back press brings the slides back instead of leaving; only the second finishes
        // the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, slides.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInVerifiedUserSavesProfileAndOpensMain() {
        // This number and PIN belong to a verified customer on the test server, whose user ID is
        // 1.
        logIn("9171234567", "1234");
        assertMainOpens("1");
    }

    @Test
    public void logInRefusesWrongPinAndEmptyFields() {
        start();
        click(R.id.btn_log_in);
        waitFor(() -> screen() instanceof LoginFragment);
        // With both fields empty, only the mobile number is marked; the PIN error appears once the
        // number is filled.
        click(R.id.btn_log_in);
        assertEquals("This field is required.", String.valueOf(field(R.id.et_mobile_number).getError()));
        type(R.id.et_mobile_number, "9171234567");
        click(R.id.btn_log_in);
        assertEquals("This field is required.", String.valueOf(field(R.id.et_mpin).getError()));
        type(R.id.et_mpin, "9999");
        click(R.id.btn_log_in);
        // The wrong PIN is refused with a message; the log-in screen stays and no activity is
        // started.
        assertEquals("Invalid mobile number or PIN", message());
        assertTrue(screen() instanceof LoginFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPinSendsNewPinBySmsAndRefusesShortNumber() {
        start();
        click(R.id.btn_log_in);
        waitFor(() -> screen() instanceof LoginFragment);
        click(R.id.tv_forgot_pin);
        assertEquals("Please enter your mobile number.", message());
        // A nine-digit number is refused as invalid, and neither refusal sends any SMS.
        type(R.id.et_mobile_number, "917123456");
        click(R.id.tv_forgot_pin);
        assertEquals("Please enter a valid mobile number.", message());
        assertTrue(server.sms("09171234567").isEmpty());

        // The ten-digit number is accepted. The server keys records by the same number with a
        // leading 0, and the PIN texted there must equal the one now stored for that customer.
        type(R.id.et_mobile_number, "9171234567");
        click(R.id.tv_forgot_pin);
        assertEquals("Your new PIN has been sent to your mobile number", message());
        String pin = server.sms("09171234567").get(0).replace("Your new PIN is ", "");
        assertTrue(server.customerByMobile("09171234567").contains("\"mpin\":\"" + pin + "\""));
    }

    @Test
    public void signUpCreatesAccountSendsCodeAndOpensVerify() {
        openSignUp();
        fillSignUp("Ana Lim", "ana@mail.example", "9191234567", "4321", "4321");
        type(R.id.et_referral_code, "JUANDC");
        type(R.id.et_card_number, "8800112233445566");
        click(R.id.btn_create_account);
        waitFor(() -> screen() instanceof VerifyFragment);
        // The verify screen shows the number with the leading 0 added.
        assertEquals("09191234567", ((TextView) view(R.id.et_mobile_number)).getText().toString());
        String customer = server.customerByMobile("09191234567");
        // Every typed field must reach the new customer record, which starts unverified.
        for (String expected : new String[]{"\"full_name\":\"Ana Lim\"", "\"email\":\"ana@mail.example\"",
                "\"mpin\":\"4321\"", "\"referred_by\":\"JUANDC\"", "\"card_number\":\"8800112233445566\"",
                "\"mobile_verified\":false"}) {
            assertTrue(customer, customer.contains(expected));
        }
        assertTrue(server.sms("09191234567").get(0).startsWith("Your verification code is "));
    }

    @Test
    public void signUpTellsEachInvalidEntry() {
        openSignUp();
        click(R.id.btn_create_account);
        assertEquals("This field is required.", String.valueOf(field(R.id.et_fullname).getError()));
        type(R.id.et_fullname, "Ana Lim");
        click(R.id.btn_create_account);
        assertEquals("This field is required.", String.valueOf(field(R.id.et_email).getError()));
        // Required-field checks come before format checks: with the email malformed and the
        // confirm PIN empty, the empty PIN is reported first.
        fillSignUp("Ana Lim", "ana@", "9191234567", "4321", "");
        click(R.id.btn_create_account);
        assertEquals("This field is required.", String.valueOf(field(R.id.et_confirm_mpin).getError()));
        type(R.id.et_confirm_mpin, "4321");
        click(R.id.btn_create_account);
        assertEquals("Please enter a valid email address.", String.valueOf(field(R.id.et_email).getError()));

        // 4321 against 4322 gives the mismatch message.
        fillSignUp("Ana Lim", "ana@mail.example", "9191234567", "4321", "4322");
        click(R.id.btn_create_account);
        assertEquals("PIN mismatch", message());
        // 9171234567 already belongs to the log-in customer, and the next email address belongs to
        // an existing account, so each is refused.
        fillSignUp("Ana Lim", "ana@mail.example", "9171234567", "4321", "4321");
        click(R.id.btn_create_account);
        assertEquals("Mobile number already exists", message());
        fillSignUp("Ana Lim", "juan@mail.example", "9191234567", "4321", "4321");
        click(R.id.btn_create_account);
        assertEquals("Email address already exists", message());
        // None of the refused attempts leaves a record under the new number.
        assertNull(server.customerByMobile("09191234567"));
        assertTrue(screen() instanceof SignUpFragment);
    }

    @Test
    public void signUpReportsNetworkFailure() {
        openSignUp();
        fillSignUp("Ana Lim", "ana@mail.example", "9191234567", "4321", "4321");
        // Stopping the server after filling the form makes only the create request fail.
        server.stop();
        click(R.id.btn_create_account);
        assertEquals("Something went wrong. Please try again later.", message());
    }

    @Test
    public void signUpLeftBeforeItsBackgroundArrivesKeepsTheAppRunning() {
        start();
        // in and out again before the main looper runs, so the background arrives after the screen left
        view(R.id.btn_sign_up).performClick();
        // executePendingTransactions shows SignUpFragment without running the looper, and the
        // immediate pop leaves before anything it posted has run.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof SignUpFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The current window background is kept so the wait below can see the log-in screen set a
        // new one.
        Drawable before = activity.getWindow().getDecorView().getBackground();
        // Running the looper now delivers what the sign-up screen posted, after it has gone; the
        // test then checks the app still works.
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_log_in);
        waitFor(() -> activity.getWindow().getDecorView().getBackground() != before);
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void signUpTogglesBubblesLinksAndSignIn() {
        openSignUp();
        EditText pin = field(R.id.et_mpin);
        EditText confirm = field(R.id.et_confirm_mpin);
        // Each toggle unmasks only its own field, where a null transformation means plain text.
        // The PIN toggle is pressed again to restore its mask before the second toggle is tried.
        click(R.id.toggle_show_mpin);
        assertNull(pin.getTransformationMethod());
        assertTrue(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(R.id.toggle_show_mpin);
        click(R.id.toggle_show_confirm_mpin);
        assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertNull(confirm.getTransformationMethod());

        // Focusing a field shows its help bubble and hides the other one.
        field(R.id.et_referral_code).requestFocus();
        assertEquals(View.VISIBLE, view(R.id.bubble_referral_code).getVisibility());
        assertEquals(View.GONE, view(R.id.bubble_card_number).getVisibility());
        field(R.id.et_card_number).requestFocus();
        assertEquals(View.GONE, view(R.id.bubble_referral_code).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bubble_card_number).getVisibility());

        // The terms text holds clickable spans; tapWords taps the one over the given words.
        tapWords("Terms of Use");
        assertAbout("TERMS OF USE", RestClient.baseUrl + "/terms-of-use");
        click(activity.findViewById(R.id.img_toolbar_back));
        waitFor(() -> screen() instanceof SignUpFragment);
        tapWords("Privacy Policy");
        assertAbout("PRIVACY POLICY", RestClient.baseUrl + "/privacy");
        // Both the toolbar arrow and the system back return from an About page.
        activity.onBackPressed();
        waitFor(() -> screen() instanceof SignUpFragment);

        click(R.id.tv_sign_in);
        waitFor(() -> screen() instanceof LoginFragment);
    }

    @Test
    public void unverifiedLogInGetsCodeAndTypedCodeOpensMain() {
        // This customer exists but is not verified, so log-in leads to verification and texts a
        // code instead of saving a profile.
        logIn("9181234567", "5678");
        waitFor(() -> screen() instanceof VerifyFragment);
        assertEquals("09181234567", ((TextView) view(R.id.et_mobile_number)).getText().toString());
        // Until verification, no user ID is saved.
        assertNull(new SharedPreferencesUtil(app).getUserProfile().getUserID());
        String code = lastSms("09181234567").replace("Your verification code is ", "");
        typeCode(code);
        click(R.id.btn_create_my_account);
        // Verifying opens MainActivity as user 2, and verification is saved both locally and on
        // the server.
        assertMainOpens("2");
        assertTrue(new SharedPreferencesUtil(app).getUserProfile().getMobileVerified());
        assertTrue(server.customerByMobile("09181234567").contains("\"mobile_verified\":true"));
    }

    @Test
    public void smsWithCodeFillsTheBoxes() {
        logIn("9181234567", "5678");
        waitFor(() -> screen() instanceof VerifyFragment);
        String code = lastSms("09181234567").replace("Your verification code is ", "");
        // a later message with fewer than four digits leaves the code in the boxes
        for (String sms : new String[]{lastSms("09181234567"), "Booth " + (code.charAt(0) == '1' ? 2 : 1) + " is open"}) {
            Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
            // The broadcast carries raw PDUs under pdus with format 3gpp, the extras the system
            // puts on a received SMS.
            received.putExtra("pdus", (Serializable) new byte[][]{smsDeliverPdu("2910", sms)});
            received.putExtra("format", "3gpp");
            app.sendBroadcast(received);
            // Idling after each broadcast lets the receiver handle the texts one at a time, in
            // order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        String boxes = "";
        for (int id : CODE_BOXES) {
            boxes += field(id).getText();
        }
        assertEquals(code, boxes);
    }

    @Test
    public void verifyRefusesWrongAndShortCodesAndResendsPin() {
        logIn("9181234567", "5678");
        waitFor(() -> screen() instanceof VerifyFragment);
        String code = lastSms("09181234567").replace("Your verification code is ", "");
        // A code that cannot be the real one: 1111 when the real code is 0000, otherwise 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        typeCode(wrong);
        click(R.id.btn_create_my_account);
        assertEquals("Invalid verification code", message());
        // Emptying the last box leaves three digits, which gets the 4-digit message instead of the
        // invalid-code one.
        type(R.id.et_code_4, "");
        click(R.id.btn_create_my_account);
        assertEquals("Please enter the 4-digit verification code.", message());

        click(R.id.btn_resend_pin);
        // Waits for a second SMS and for the progress dialog to close before checking the screen.
        waitFor(() -> server.sms("09181234567").size() == 2 && !progressShowing());
        assertTrue(lastSms("09181234567").startsWith("Your verification code is "));
        assertTrue(screen() instanceof VerifyFragment);
    }

    @Test
    public void facebookNewAccountSignsUpThenLogsStraightIn() {
        // The device account supplies the Facebook ID, name and email that fill the sign-up form.
        AccessToken.setDeviceAccount("100000000000099", "Pedro Reyes", "pedro@mail.example");
        start();
        click(R.id.login_button);
        waitFor(() -> screen() instanceof SignUpFragment);
        assertEquals("Pedro Reyes", field(R.id.et_fullname).getText().toString());
        assertEquals("pedro@mail.example", field(R.id.et_email).getText().toString());
        // Fields filled from the account are locked, and fillSignUp skips disabled fields.
        assertFalse(field(R.id.et_fullname).isEnabled() || field(R.id.et_email).isEnabled());
        fillSignUp("Pedro Reyes", "pedro@mail.example", "9201234567", "2468", "2468");
        click(R.id.btn_create_account);
        waitFor(() -> screen() instanceof VerifyFragment);
        // The new record carries the Facebook ID.
        assertTrue(server.customerByMobile("09201234567").contains("\"fb_id\":\"100000000000099\""));
        String code = lastSms("09201234567").replace("Your verification code is ", "");
        typeCode(code);
        click(R.id.btn_create_my_account);
        // null skips the ID check and returns the new user's ID for the second round.
        String userId = assertMainOpens(null);
        // The saved photo is built from the Facebook ID.
        assertEquals("https://graph.facebook.com/100000000000099/picture?type=large",
                new SharedPreferencesUtil(app).getUserProfile().getPhoto());

        // With the profile removed, the same account logs straight in to the same user ID, with no
        // sign-up or verification.
        new SharedPreferencesUtil(app).removeProfile();
        start();
        click(R.id.login_button);
        assertMainOpens(userId);
    }

    @Test
    public void facebookAccountWithoutNameLeavesTheNameToType() {
        // Without a name or email the fields stay editable and take typed values.
        AccessToken.setDeviceAccount("100000000000098", null, null);
        start();
        click(R.id.login_button);
        waitFor(() -> screen() instanceof SignUpFragment);
        assertTrue(field(R.id.et_fullname).isEnabled() && field(R.id.et_email).isEnabled());
        fillSignUp("Rosa Cruz", "rosa@mail.example", "9211234567", "1357", "1357");
        click(R.id.btn_create_account);
        waitFor(() -> screen() instanceof VerifyFragment);
        assertTrue(server.customerByMobile("09211234567").contains("\"full_name\":\"Rosa Cruz\""));
    }

    @Test
    public void facebookWithoutDeviceAccountChangesNothing() {
        // With no device account, pressing the button must change nothing: no screen, dialog,
        // spinner or started activity.
        AccessToken.clearDeviceAccount();
        start();
        click(R.id.login_button);
        assertTrue(screen() instanceof SplashFragment);
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogOneButton || progressShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---- helpers ----

    private void start() {
        activity = (LoginActivity) startApp();
    }

    /**
     * The fragment currently in rel_fragment. The helpers below search its view, not the whole
     * window, so the toolbar and dialogs are reached through the activity or ShadowDialog.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rel_fragment);
    }

    private View view(int id) {
        // getView is null before the fragment's view exists, so callers wait for the screen first.
        return screen().getView().findViewById(id);
    }

    private EditText field(int id) {
        return (EditText) view(id);
    }

    private void type(int id, String text) {
        field(id).setText(text);
    }

    private void typeCode(String code) {
        for (int i = 0; i < code.length(); i++) {
            // One character per box: a 4-digit code fills all four.
            type(CODE_BOXES[i], code.substring(i, i + 1));
        }
    }

    private void click(int id) {
        click(view(id));
    }

    /** Taps the view and lets the main looper run what the tap posted (ButterKnife re-enables clicks so). */
    private static void click(View view) {
        // isShown needs the view and all its ancestors visible, so a hidden button fails the test
        // rather than being clicked.
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn(String mobile, String pin) {
        start();
        click(R.id.btn_log_in);
        waitFor(() -> screen() instanceof LoginFragment);
        type(R.id.et_mobile_number, mobile);
        type(R.id.et_mpin, pin);
        click(R.id.btn_log_in);
    }

    private void openSignUp() {
        start();
        click(R.id.btn_sign_up);
        waitFor(() -> screen() instanceof SignUpFragment);
    }

    private void fillSignUp(String name, String email, String mobile, String pin, String confirmPin) {
        // Fields locked by the Facebook path keep their filled values.
        if (field(R.id.et_fullname).isEnabled()) type(R.id.et_fullname, name);
        if (field(R.id.et_email).isEnabled()) type(R.id.et_email, email);
        type(R.id.et_mobile_number, mobile);
        type(R.id.et_mpin, pin);
        type(R.id.et_confirm_mpin, confirmPin);
    }

    private void tapWords(String words) {
        TextView terms = (TextView) view(R.id.tv_terms_and_conditions);
        int at = terms.getText().toString().indexOf(words);
        // Exactly one clickable span must cover the words' range in the text.
        ClickableSpan[] spans = ((Spanned) terms.getText()).getSpans(at, at + words.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(terms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertAbout(String title, String url) {
        // About pages show the app bar with the title, and the fragment's view is itself the
        // WebView whose last loaded URL is checked.
        waitFor(() -> screen() instanceof FragmentAbout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_bar_layout).getVisibility());
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_toolbar_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) screen().getView()).getLastLoadedUrl());
    }

    /** Waits until the screen opens MainActivity; checks the saved profile and returns its user ID. */
    private String assertMainOpens(String userId) {
        // Finishing is the sign that the screen has started MainActivity and left.
        waitFor(() -> activity.isFinishing());
        // getNextStartedActivity removes the intent from Robolectric's queue as it returns it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        User saved = new SharedPreferencesUtil(app).getUserProfile();
        if (userId != null) assertEquals(userId, saved.getUserID());
        // Every path into MainActivity here must save a verified profile.
        assertTrue(saved.getMobileVerified());
        return saved.getUserID();
    }

    private String lastSms(String mobile) {
        List<String> sms = server.sms(mobile);
        // Returns the newest text sent to the number.
        return sms.get(sms.size() - 1);
    }

    private static boolean progressShowing() {
        // getShownDialogs also holds dialogs already dismissed, so isShowing decides.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogProgress && dialog.isShowing()) return true;
        }
        return false;
    }

    /** Waits for the message dialog, checks that no spinner is left, taps OK and returns the message. */
    private static String message() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOneButton && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        // No spinner may remain under the message.
        assertFalse(progressShowing());
        click(dialog.findViewById(R.id.btn_1));
        // Dismissing here means the next message() call waits for a new dialog instead of
        // returning this one.
        assertFalse(dialog.isShowing());
        return text;
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, 7-bit default alphabet) as the radio hands it over. */
    private static byte[] smsDeliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);              // no SMSC address
        pdu.write(0x04);              // SMS-DELIVER, no more messages to send
        pdu.write(from.length());     // originating address: digit count, type, swapped BCD digits
        pdu.write(0x81);
        // Digits go in pairs, low nibble first: "2910" gives 0x92 then 0x01, and an odd count pads
        // the last high nibble with F.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);              // TP-PID
        pdu.write(0x00);              // TP-DCS: GSM 7-bit default alphabet
        byte[] timestamp = {0x71, 0x60, 0x10, 0x21, 0x00, 0x00, 0x00}; // 17-06-01 12:00:00 +00
        pdu.write(timestamp, 0, timestamp.length);
        pdu.write(text.length());     // TP-UDL in septets
        // n septets take ceil(7n/8) bytes, so a 4-character text needs (28+7)/8 = 4 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Letters, digits and space have their ASCII values in the GSM default alphabet.
            assertTrue(Character.isLetterOrDigit(c) && c < 128 || c == ' ');
            // Character i starts at bit i*7. For i = 1 that is bit 7, so its lowest bit goes to
            // the top of byte 0 and the other six go to byte 1 through c >> 1.
            int bit = i * 7;
            packed[bit / 8] |= c << (bit % 8);
            // Only starting offsets 2 to 7 spill into the next byte; at 0 or 1 all seven bits fit
            // in one byte.
            if (bit % 8 > 1) packed[bit / 8 + 1] |= c >> (8 - bit % 8);
        }
        pdu.write(packed, 0, packed.length);
        return pdu.toByteArray();
    }
}
