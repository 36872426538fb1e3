/*
 * Test classes call setUp before each test and tearDown after it. In between, await is the single
 * loop that moves the paused main looper on, passes queued service stops and starts to
 * runStartedServices, and polls a probe until it yields a result or the deadline passes. next and
 * dashboard build on await to open the activity the app started, and storeSession writes a REST
 * sign-in into SharedPreferenceHelper. The services map is the only shared state: it carries
 * service controllers from one call to the next within a test and is emptied by tearDown.
 */
package com.elsalix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.SplashActivity;
import com.elsalix.socket.TestPeer;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;


/**
 * Plays the platform's part for the agent app under Robolectric: idles the paused main looper until
 * the app's asynchronous work shows a result, runs the services the app starts, and opens the
 * activities it starts. Test support only.
 */
public final class AppDriver {
    /**
     * The limit for each await call in wall-clock milliseconds; with 50 ms sleeps between probes,
     * that allows at most about 400 rounds.
     */
    private static final long DEADLINE_MS = 20000;
    /**
     * Keyed by service class name, so a second start of the same service reuses its controller and
     * gets another start command instead of a second onCreate.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppDriver() {
    }

    /** Before each test: the Picasso singleton, which the library's own provider would set up. */
    static void setUp() {
        try {
            // Picasso accepts its singleton only once per process, and the test process outlives a
            // single test, so later calls throw and the exception is ignored.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test in this process
        }
    }

    /** After each test: ends its services and socket session, as the end of the process would. */
    static void tearDown() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        // The socket session is ended only after the services are destroyed and the map is
        // cleared.
        TestPeer.endSocketSession();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, its clock moving on with the real one (for the app's postDelayed steps),
     * with short sleeps for background work, until probe gives a non-null, non-false value.
     */
    static <T> T await(String what, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + DEADLINE_MS;
        while (true) {
            // idleFor moves the looper's fake clock on by 50 ms and runs whatever falls due, so a
            // postDelayed of 1000 ms runs after about 20 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Services started or stopped by the work just run are handled before the probe, so
            // the probe sees their effects in the same round.
            runStartedServices();
            T value = probe.call();
            // A Boolean probe counts as done only when it is true; any other non-null value, such
            // as an Intent or a View, is returned to the caller.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked after the probe, so a result that arrives in the last round
            // is still returned.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The real sleep gives background threads, such as network calls, time to finish and
            // post their results back to the main looper.
            Thread.sleep(50);
        }
    }

    /** Waits for the next activity the app starts, checks its class and opens it. */
    static <A extends Activity> A next(Class<A> expected) throws Exception {
        Intent intent = await("start of " + expected.getSimpleName(), () -> shadowOf(app()).getNextStartedActivity());
        // The component is checked before the activity is built, so a wrong screen fails the test
        // instead of being opened.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(expected, intent).setup().get();
        // setup() takes the activity through create, start and resume; this idle then runs
        // whatever those steps posted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Stops the services the app stopped, then creates (once) and starts each one it asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws Exception {
        Intent intent;
        // Stops are handled before starts, so a service stopped and started again in the same
        // round gets a fresh controller and a new onCreate.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            // A stop for a service that was never started here finds nothing in the map and is
            // skipped.
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            // The start id passed here is the map's size, so repeated starts of the same service,
            // with no new services in between, get the same id.
            controller.withIntent(intent).startCommand(0, services.size());
        }
    }

    /** Signs in over REST and follows the splash screen to the dashboard, as a signed-in agent's start does. */
    static DashboardActivity dashboard(String email, String password) throws Exception {
        // The session is stored before the splash runs, so the splash finds a signed-in agent and
        // routes to the dashboard.
        storeSession(email, password);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(DashboardActivity.class);
    }

    /** The first view under root showing this text. */
    public static View withText(View root, String text) {
        // contentEquals compares characters only, so spans in the shown text do not affect the
        // match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first in child order, and the first match wins even if that view is
        // not visible.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a toast with this text was shown. */
    static void awaitToast(String text) throws Exception {
        await("toast \"" + text + "\"", () -> ShadowToast.showedToast(text));
    }

    /** The data binding of an activity's content view. */
    public static <B extends ViewDataBinding> B binding(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child is the inflated layout root; getBinding returns null if
        // that root was not bound.
        return DataBindingUtil.getBinding(content.getChildAt(0));
    }

    /**
     * Signs in over REST and stores the session as the app's sign-in does, for tests that start
     * with a signed-in agent; gives the signed-in user.
     */
    public static JSONObject storeSession(String email, String password) throws Exception {
        JSONObject user = StandInServer.signIn(email, password);
        SharedPreferenceHelper.putString("auth-email", user.getString("email"));
        SharedPreferenceHelper.putString("auth-key", user.getString("key"));
        SharedPreferenceHelper.putString("auth-token", user.getString("token"));
        // These are the keys the tests read back; acc_uid and auth-token decide whether the splash
        // treats the agent as signed in.
        SharedPreferenceHelper.putString("acc_uid", user.getString("account_uid"));
        return user;
    }
}
