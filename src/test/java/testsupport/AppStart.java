package testsupport;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start, as README gives it: `mvn -o -q test -Dtest=AppStart` (not part of `mvn test`).
 * Starts the stand-in backend, launches the launcher by the manifest's MAIN/LAUNCHER intent, follows
 * each screen the app itself opens (at the sign-in screen, the demo customer signs in), prints what
 * each one shows and saves a PNG of it under target/app-start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final File OUT = new File("target/app-start");

    @Test
    public void start() throws IOException {
        OUT.mkdirs();
        System.out.println("stand-in backend at " + AppDriver.startBackend());
        SignIn.installBrowser();
        Activity screen = AppDriver.launch();
        int n = 0;
        boolean signedIn = false;
        while (screen != null && n < 20) {
            show(screen, ++n);
            Activity next = AppDriver.waitForNext(Duration.ofSeconds(10));
            if (next == null && !signedIn && screen instanceof AuthentificationActivity) {
                // The sign-in screen waits for its user: the demo customer signs in (the browser step
                // on the stand-in's authorization page, its redirect handed back to the app).
                System.out.println("-- signing in as the demo customer");
                signedIn = true;
                next = SignIn.signInFrom(screen);
            }
            screen = next;
        }
    }

    private static void show(Activity activity, int n) throws IOException {
        System.out.println("== screen " + n + ": " + activity.getClass().getSimpleName());
        for (String text : AppDriver.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        File png = new File(OUT, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        save(activity.getWindow().getDecorView(), png);
        System.out.println("   (picture: " + png.getPath() + ")");
    }

    private static void save(View root, File file) throws IOException {
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
