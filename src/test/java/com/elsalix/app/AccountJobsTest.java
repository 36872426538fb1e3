/*
 * Drives the signed-in dashboard through AppDriver against the StandInServer that ServerJobs
 * starts once per class, then checks what the app stored in SharedPreferenceHelper or which
 * activity or intent it started. The two failure tests point the elsalix.server property elsewhere
 * for a single action and restore server.url in a finally block, so every later test in the class
 * still reaches the shared server. pickSecondAccount serves both switch tests and waits for the
 * account list first, because the picker is built from it.
 */
package com.elsalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LoginActivity;
import com.elsalix.app.live.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Switching account from the dashboard's account picker, logout, the drawer's links and exit, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerJobs {
    @Test
    public void accountPickerSwitchesAccount() throws Exception {
        pickSecondAccount(AppDriver.dashboard("anna@northwind.test", "secret1"));
        // The switch ends with the app starting a new DashboardActivity, and next() waits for that
        // start, so the preferences read below already hold the new account.
        AppDriver.next(DashboardActivity.class);
        assertEquals("ACC102", SharedPreferenceHelper.getString("acc_uid", null));
        assertEquals("102", SharedPreferenceHelper.getString("cur_acc_id", null));
    }

    @Test
    public void accountSwitchWithServerUnreachableShowsError() throws Exception {
        DashboardActivity dashboard = AppDriver.dashboard("anna@northwind.test", "secret1");
        // The dashboard has already loaded with the real URL, so only the switch request made
        // after this line should fail.
        System.setProperty("elsalix.server", "http://127.0.0.1:9");
        try {
            pickSecondAccount(dashboard);
            AppDriver.awaitToast("Error while switching account");
        } finally {
            // Restored even if the toast wait times out, because the other tests in the class
            // share this property.
            System.setProperty("elsalix.server", server.url);
        }
        // The failed switch leaves the first account's uid in place.
        assertEquals("ACC101", SharedPreferenceHelper.getString("acc_uid", null));
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        DashboardActivity dashboard = AppDriver.dashboard("anna@northwind.test", "secret1");
        dashboard.findViewById(R.id.navbar_item_logout).performClick();
        AppDriver.next(LoginActivity.class);
        // A successful logout removes both the account uid and the auth token, so both keys read
        // back as the null default.
        assertNull(SharedPreferenceHelper.getString("acc_uid", null));
        assertNull(SharedPreferenceHelper.getString("auth-token", null));
    }

    @Test
    public void logoutWithServerUnreachableKeepsSession() throws Exception {
        DashboardActivity dashboard = AppDriver.dashboard("anna@northwind.test", "secret1");
        System.setProperty("elsalix.server", "http://127.0.0.1:9");
        try {
            dashboard.findViewById(R.id.navbar_item_logout).performClick();
            AppDriver.awaitToast("Error while logging out");
        } finally {
            System.setProperty("elsalix.server", server.url);
        }
        // Unlike the successful logout, no LoginActivity is expected, and the stored uid survives.
        assertEquals("ACC101", SharedPreferenceHelper.getString("acc_uid", null));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void drawerSupportLinkOpensTheSiteAndExitAsksThenCloses() throws Exception {
        DashboardActivity dashboard = AppDriver.dashboard("anna@northwind.test", "secret1");
        dashboard.findViewById(R.id.navbar_item_support).performClick();
        // Support leaves the app with a VIEW intent; getNextStartedActivity only takes it from the
        // queue and opens nothing.
        Intent site = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://chatdesk.example/", site.getDataString());

        // On a 360x640 dp screen the drawer's list scrolls down to Exit.
        View exit = dashboard.findViewById(R.id.navbar_item_exit);
        // Exit's grandparent is taken to be the drawer's ScrollView, and this cast fails if that
        // nesting changes.
        ScrollView items = (ScrollView) exit.getParent().getParent();
        // This checks the precondition for the scroll: Exit's bottom edge lies below the visible
        // height at this screen size.
        assertTrue(exit.getBottom() > items.getHeight());
        items.scrollTo(0, exit.getBottom());
        // ScrollView clamps scrollTo to its content end, so this equality holds only when Exit
        // ends the scrolled content. For example, content 800 high in a view 500 high clamps
        // scrollY to 300, and 300 + 500 = 800.
        assertEquals(exit.getBottom(), items.getScrollY() + items.getHeight());
        exit.performClick();
        // Checking for a showing AlertDialog avoids matching an older dialog that ShadowDialog
        // still reports as the latest.
        AppDriver.await("exit question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Exit has to ask first: the activity must not be finishing before the positive button is
        // pressed.
        assertFalse(dashboard.isFinishing());
        LiveSession.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.await("exit", dashboard::isFinishing);
    }

    /** Waits for the account list, opens the picker from the drawer's user row and picks the second account. */
    private static void pickSecondAccount(DashboardActivity dashboard) throws Exception {
        // The picker lists AppController's accounts, so it is opened only once both have arrived;
        // list position 1 is then the second account.
        AppDriver.await("accounts", () -> AppController.getInstance().accounts != null && AppController.getInstance().accounts.length == 2);
        dashboard.findViewById(R.id.llUser).performClick();
        Dialog picker = AppDriver.await("account picker", ShadowDialog::getLatestDialog);
        ListView list = picker.findViewById(R.id.listUser);
        shadowOf(list).performItemClick(1);
    }
}
