/*
 * A single test that starts the StandInServer, optionally stores a session, finds the LAUNCHER
 * activity in the manifest and builds it. It then follows each activity the current one starts,
 * until five wall-clock seconds pass without a new start. AppDriver supplies the Picasso setup,
 * the session storing and the service running; next() is not used, because the screen that comes
 * next is not known in advance. The visible view tree of the final screen is printed, and its
 * decor view is drawn into a PNG, which the NATIVE graphics mode makes produce actual pixels.
 */
package com.elsalix.app;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start: plays the host's part for the agent app. Starts the stand-in server, points the app at it,
 * launches the manifest's LAUNCHER activity under Robolectric, lets the app's own routing run, then
 * prints the view tree of the screen reached and saves a screenshot. Run: mvn -B test -Dtest=LaunchApp
 * (not in surefire's default includes); -Dlaunch.account=EMAIL:PASSWORD starts with a stored account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @SuppressWarnings("unchecked")
    @Test
    public void launch() throws Exception {
        // try-with-resources closes the server even when an assertion or a timeout fails the run.
        try (StandInServer server = new StandInServer()) {
            AppDriver.setUp();
            String account = System.getProperty("launch.account");
            if (account != null) {
                // a stored account: the session a previous sign-in left in the app's preferences
                AppDriver.storeSession(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
            }
            Context ctx = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
            assertFalse("no launcher activity in the manifest", found.isEmpty());
            // If several activities match, the first one resolved is used.
            String name = found.get(0).activityInfo.name;
            System.out.println("LAUNCHER " + name);
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), main.setClassName(ctx, name)).setup().get();
            // The quiet window restarts with every new activity, so the run ends five seconds
            // after the last start.
            long quietUntil = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < quietUntil) {
                // the host's clock runs: the paused main looper is let on by the time that passed
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                AppDriver.runStartedServices();
                // Only starts recorded on the current activity are followed; when one appears, the
                // loop moves on to the new activity.
                Intent next = shadowOf(a).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(100);
                    continue;
                }
                // The previous activity is left as it is; only the newest one is inspected at the
                // end.
                a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                quietUntil = System.currentTimeMillis() + 5000;
            }
            // A final idle runs whatever the last screen posted before the screen is printed and
            // drawn.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("REACHED " + a.getClass().getName());
            View root = a.getWindow().getDecorView();
            dump(root, 0);
            // The decor view has a size because setup() laid it out; a width or height of zero
            // would make createBitmap throw.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The screenshot.dir property overrides the folder, and each run overwrites
            // launch.png.
            File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "launch.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("SCREENSHOT " + out.getAbsolutePath());
        }
    }

    private static void dump(View v, int depth) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry, such as one generated at runtime, throws here and
                // is printed without a name.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
