/*
 * Drives the dashboard as a signed-in agent to its second tab, waits for the leads list to lay out
 * two rows, and checks their order and labels and the extra row that a loading state adds. It then
 * follows a tapped row into the profile detail screen and waits for that screen's chat history and
 * customer profile to fill. The second test builds the detail screen directly for an id the server
 * has no lead for and expects an error toast. Each check polls through AppDriver.await because the
 * lists fill asynchronously.
 */
package com.elsalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.app.Util.LoadState;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.ProfileDetailActivity;
import com.elsalix.app.adapters.VisitorPagedAdapter;
import com.elsalix.app.screens.ComingSoonFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Profile tab lists the leads and a row opens the lead's profile detail with its chat
 * history and customer profile, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadsJobTest extends ServerJobs {
    @Test
    public void profileTabListsLeadsAndRowOpensProfileDetail() throws Exception {
        DashboardActivity dashboard = AppDriver.dashboard("anna@northwind.test", "secret1");
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The supplier returns null until the ComingSoonFragment has a view and its list has
        // exactly two rows, so await keeps polling. The non-null RecyclerView it returns becomes
        // leads.
        RecyclerView leads = AppDriver.await("leads", () -> {
            for (Fragment tab : dashboard.getSupportFragmentManager().getFragments()) {
                if (tab instanceof ComingSoonFragment && tab.getView() != null) {
                    RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
                    return list.getChildCount() == 2 ? list : null;
                }
            }
            return null;
        });
        // Newest chat first; the unnamed lead shows as "#" and its id.
        assertNotNull(AppDriver.withText(leads.getChildAt(0), "#502"));
        assertNotNull(AppDriver.withText(leads.getChildAt(1), "Clara Diaz"));
        // While a page loads, its row follows the leads.
        ((VisitorPagedAdapter) leads.getAdapter()).setLoadState(LoadState.LOADING);
        // The loading state adds one row, taking the count from 2 to 3. The second row is still
        // the named lead, which shows the extra row goes after the leads rather than before them.
        AppDriver.await("loading row", () -> leads.getChildCount() == 3);
        assertNotNull(AppDriver.withText(leads.getChildAt(1), "Clara Diaz"));
        ((VisitorPagedAdapter) leads.getAdapter()).setLoadState(LoadState.SUCCESS);
        AppDriver.await("loading row gone", () -> leads.getChildCount() == 2);
        // Row index 1 is the named lead, and the visitor_id of 501 checked below ties the detail
        // screen to that row.
        leads.getChildAt(1).performClick();

        ProfileDetailActivity detail = AppDriver.next(ProfileDetailActivity.class);
        assertEquals("501", detail.getIntent().getStringExtra("visitor_id"));
        AppDriver.await("chat history", () -> {
            RecyclerView history = detail.findViewById(R.id.rvChatHistory);
            // Waits until the adapter is attached and holds exactly one history entry.
            return history.getAdapter() != null && history.getAdapter().getItemCount() == 1;
        });
        AppDriver.await("customer profile", () -> AppDriver.withText(detail.getWindow().getDecorView(), "clara@example.test"));
    }

    @Test
    public void profileDetailOfUnknownLeadSaysSo() throws Exception {
        // Signing in first gives the detail screen a session; the screen is then built from a
        // hand-made intent instead of a tapped row.
        AppDriver.dashboard("anna@northwind.test", "secret1");
        Robolectric.buildActivity(ProfileDetailActivity.class,
                new Intent().putExtra("thread_id", "999").putExtra("visitor_id", "999")).setup();
        AppDriver.awaitToast("Something went wrong");
    }
}
