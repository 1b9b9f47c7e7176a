package com.ralritor.punchcard.main;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.ralritor.punchcard.AppTest;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.scanqr.FragmentScanQRCode;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's tests: a signed-in member on the stand-in server, its pages, dialogs and the QR scanner. */
public abstract class MainAppTest extends AppTest {

    /** The phone's back camera, which the scanner opens; frames as a phone draws them. */
    @Before
    public void backCamera() {
        shown = null;
        screen = null;
        // view animations run as a phone runs them: stepped by the frames that draw the screen
        ShadowView.setUseRealViewAnimations(true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void putPhoneBack() {
        ShadowView.setUseRealViewAnimations(false);
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Runs the main looper, frames included (layout passes, animations), until the condition holds
     * while the app's network threads work.
     */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            frame();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        for (int i = 0; i < 10; i++) frame();
    }

    private static MainActivity shown;
    private static Canvas screen;

    /** One frame of the screen: the looper runs 16 ms on, then the main screen is drawn (scrolls and animations step). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        if (shown != null && !shown.isDestroyed()) {
            if (screen == null) screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
            View decor = shown.getWindow().getDecorView();
            try {
                // the frame's time, as the view root sets it before it draws
                Field attachInfo = View.class.getDeclaredField("mAttachInfo");
                attachInfo.setAccessible(true);
                Object info = attachInfo.get(decor);
                Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
                drawingTime.setAccessible(true);
                drawingTime.setLong(info, SystemClock.uptimeMillis());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            decor.draw(screen);
        }
    }

    /** A check-in of the seed member at that booth, made at the booth before this test's app start. */
    protected void earnedAt(int booth) {
        ResponseSuccess r = RestClient.getClient().earnStamps("1", server.boothQr(booth)).toBlocking().single();
        if (r.getErrorCode() != 0) throw new AssertionError(r.getErrorMessage());
    }

    protected void redeemedAt(String rewardId, int booth) {
        ResponseSuccess r = RestClient.getClient().redeemReward("1", rewardId, server.boothQr(booth)).toBlocking().single();
        if (r.getErrorCode() != 0) throw new AssertionError(r.getErrorMessage());
    }

    /** The stamps the server counts for the seed member. */
    protected int serverStamps() {
        return new Gson().fromJson(server.customerByMobile("09171234567"), com.google.gson.JsonObject.class).get("stamps").getAsInt();
    }

    /** Taps the tab at that position. */
    protected static void tapTab(MainActivity main, int position) {
        ((View) ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).getCustomView().getParent()).performClick();
        await(() -> true);
    }

    /** Swipes the pager one page to the left (next) or right (previous). */
    protected static void swipe(MainActivity main, boolean next) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        for (int i = 0; i < 60; i++) frame();
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) pager.fakeDragBy((next ? -1 : 1) * pager.getWidth() / 10f);
        pager.endFakeDrag();
        for (int i = 0; i < 60; i++) frame();
    }

    /** Pulls the refresh layout down with a finger far enough to refresh. */
    protected static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 5 + i * 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, 1005, 0));
        for (int i = 0; i < 60; i++) frame();
    }

    /** Starts the app for the seed's verified member (saved as a previous sign-in left it) and waits for the main screen's load. */
    protected MainActivity openMain() {
        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(server.customerByMobile("09171234567"), User.class));
        MainActivity main = (MainActivity) startApp();
        shown = main;
        await(() -> application().getCard() != null && application().getBranchList() != null);
        return main;
    }

    /** Turns the phone: the system recreates the main screen, and the new one is returned. */
    protected static MainActivity rotate(MainActivity main) {
        shown = system(main).recreate().get();
        await(() -> true);
        return shown;
    }

    protected MyApplication application() {
        return (MyApplication) app;
    }

    /** The pager's page fragment at that position. */
    protected static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** The texts of the latest dialog while it shows, else "". */
    protected static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        await(() -> true);
    }

    protected static String toolbar(MainActivity main) {
        return texts(main.findViewById(R.id.tv_toolbar_text)).trim();
    }

    protected static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether the view shows a picture Glide loaded (not a placeholder). */
    protected static boolean loaded(android.widget.ImageView view) {
        android.graphics.drawable.Drawable picture = view.getDrawable();
        if (picture instanceof android.graphics.drawable.TransitionDrawable) {
            picture = ((android.graphics.drawable.TransitionDrawable) picture).getDrawable(1);
        }
        return picture instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable;
    }

    /** The scanner open in the page's child fragments, or null. */
    protected static FragmentScanQRCode scanner(Fragment page) {
        Fragment f = page.getChildFragmentManager().findFragmentById(R.id.rel_fragment_container);
        return f instanceof FragmentScanQRCode && f.isResumed() ? (FragmentScanQRCode) f : null;
    }

    /**
     * Shows the scanner's camera a QR code with that text: a preview frame (NV21, the luminance of a
     * zxing-drawn code) is decoded as the scanner's decoder does and the result is posted to the
     * barcode view's result handler, which hands it to the screen's BarcodeCallback.
     */
    protected static void scan(FragmentScanQRCode scanner, String text) throws Exception {
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        }
        SourceData sourceData = new SourceData(frame, size, size, ImageFormat.NV21, 0);
        sourceData.setCropRect(new Rect(0, 0, size, size));
        Result decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(sourceData.createSource())));
        BarcodeView barcodeView = ((DecoratedBarcodeView) scanner.getView().findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(barcodeView)).obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decoded, sourceData)).sendToTarget();
    }
}
