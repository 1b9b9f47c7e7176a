/*
 * Tests of push messages and token refresh. runningTasks fakes the phone's task list, and push
 * builds a fresh messaging service and delivers a message whose data carries the text under
 * "message". With MainActivity on top of the first task the text becomes a dialog; with the
 * launcher on top, or no task at all, it becomes a notification with id 1. Tapping that
 * notification goes through LoginActivity to the main screen, which shows the text once. Token
 * refresh stores the token locally and registers a device on the server only for a saved profile.
 */
package com.ralritor.punchcard.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.gcm.MyFirebaseInstanceIDService;
import com.ralritor.punchcard.gcm.MyFirebaseMessagingService;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends MainAppTest {

    /** The running tasks as the phone reports them, most recent first: each with its top activity. */
    private void runningTasks(ComponentName... tops) {
        // The given order is kept, so the first component is the most recent task; each task has
        // the same top and base activity.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (ComponentName top : tops) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top;
            task.baseActivity = top;
            tasks.add(task);
        }
        // Replaces the whole task list that ActivityManager reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * Another app's activity, so a task topped by it means the app is not in front.
     */
    private static final ComponentName LAUNCHER = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");

    private void push(String text) {
        // A new service is created for each push, so no state carries over from an earlier one.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("1234567890", Collections.singletonMap("message", text)));
        await(() -> true);
    }

    private JsonObject device() {
        JsonObject customer = new Gson().fromJson(server.customerByMobile("09171234567"), JsonObject.class);
        // Null until the server has registered a device for the customer.
        return customer.has("device") ? customer.getAsJsonObject("device") : null;
    }

    @Test
    public void pushWithTheAppInFrontShowsADialogAndLeavesThePageAsItWas() throws Exception {
        MainActivity main = openMain();
        tapTab(main, 2);
        page(main, 2).getView().findViewById(R.id.btn_scan_qr).performClick();
        await(() -> scanner(page(main, 2)) != null);
        scan(scanner(page(main, 2)), server.boothQr(1));
        // Waits until both the check-in dialog and one stamp are in place, so the card checks
        // below see a refreshed card.
        await(() -> dialogText().contains("checked-in") && application().getCard().getStamps() == 1);
        clickDialogButton(R.id.btn_1);

        runningTasks(new ComponentName(app, MainActivity.class), LAUNCHER);
        push("Double stamps at the Garden Booth until 5 PM!");
        // The dialog holds the text and its OK button, and no notification is posted.
        assertEquals("Double stamps at the Garden Booth until 5 PM!\nOK\n", dialogText());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
        // the card stays as the last refresh left it
        assertNotNull(application().getCard());
        assertTrue(page(main, 2).getView().findViewById(R.id.rv_punch_cards).isShown());
        assertTrue(texts(page(main, 2).getView()).contains("Valid until December 31, 2099"));
    }

    @Test
    public void pushWithTheAppNotInFrontNotifiesAndItsTapShowsTheMessageOnce() {
        // A saved profile lets the login flow go on to the main screen when the notification is
        // tapped.
        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(server.customerByMobile("09171234567"), User.class));
        runningTasks(LAUNCHER);
        push("Your reward is waiting at the Main Hall Booth");
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Your reward is waiting at the Main Hall Booth", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        // Each activity must finish before the next one it started is launched, until MainActivity
        // is reached; a screen that never finishes makes waitFor fail.
        while (!(activity instanceof MainActivity)) {
            Activity current = activity;
            waitFor(current::isFinishing);
            activity = launchNext(current);
        }
        MainActivity main = (MainActivity) activity;
        await(() -> application().getCard() != null);
        // The text from the notification is shown as a dialog once the card has loaded.
        assertEquals("Your reward is waiting at the Main Hall Booth\nOK\n", dialogText());
        clickDialogButton(R.id.btn_1);

        // shown once: a later main screen finds no message left (a second MainActivity in this
        // process can't be opened here: FragmentAccount.init fails on the cached experiences)
        assertEquals("", application().getNotificationMessage());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pushWithNoTaskRunningNotifies() {
        // An empty task list also counts as the app not being in front.
        runningTasks();
        push("Doors open at 5 PM");
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void pushAfterTheMainScreenClosedIsNotShownOnIt() {
        MainActivity main = openMain();
        // The main screen is destroyed and LoginActivity is on top, so the message must not appear
        // as a dialog.
        system(main).pause().stop().destroy();
        runningTasks(new ComponentName(app, LoginActivity.class));
        push("Doors open at 5 PM");
        assertFalse(dialogText().contains("Doors open at 5 PM"));
    }

    @Test
    public void tokenRefreshStoresTheTokenAndRegistersItForASignedInMember() {
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, new SharedPreferencesUtil(app).getDeviceToken());
        await(() -> true);
        // Without a saved profile the token is kept locally but no device reaches the server.
        assertNull(device());

        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(server.customerByMobile("09171234567"), User.class));
        // With a profile and a device ID saved, the next refresh registers the token, that ID and
        // the type "phone" on the server.
        new SharedPreferencesUtil(app).setDeviceID("5c0ffee0-d00d-4a11-9e55-000000000001");
        service.onTokenRefresh();
        await(() -> device() != null);
        assertEquals(token, device().get("device_token").getAsString());
        assertEquals("5c0ffee0-d00d-4a11-9e55-000000000001", device().get("device_id").getAsString());
        assertEquals("phone", device().get("device_type").getAsString());
    }
}
