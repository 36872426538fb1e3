/*
 * Runs a host app's whole path into the SDK's chat screens under Robolectric. The configured
 * HostApplication initialises the SDK, and the test builds the socket service from the intent that
 * init queued. It then starts HostActivity and clicks its button. Each screen the SDK starts is
 * read from a shadow's started-activity queue and built by start, with idle between steps so the
 * main looper and the socket threads can catch up. The StandInServer is shared by the whole class
 * and closed after its tests.
 */
package com.elsalix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.app.StandInServer;
import com.elsalix.socket.SocketBackgroundService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A host app embedding the visitor SDK: its Application starts the SDK, its Activity opens the
 * support chat. Runs under Robolectric against the stand-in server: mvn -B test -Dtest=ExampleHostApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleHostApp.HostApplication.class)
public class ExampleHostApp {

    /** The host's Application: one call starts the visitor session for account ACC101. */
    public static class HostApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // Called after super.onCreate so the Application is set up before the SDK uses it;
            // Robolectric creates this Application for each test because of the @Config above.
            AcquireApp.init(this, "ACC101");
        }
    }

    /** The host's screen: a button that opens the support chat. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button help = new Button(this);
            help.setText("Chat with us");
            help.setOnClickListener(v -> AcquireApp.getInstance().startSupportChat());
            setContentView(help);
        }
    }

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric doesn't create started services: build the SDK's socket service as Android would.
        Robolectric.buildService(SocketBackgroundService.class, shadowOf(app).getNextStartedService()).create();
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Three seconds of wall-clock idling let the service's socket work run before the button
        // is pressed.
        idle(3000);
        ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The SDK's screens: the thread list, which opens a new chat with its pre-chat form.
        Activity list = start(shadowOf(app).getNextStartedActivity());
        idle(2000);
        Activity chat = start(shadowOf(list).getNextStartedActivity());
        idle(1000);
        System.out.println("SCREEN " + chat.getClass().getSimpleName() + ": "
                + ((TextView) chat.findViewById(AppResources.IdRes.txtTitle)).getText());
    }

    /**
     * Builds whichever activity the intent names; the intent must carry an explicit component, and
     * an unknown class name throws ClassNotFoundException.
     */
    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idles the main looper every 50 ms until the wall-clock time has passed, with no condition to
     * stop early; 3000 ms gives about 60 rounds.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
