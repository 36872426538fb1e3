/*
 * Checks the dashboard's Live tab as socket events move visitors between sections: online, pending
 * after chat_start, active once a chat is opened, and absent once the visitor leaves. Section
 * membership is read by visitor name with LiveSession.section. One test stubs the chat-added sound
 * in ShadowMediaPlayer and records each player created. Another destroys the dashboard and
 * observes its view model. The last applies the profile access level and checks which sections
 * remain.
 */
package com.elsalix.app.live;

import static com.elsalix.app.live.LiveSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.login.VisitorListViewModel;
import com.elsalix.app.screens.VisitorListFragment;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.sdk.model.VisitorData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dashboard's Live tab, fed by the socket, and opening a chat from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifLibraryLoader.class)
public class LiveVisitorListTest {

    @Test
    public void visitorComesOnlineAsksForChatAndIsTakenFromTheList() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1")) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            Uri sound = Uri.parse("android.resource://" + dashboard.getPackageName() + "/raw/new_chat_added");
            DataSource chatAdded = DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound);
            // The resource gets a 500 ms duration and no preparation delay, so ShadowMediaPlayer
            // can play it to completion.
            ShadowMediaPlayer.addMediaInfo(chatAdded, new ShadowMediaPlayer.MediaInfo(500, 0));
            List<MediaPlayer> played = new ArrayList<>();
            // Each MediaPlayer created from here on is recorded, so the chat-added sound can be
            // found.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
            try (LiveSession.Visitor vera = live.visitor("Vera")) {
                waitFor(() -> "Online Visitors".equals(LiveSession.section("Vera")));

                vera.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Vera"), "Hello there", false);
                waitFor(() -> "Pending Chats".equals(LiveSession.section("Vera")));
                // The first player created must reach PLAYBACK_COMPLETED, and it must be the
                // chat-added sound.
                waitFor(() -> !played.isEmpty() && shadowOf(played.get(0)).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
                assertEquals(chatAdded, shadowOf(played.get(0)).getDataSource());

                LiveSession.row("Vera").performClick();
                Intent open = shadowOf(dashboard).getNextStartedActivity();
                assertEquals(LiveChatActivity.class.getName(), open.getComponent().getClassName());
                // The started intent is built into the chat screen by hand, since Robolectric only
                // records it.
                Robolectric.buildActivity(LiveChatActivity.class, open).setup();
                waitFor(() -> "Active Chats".equals(LiveSession.section("Vera")));
            }
            // Leaving the inner try closes the visitor, who must then drop out of every section.
            waitFor(() -> LiveSession.section("Vera") == null);
        }
    }

    @Test
    public void tappingAnOnlineVisitorStartsAChat() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            waitFor(() -> "Online Visitors".equals(LiveSession.section("Vera")));
            LiveSession.openChat(dashboard, "Vera");
            waitFor(() -> "Active Chats".equals(LiveSession.section("Vera")));
            // The created chat must be recorded as active rather than pending.
            waitFor(() -> vera.createdChats.stream().anyMatch(c -> c.contains("\"status\":\"active\"")));
        }
    }

    @Test
    public void aClosedDashboardsListIsToldNoMore() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1")) {
            ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
            VisitorListViewModel model = null;
            for (Fragment tab : dashboard.get().getSupportFragmentManager().getFragments()) {
                // The view model comes from the VisitorListFragment's provider before destroy, so
                // it is the one the destroyed dashboard used.
                if (tab instanceof VisitorListFragment) model = new ViewModelProvider(tab).get(VisitorListViewModel.class);
            }
            dashboard.pause().stop().destroy();
            List<List<Visitor>> told = new ArrayList<>();
            // An observer added now receives the value already held, which is the single call
            // expected. A visitor coming online afterwards must add none.
            model.getVisitors().observeForever(told::add);
            try (LiveSession.Visitor vera = live.visitor("Vera")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertEquals(1, told.size());
            }
        }
    }

    @Test
    public void sectionsAndTheProfileAccessFilter() throws Exception {
        // Here the screen's agent is the second account, and the first one joins as another agent.
        try (LiveSession live = new LiveSession("ben@northwind.test", "secret2");
             LiveSession.Visitor anna = live.agent("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera");
             LiveSession.Visitor walt = live.visitor("Walt");
             LiveSession.Visitor zoe = live.visitor("Zoe");
             LiveSession.Visitor xena = live.visitor("Xena")) {
            Robolectric.buildActivity(DashboardActivity.class).setup();
            walt.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Walt"), "Hi", false);
            // Zoe asks Support, which only Anna is in.
            zoe.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Zoe").put("department", "1"), "Hi", false);
            // The ack result at index 1 is the chat that the other agent then accepts.
            JSONObject xenaChat = (JSONObject) xena.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Xena"), "Hi", false)[1];
            anna.call("chat_accept", xenaChat.getString("id"));
            // Ben is invited to Walt's chat; Xena's is Anna's, so Ben sees her as online.
            waitFor(() -> "Pending Chats".equals(LiveSession.section("Walt")) && "Online Visitors".equals(LiveSession.section("Vera"))
                    && "Online Visitors".equals(LiveSession.section("Xena")) && "Pending Chats".equals(LiveSession.section("Zoe")));

            // With profile access, an agent sees only the chats he is in or invited to.
            VisitorData.mAccount.getSettings().profile_access_level = "1";
            try (LiveSession.Visitor yuri = live.visitor("Yuri")) {
                waitFor(() -> "Online Visitors".equals(LiveSession.section("Yuri")));
                // Under the filter, Zoe's Support chat and Xena's chat, accepted by the other
                // agent, are hidden. The chat this agent is invited to and the online visitor
                // stay.
                assertEquals(null, LiveSession.section("Zoe"));
                assertEquals(null, LiveSession.section("Xena"));
                assertEquals("Pending Chats", LiveSession.section("Walt"));
                assertEquals("Online Visitors", LiveSession.section("Vera"));
            }
        }
    }
}
