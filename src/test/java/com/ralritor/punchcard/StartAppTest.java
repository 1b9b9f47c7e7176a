package com.ralritor.punchcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.login.splash_fragment.SplashFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/** The README's start command: the launcher activity's first screen, its texts and a picture of it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTest {

    @Test
    public void launcherShowsSplash() throws Exception {
        LoginActivity activity = (LoginActivity) startApp();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SplashFragment") instanceof SplashFragment);
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN TEXTS:\n" + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
