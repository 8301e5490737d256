/*
 * Host, a Robolectric test that extends ShopTestSupport, does the work, and main only runs it
 * through JUnitCore. By the time Host runs, ShopTestSupport has already started the server and
 * reset its data. The test launches the home activity and waits on the UI until it has loaded. It
 * then reads the visible TextViews off the window and sorts them by position before printing them,
 * and saves the window as a PNG.
 */
package com.melverex.nadernabil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host does here (README): the stand-in shop server from stubs/, the app
 * under Robolectric from the launcher intent, then prints the home screen's texts from top to
 * bottom and writes a screenshot of its window. Robolectric makes its Android inside a JUnit
 * runner, so the host runs through one; it is no test and the test run leaves it out.
 */
public class StartApp {

    /**
     * The exit code is 0 only when Host's single test passes; the trace of each failure goes to
     * stderr.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes window.draw render real pixels into the bitmap. The qualifiers set a
     * 411dp by 1700dp screen.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h1700dp")
    public static class Host extends ShopTestSupport {

        @Test
        public void run() throws Exception {
            System.out.println("Shop server (stand-in): " + AppConfig.BASE_URL);
            Activity home = launch();
            // waitFor idles the main looper and fails after 15 seconds. The message card must be
            // visible, and each of the three lists must have an adapter and at least one laid-out
            // child.
            waitFor(() -> home.findViewById(R.id.messageCard).getVisibility() == View.VISIBLE
                    && loaded(home, R.id.categoryRecyclerView)
                    && loaded(home, R.id.productGridRecyclerView)
                    && loaded(home, R.id.productDemandedGridRecyclerView));
            // Gives the images time to arrive from the server.
            long end = System.currentTimeMillis() + 3000;
            // idleFor moves Robolectric's clock ahead 50 ms, so delayed main-looper tasks run. The
            // sleep gives real network threads wall time. The loop makes about 60 rounds in the
            // 3000 ms.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }

            View window = home.getWindow().getDecorView();
            List<TextView> texts = new ArrayList<>();
            collect(window, texts);
            // Orders by y, then x, so rows read top to bottom and left to right. For example, a
            // text at (300,100) comes before one at (0,200).
            texts.sort((a, b) -> {
                int[] pa = new int[2];
                int[] pb = new int[2];
                a.getLocationOnScreen(pa);
                b.getLocationOnScreen(pb);
                return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
            });
            System.out.println("The home screen shows:");
            for (TextView text : texts) {
                System.out.println("  " + text.getText());
            }

            // createBitmap throws when the laid-out window has zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // FileOutputStream throws when target does not exist under the working directory.
            File png = new File("target", "home-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
            SERVER.stop();
        }

        /**
         * Counts laid-out children rather than adapter items, so it only holds once the list has
         * been laid out.
         */
        private static boolean loaded(Activity activity, int id) {
            RecyclerView list = activity.findViewById(id);
            return list.getAdapter() != null && list.getChildCount() > 0;
        }

        /**
         * Skips whole subtrees that are hidden or have no part inside the window. TextViews with
         * empty text are left out.
         */
        private static void collect(View view, List<TextView> out) {
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add((TextView) view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
