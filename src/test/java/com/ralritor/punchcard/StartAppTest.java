/*
 * Drives a launch from the launcher activity to the splash screen and records what each screen
 * shows. Its visible texts go to standard output, and a PNG of the whole window is drawn with
 * Robolectric's native graphics at a fixed phone size, so the pictures hold real pixels.
 */
package com.ralritor.punchcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.login.splash_fragment.SplashFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: the launcher activity's first screen (the walkthrough slides), then
 * "Get started" and the splash screen, each with its texts and a picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTest {

    @Test
    public void launcherShowsSplash() throws Exception {
        LoginActivity activity = (LoginActivity) startApp();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SplashFragment") instanceof SplashFragment);
        View slides = activity.findViewById(R.id.view_pager_events);
        // The walkthrough images load asynchronously, so the first picture waits until the slide's
        // image view has a drawable.
        waitFor(() -> slides.findViewById(R.id.image) != null && ((ImageView) slides.findViewById(R.id.image)).getDrawable() != null);
        show(activity, "target/start.png");
        activity.findViewById(R.id.btn_get_started).performClick();
        ImageView logo = (ImageView) activity.findViewById(R.id.img_logo);
        waitFor(() -> logo.getDrawable() != null);
        show(activity, "target/splash.png");
    }

    private static void show(LoginActivity activity, String picture) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN TEXTS (" + picture + "):\n" + texts(root));
        // The qualifier gives a 360 by 640 dp screen at xhdpi's factor of 2, so the decor view the
        // bitmap copies is laid out at about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless and ignores the quality argument.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
