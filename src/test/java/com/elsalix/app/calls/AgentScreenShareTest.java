package com.elsalix.app.calls;

import static com.elsalix.app.live.LiveSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.elsalix.app.R;
import com.elsalix.app.activities.CobrowseActivity;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.activities.ScreenShareActivity;
import com.elsalix.app.live.LiveSession;
import com.elsalix.app.live.ShadowGifLibraryLoader;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.TestPeer;

import io.socket.client.Ack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 16: from a live chat the agent asks the visitor (the test's own sockets, in its co-browse
 * room as the SDK joins it) to share the screen and is refused; the co-browse page opens for the
 * chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifLibraryLoader.class)
public class AgentScreenShareTest {

    @Test
    public void visitorRefusesTheShareRequestAndTheCoBrowsePageOpens() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             TestPeer veraChat = new TestPeer(live.server.url, "/a-ACC101/socket.io");
             TestPeer veraSignal = new TestPeer(live.server.url, "/signaling/a-ACC101/socket.io")) {
            JSONObject session = (JSONObject) veraChat.listen("so_event_chat").call("start_session",
                    new JSONObject().put("account", "ACC101").put("type", "visitor").put("name", "Vera"))[1];
            JSONObject client = session.getJSONObject("myself").getJSONObject("client");
            veraSignal.call("register", client.getString("id"), client.getString("key"), new JSONObject());
            String room = "cobrowse_" + session.getJSONObject("myself").get("id");
            veraSignal.listen(room).call("join", room, true);
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            veraChat.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Vera"), "Hello", false);
            waitFor(() -> "Pending Chats".equals(LiveSession.section("Vera")));
            LiveChatActivity chat = LiveSession.openChat(dashboard, "Vera");
            waitFor(() -> ChatSocketManager.getInstance().chatSessionId != null);

            shadowOf(chat).clickMenuItem(R.id.screenShare);
            Intent intent = shadowOf(chat).getNextStartedActivity();
            ScreenShareActivity share = Robolectric.buildActivity(ScreenShareActivity.class, intent).setup().get();
            share.findViewById(R.id.btnRequestScreen).performClick();
            Object[] ask = veraSignal.await(room, e -> "share".equals(e[2]));
            ((Ack) ask[ask.length - 1]).call(false);
            waitFor(() -> ShadowToast.showedToast("The visitor declined to share the screen."));

            shadowOf(chat).clickMenuItem(R.id.cobMenu);
            CobrowseActivity cobrowse = Robolectric.buildActivity(CobrowseActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            WebView page = cobrowse.findViewById(R.id.wvCob);
            assertEquals(live.server.url + "/bare-backend-android.html", shadowOf(page).getLastLoadedUrl());
            TestPeer.endSession();
        }
    }
}
