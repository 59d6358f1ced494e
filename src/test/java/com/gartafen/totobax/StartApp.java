/*
 * A Robolectric runner whose run is not a check. It sets up MainActivity, then reads the severLink
 * that the preferences hold at that point and starts a ShopServer on that link's port. The data
 * file comes from the shop.data property, or the default. It then builds the activity that
 * MainActivity asked to start and pumps the main looper for about three seconds so that replies
 * arrive. Finally it prints the visible texts, draws the screen to target/start-screen.png and
 * stops the server in finally.
 */
package com.gartafen.totobax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * README's start command (not a test: mvn test leaves it out): the server stand-in on the port of
 * the app's server setting, then MainActivity, followed to the screen it opens, whose texts are
 * printed and whose picture is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The optional homeViewType property is copied into the preferences before MainActivity is
        // created, so that MainActivity reads the value at setup.
        if (System.getProperty("homeViewType") != null) {
            ShopTestBase.prefs().edit().putString("homeViewType", System.getProperty("homeViewType")).commit();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String severLink = ShopTestBase.prefs().getString("severLink", "");
        // The server starts only after MainActivity's setup, on whatever port the link then names,
        // and it is stopped in the finally below.
        ShopServer server = ShopServer.start(Uri.parse(severLink).getPort(), System.getProperty("shop.data", ShopServer.DATA_FILE));
        try {
            Intent next = shadowOf(main).getNextStartedActivity();
            // The next screen is built from the same intent, so it gets the extras MainActivity
            // put in it; this expects MainActivity to have started an activity.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            long until = System.currentTimeMillis() + 3000;
            // Each waitFor(() -> true) is a single idle pass of the main looper. Repeating it
            // every 50 ms for three seconds lets network replies arrive and their UI updates run.
            while (System.currentTimeMillis() < until) {
                ShopTestBase.waitFor(() -> true);
                Thread.sleep(50);
            }
            System.out.println("Server stand-in at " + severLink + ", screen " + screen.getClass().getSimpleName() + ":");
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The decor view is drawn at its laid-out size. The class runs in native graphics
            // mode, so the bitmap gets real pixels.
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView. A view that is not
     * VISIBLE is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
