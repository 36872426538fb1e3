/*
 * Drives LoginActivity's form under Robolectric through a helper that fills both fields and taps
 * the login button. One test checks the refusal toasts in the order the form checks them. The
 * other signs in against a StandInServer and expects the dashboard to be started and the session
 * to be stored.
 */
package com.elsalix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.elsalix.app.StandInServer;
import com.elsalix.app.Util.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Email and password sign-in through activity_main's binding and its LoginViewModel.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {

    private static void submit(LoginActivity activity, String email, String password) {
        activity.binding.emailField.setText(email);
        activity.binding.passwordField.setText(password);
        // The login button is the form's third child (binding slot 3, no field of its own).
        ((ViewGroup) activity.binding.emailField.getParent()).getChildAt(2).performClick();
    }

    /**
     * No StandInServer runs here: each form is refused with a toast before any sign-in. Each check
     * reads only the latest toast, so the three cases must stay in this order.
     */
    @Test
    public void emptyFieldAndBadEmailAreRefused() {
        try (ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity activity = controller.get();
            submit(activity, "", "secret1");
            assertEquals("Email cannot be blank", ShadowToast.getTextOfLatestToast());
            // An address without a domain suffix passes the blank check but fails the format
            // check.
            submit(activity, "anna@northwind", "secret1");
            assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
            // With a valid address, an empty password fails the six-character minimum; "secret1",
            // with seven characters, passes it in the cases above.
            submit(activity, "anna@northwind.test", "");
            assertEquals("Password should be at least 6 characters long", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void goodFormSignsInAndOpensDashboard() throws Exception {
        // The server is the first resource, so it is closed after the activity.
        try (StandInServer server = new StandInServer();
             ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity activity = controller.get();
            submit(activity, "anna@northwind.test", "secret1");
            Intent next = null;
            // The sign-in answer arrives off the main thread. Each round runs the main looper's
            // posted work and then looks for a started activity, for at most 200 rounds with a 50
            // ms sleep each, about 10 s.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            assertNotNull(next);
            assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("ACC101", SharedPreferenceHelper.getString("acc_uid", null));
            assertNotNull(SharedPreferenceHelper.getString("auth-token", null));
        }
    }
}
