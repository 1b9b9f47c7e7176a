/*
 * Checks what LoginActivity does on each start against the test server and version service that
 * AppTest sets up. It covers asking for storage, fetching the design and restarting in its theme,
 * the store-version check, the offline dialog and its retry, a refused permission, a failed design
 * download, and the shortcut taken for a saved profile. Each test builds the activity itself or
 * through startApp, then waits on the main looper for the asynchronous work.
 */
package com.ralritor.punchcard.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.ralritor.punchcard.AppTest;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void launchAsksPermissionsDownloadsDesignAndShowsSplash() {
        // With write storage denied, creating the activity must request permissions, and the first
        // one asked for is write storage.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] asked = shadowOf(first).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no permission prompt, so the test delivers the answer itself, reusing
        // the request code the activity chose.
        first.onRequestPermissionsResult(shadowOf(first).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // the server's button colour differs from the default one: the screen restarts in the new theme
        waitFor(first::isFinishing);
        // launchNext builds the activity that the finishing one started, here a new LoginActivity
        // in the new theme.
        LoginActivity activity = (LoginActivity) launchNext(first);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SplashFragment") != null);
        assertFalse(activity.isFinishing());

        SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
        // The stored design holds the server's colour, and the logo URL points at the test
        // server's image path.
        assertEquals("#E53935", prefs.getButtonStyle().get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT));
        assertEquals(server.baseUrl() + "/images/logo.png", prefs.getLogoURL());
        assertNotNull(prefs.getDeviceID());
        // A second SharedPreferencesUtil reads the same ID, so the device ID is stored rather than
        // made anew on each read.
        assertEquals(prefs.getDeviceID(), new SharedPreferencesUtil(app).getDeviceID());
        ImageView logo = (ImageView) activity.findViewById(R.id.img_logo);
        waitFor(() -> logo.getDrawable() != null);

        View slides = activity.findViewById(R.id.rel_events);
        assertEquals(View.VISIBLE, slides.getVisibility());
        activity.findViewById(R.id.btn_get_started).performClick();
        assertEquals(View.GONE, slides.getVisibility());
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialog() {
        // The service now offers 1.1 against the installed version name that AppTest handed it.
        versions.setStoreVersion("1.1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // its OK opens the store and ends the process (System.exit), so the test stops at the dialog
        waitFor(() -> dialogText().contains(app.getString(R.string.message_update_app)));
        assertFalse(activity.isFinishing());
        // versions.asked() records each lookup; a single entry means the check ran once before the
        // dialog appeared.
        assertEquals("[accelerate]", versions.asked().toString());
    }

    @Test
    public void sameStoreVersionGoesOnToSplash() {
        assertTrue(startApp() instanceof LoginActivity);
        assertEquals("", dialogText());
        // Two lookups are recorded, one per LoginActivity that startApp went through, since the
        // first restarts into the server's theme.
        assertEquals("[accelerate, accelerate]", versions.asked().toString());
    }

    @Test
    public void walkthroughSlidesComeBackWhenTheScreenIsRecreated() {
        startApp();
        // the design is stored now, so this launch keeps its theme and shows the slides
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // The slide image view existing shows the walkthrough was built before the screen is
        // recreated.
        waitFor(() -> controller.get().findViewById(R.id.image) != null);
        // recreate runs the destroy and create cycle on the same controller; the slides must come
        // back with their images loaded.
        controller.recreate();
        waitFor(() -> controller.get().findViewById(R.id.image) != null
                && ((ImageView) controller.get().findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void loggedInUserGoesStraightToMainActivity() {
        // A profile saved from an existing customer's server record is what makes startApp end in
        // MainActivity instead of the splash.
        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(server.customerByMobile("09171234567"), User.class));
        assertTrue(startApp() instanceof MainActivity);
    }

    @Test
    public void offlineShowsDialogAndRetryChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity check sees the phone as offline, and the dialog
        // is already up right after setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(dialogText().contains("Please turn on WiFi or data connection."));
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // After the network returns, the second button retries; the activity finishing shows the
        // launch went on past the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void refusedStorageShowsDialogWhoseOkClosesTheScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only write storage is answered, with a denial.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogText().contains(app.getString(R.string.message_failed_access_storage)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        // The OK click finishes the activity without any looper run.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDesignDownloadClosesSpinnerAndShowsError() throws Exception {
        // With the server stopped, the design request fails; the error dialog must appear while
        // the activity stays open.
        server.stop();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> dialogText().contains(app.getString(R.string.error_bad_request)));
        assertFalse(activity.isFinishing());
        // A new server starts on the old port, which RestClient.baseUrl still names, so AppTest's
        // stopServer has a running server to stop.
        server = stubserver.StubServer.start(java.net.URI.create(com.ralritor.punchcard.api.RestClient.baseUrl).getPort());
    }
}
