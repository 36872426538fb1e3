package com.elsalix.app.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.elsalix.app.AppController;
import com.elsalix.app.activities.LoginActivity;
import com.elsalix.app.activities.SplashActivity;
import com.elsalix.app.fcm.MyFirebaseMessagingService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The keys the app writes through SharedPreferenceHelper, read where SplashActivity and AcquireApp
 * read them.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceHelperTest {

    @Test
    public void pushTokenIsStoredWhereAcquireAppReadsIt() {
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onNewToken("token-1");
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(AppController.getAppContext()).getString("fb_token", ""));
    }

    @Test
    public void logoutClearsTheAccountSoSplashOpensLogin() throws Exception {
        SharedPreferenceHelper.putString("acc_uid", "ACC101");
        AppController.getInstance().onLogout();
        shadowOf(AppController.getInstance()).getNextStartedActivity();
        try (ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(controller.get()).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
