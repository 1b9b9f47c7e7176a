package com.ralritor.punchcard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.VersionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for tests: what a phone gives the app (a signed install, granted permissions, the
 * version service's certificate installed), the stand-in loyalty server on a free loopback port that the
 * RestClient.baseUrl setting is pointed at, and the stand-in version service offering the installed
 * version, on the port that the punchcard.versionUrl setting names; fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected StubServer server;
    protected VersionServer versions;
    private static boolean versionCertificateTrusted;

    @Before
    public void startPhoneAndServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.CAMERA);
        // ButterKnife re-enables clicks by a post to the main looper, which a phone always runs but
        // Robolectric drops between tests.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = StubServer.start(0);
        RestClient.baseUrl = server.baseUrl();
        if (!versionCertificateTrusted) {
            VersionServer.trustOnThisHost();
            versionCertificateTrusted = true;
        }
        versions = VersionServer.start(0, info.versionName);
        System.setProperty("punchcard.versionUrl", versions.url());
    }

    @After
    public void stopServer() {
        server.stop();
        versions.stop();
    }

    /** Runs the main looper until the condition holds, while the app's network threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches the app as a phone does (the launcher activity) and follows the activities it starts
     * in place of itself, until it shows SplashFragment or opens MainActivity.
     */
    public Activity startApp() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        while (true) {
            final Activity current = activity;
            waitFor(() -> current.isFinishing() || (current instanceof LoginActivity
                    && ((LoginActivity) current).getSupportFragmentManager().findFragmentByTag("SplashFragment") != null));
            if (!current.isFinishing()) return current;
            activity = launchNext(current);
            if (activity instanceof MainActivity) return activity;
        }
    }

    /** The system's hold on a launched screen, which pauses, stops, restarts, recreates and destroys it. */
    public static <T extends Activity> ActivityController<T> system(T activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** Creates and shows the activity that from asked the system to start, as the phone would. */
    public static Activity launchNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the dialog in front, or "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** The texts of the visible text views under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
