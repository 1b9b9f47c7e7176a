package com.ralritor.punchcard.main.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralritor.punchcard.AppTest;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account and settings tests share: a signed-in start, taps, dialogs, pictures and the
 * server as other devices and the host see it. Real pixels, so pictures can be told apart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AccountScreens extends AppTest {

    protected MainActivity main;

    /** Starts the app for the seed customer with that number, signed in as a previous run left it. */
    protected FragmentAccount signIn(String mobile) {
        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(server.customerByMobile(mobile), User.class));
        main = (MainActivity) startApp();
        FragmentAccount account = account();
        waitFor(() -> ((MyApplication) app).getCard() != null);
        return account;
    }

    /** The main screen's first page, the Account page. */
    protected FragmentAccount account() {
        return (FragmentAccount) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view, then lets the app run until the main looper is idle. */
    protected static void tap(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    /** Types the 4-digit code into the screen's four code boxes, a digit each. */
    protected static void typeCode(View screen, String code) {
        int[] fields = {R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4};
        for (int i = 0; i < 4; i++) ((EditText) screen.findViewById(fields[i])).setText(code.substring(i, i + 1));
    }

    protected void tap(int id) {
        tap(main.findViewById(id));
    }

    protected static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the dialog on top, or "" when none shows. */
    /** Waits for a dialog that shows the text, then taps its button. */
    protected static void answer(String text, int button) {
        waitFor(() -> dialogText().contains(text));
        tap(dialog().findViewById(button));
    }

    /** What another device does on the server (a booth scan, another phone): one API call. */
    protected void call(String name, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + name).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (!new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"error_code\":0")) {
            throw new AssertionError(name + " refused");
        }
    }

    /**
     * A finger pulls the refresh layout down from its top, far enough to refresh, and lets go; the
     * spinner then tells the screen's refresh listener, as it does once its animation has run.
     */
    protected static void pullDown(SwipeRefreshLayout view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        if (!view.isRefreshing()) throw new AssertionError("the pull did not start a refresh");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    /** A finger taps the list's row at that position. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    /** The colour of the stand-in server's picture of that name. */
    protected static int serverColor(String name) {
        return java.awt.Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f);
    }

    /** Whether the image view shows a picture of about that colour in its middle. */
    protected static boolean shows(ImageView view, int rgb) {
        Bitmap b = bitmap(view);
        return b != null && near(b.getPixel(b.getWidth() / 2, b.getHeight() / 2), rgb);
    }

    protected static boolean near(int shown, int rgb) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((shown >> shift) & 0xFF) - ((rgb >> shift) & 0xFF)) > 12) return false;
        }
        return true;
    }

    /** A small one-colour photo, as a gallery or a camera keeps it. */
    protected static void writePhoto(OutputStream out, int rgb) throws Exception {
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(rgb);
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    /** The gallery, once allowed, hands back a content Uri of a one-colour photo it keeps. */
    protected void pickFromGallery(int rgb) throws Exception {
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent pick = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File photo = new File(app.getExternalFilesDir(null), "DCIM_" + Integer.toHexString(rgb) + ".jpg");
        writePhoto(new FileOutputStream(photo), rgb);
        Uri uri = Uri.parse("content://com.example.gallery/images/" + Integer.toHexString(rgb));
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndexOrThrow(String column) { return 0; }
            public String getString(int column) { return photo.getPath(); }
            public void close() { }
        });
        backWith(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * The app was behind the activity it started (a picker, the camera, a scanner), and comes to
     * the front again with its result, as on a phone.
     */
    protected void backWith(Intent started, int resultCode, Intent result) {
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(main);
        phone.callActivityOnStop(main);
        phone.callActivityOnRestart(main);
        phone.callActivityOnStart(main);
        shadowOf(main).receiveResult(started, resultCode, result);
        phone.callActivityOnResume(main);
        waitFor(() -> true);
    }

    /** The server's record of the customer with that number. */
    protected JsonObject customer(String mobile) {
        return new Gson().fromJson(server.customerByMobile(mobile), JsonObject.class);
    }

    /** What Glide was asked to show in the image view. */
    protected static Object glideModel(ImageView view) {
        try {
            Field model = com.bumptech.glide.request.GenericRequest.class.getDeclaredField("model");
            model.setAccessible(true);
            return model.get(new com.bumptech.glide.request.target.ImageViewTarget<Object>(view) {
                protected void setResource(Object resource) { }
            }.getRequest());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Bitmap bitmap(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        if (d != null) d = d.getCurrent();
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        if (d instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) {
            return ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) d).getBitmap();
        }
        return null;
    }

    /** The text of the QR code the image view shows, or null. */
    protected static String qr(ImageView view) {
        Bitmap b = bitmap(view);
        if (b == null) return null;
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
