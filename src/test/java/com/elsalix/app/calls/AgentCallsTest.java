/*
 * Puts the agent's app in a live chat against a visitor played by two TestPeer sockets, one on the
 * chat namespace and one on the signalling namespace. The tests act out the visitor's side of the
 * call protocol by hand: they await and ack offers, emit candidates and wait for hangups. setUp
 * opens the session and both peers, and tearDown ends the peer session and then closes them in
 * reverse order. The three call tests first post the account's communication settings and grant
 * camera and audio permissions, then start the visitor and open the chat through the dashboard.
 * The co-browse test skips the settings and joins its room before the chat opens.
 */
package com.elsalix.app.calls;

import static com.elsalix.app.live.LiveSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Chronometer;

import com.elsalix.AppResources;
import com.elsalix.app.AppDriver;
import com.elsalix.app.R;
import com.elsalix.app.activities.CobrowseActivity;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.activities.ScreenShareActivity;
import com.elsalix.app.databinding.LiveChatActivityBinding;
import com.elsalix.app.live.LiveSession;
import com.elsalix.app.live.ShadowGifLibraryLoader;
import com.elsalix.call.CallManager;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.TestPeer;

import io.socket.client.Ack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * From a live chat with the visitor Vera (the test's own sockets: her chat and, as
 * the SDK joins them, her signalling rooms): the agent's audio call is answered and hung up; her
 * audio call is answered, connects and is hung up, or ends when the chat is closed while no chat
 * is current; her screen-share request is refused and the
 * co-browse page opens for the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifLibraryLoader.class)
public class AgentCallsTest {
    private LiveSession live;
    private TestPeer veraChat;
    private TestPeer veraSignal;
    /**
     * Set only by answerVerasCall, so the close-chat test can click this screen's menu. The other
     * tests keep their own local chat.
     */
    private LiveChatActivity chat;

    @Before
    public void setUp() throws Exception {
        live = new LiveSession("anna@northwind.test", "secret1");
        // These paths are the account's chat and signalling Socket.IO namespaces, both on the
        // server this session started.
        veraChat = new TestPeer(live.server.url, "/a-ACC101/socket.io");
        veraSignal = new TestPeer(live.server.url, "/signaling/a-ACC101/socket.io");
    }

    @After
    public void tearDown() throws Exception {
        TestPeer.endSession();
        veraSignal.close();
        veraChat.close();
        live.close();
    }

    @Test
    public void agentsAudioCallIsAnsweredAndHungUp() throws Exception {
        // This enables voice and video calls, and it is posted before the visitor starts and the
        // chat opens.
        TestPeer.post(live.server.url, "/admin/account", new JSONObject().put("account", "ACC101")
                .put("settings", new JSONObject().put("communication_enable", "chat,voice_call,video_call")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        startVera();
        LiveChatActivity chat = openChat();

        LiveChatActivityBinding binding = AppDriver.binding(chat);
        binding.toolbarLayout.audioCallButton.performClick();
        // The agent's click makes a chat 'data' event carrying room_id reach the visitor, and the
        // call's room is that id with rtcroom_ in front. In these event arrays the event name sits
        // at index 2 and its payload at index 3.
        String room = "rtcroom_" + ((JSONObject) veraChat.await("so_event_chat", e -> "data".equals(e[2]) && ((JSONObject) e[3]).has("room_id"))[3]).getString("room_id");
        veraSignal.listen(room).call("join", room, false);
        // Only offers that carry a call description are kept. offer[1] and offer[4] are echoed in
        // the replies below, and offer[5] is the ack that answers the offer.
        Object[] offer = veraSignal.await(room, e -> "offer".equals(e[2]) && ((JSONObject) e[3]).has("call"));
        assertEquals("audio", ((JSONObject) offer[3]).getString("callType"));
        ((Ack) offer[5]).call(new JSONObject().put("type", "answer").put("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\n"));
        // The candidate goes out on an event named from offer[1], a dot and the room, the same
        // name the reply uses.
        veraSignal.socket.emit(offer[1] + "." + room, "candidateOut", new JSONObject().put("sdpMid", "audio").put("sdpMLineIndex", 0)
                .put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host generation 0"), offer[4]);
        // Waits for the agent's own candidate to arrive as candidateIn before the call state is
        // checked.
        veraSignal.await(room, e -> "candidateIn".equals(e[2]));

        // connected: the controls show and the call timer has been started
        TestPeer.idleUntil("call connected", () -> CallManager.callView.findViewById(AppResources.IdRes.action_buttons).getVisibility() == View.VISIBLE
                && (boolean) ReflectionHelpers.getField(CallManager.getInstance(), "chronometerStarted"));
        assertTrue(CallManager.callDialog.isShowing());
        // Her own offer during the call is kept for the agent's answer.
        veraSignal.socket.emit(offer[1] + "." + room, new Object[]{"offer", new JSONObject().put("call", new JSONObject().put("type", "offer")
                .put("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\n")).put("callback", "required").put("callType", "audio"), offer[4]}, reply -> { });
        // A non-null ackCallback on the socket manager shows the mid-call offer's callback was
        // stored rather than dropped.
        TestPeer.idleUntil("her offer kept", () -> ChatSocketManager.getInstance().ackCallback != null);
        Chronometer timer = CallManager.callView.findViewById(AppResources.IdRes.call_timing_view);
        // The timer text is read before the window becomes visible, so it can be compared after
        // time passes.
        String shown = timer.getText().toString();
        // The window manager's part: Robolectric never makes the call dialog's window visible.
        ReflectionHelpers.callInstanceMethod(CallManager.callDialog.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Advancing the main looper 3 seconds lets the chronometer tick, so its text must differ
        // from the one read before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(shown, timer.getText().toString());

        CallManager.callView.findViewById(AppResources.IdRes.button_end_call).performClick();
        // After the end-call click and 2 seconds of idling, the peer must see a hangup and the
        // CallManager singleton must be cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        veraSignal.await(room, e -> "hangup".equals(e[2]));
        assertNull(CallManager.getInstance());
    }

    @Test
    public void visitorsCallIsAnsweredAndConnects() throws Exception {
        // answerVerasCall returns only once the call is connected, so this test just hangs up and
        // waits for the hangup in the room.
        String room = answerVerasCall();
        CallManager.callView.findViewById(AppResources.IdRes.button_end_call).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        veraSignal.await(room, e -> "hangup".equals(e[2]));
    }

    @Test
    public void closingTheChatWithNoCurrentSessionDuringACallEndsTheCall() throws Exception {
        answerVerasCall();
        // Another chat screen's close lets the current session go.
        ChatSocketManager.getInstance().chatSessionId = null;
        shadowOf(chat).clickMenuItem(R.id.closeChat);
        shadowOf(Looper.getMainLooper()).idle();
        // The call is already over at the menu click, before the confirmation dialog is answered.
        assertFalse(CallManager.inCall);
        LiveSession.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // With no current session, confirming the close shows only this toast.
        assertEquals("Chat not stared yet", ShadowToast.getTextOfLatestToast());
    }

    /** Vera calls from her open chat and the agent answers; gives the call's room once it is connected. */
    private String answerVerasCall() throws Exception {
        // Unlike the agent-call test, this enables voice calls but not video.
        TestPeer.post(live.server.url, "/admin/account", new JSONObject().put("account", "ACC101")
                .put("settings", new JSONObject().put("communication_enable", "chat,voice_call")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        startVera();
        chat = openChat();
        // Here the visitor asks for the rtcroom module with a 'data' event, and the room_id comes
        // from the ack result at index 1.
        String room = "rtcroom_" + ((JSONObject) veraChat.call("so_event_chat", ChatSocketManager.getInstance().chatSessionId, "data", new JSONObject()
                .put("params", new JSONObject().put("modules", new JSONObject().put("rtcroom", true))))[1]).getString("room_id");
        veraSignal.listen(room).call("join", room, false);
        // The agent's join carries a string at index 3, which then serves as the event name for
        // the visitor's offer and candidate.
        String agent = (String) veraSignal.await(room, e -> "join".equals(e[2]))[3];
        veraSignal.socket.emit(agent, new Object[]{"offer", new JSONObject().put("call", new JSONObject().put("type", "offer")
                .put("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\n")).put("callback", "required").put("callType", "audio"), 1234567}, reply -> { });
        veraSignal.socket.emit(agent, "candidateIn", new JSONObject().put("sdpMid", "0").put("sdpMLineIndex", 0)
                .put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host generation 0"), 1234567);
        // Ringing means the CallManager exists and its incoming-call panel is visible, and accept
        // is clicked only after that.
        TestPeer.idleUntil("ringing", () -> CallManager.getInstance() != null
                && CallManager.callView.findViewById(AppResources.IdRes.incoming_call).getVisibility() == View.VISIBLE);
        CallManager.callView.findViewById(AppResources.IdRes.button_accept_audio).performClick();
        // Connection is read from two private fields through reflection: iceConnected and
        // chronometerStarted must both be true.
        TestPeer.idleUntil("call connected", () -> (boolean) ReflectionHelpers.getField(CallManager.getInstance(), "iceConnected")
                && (boolean) ReflectionHelpers.getField(CallManager.getInstance(), "chronometerStarted"));
        return room;
    }

    @Test
    public void visitorRefusesTheShareRequestAndTheCoBrowsePageOpens() throws Exception {
        // The co-browse room is named from the visitor's id. The peer joins it with true, where
        // the call rooms used false.
        String room = "cobrowse_" + startVera().get("id");
        veraSignal.listen(room).call("join", room, true);
        LiveChatActivity chat = openChat();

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
        // The WebView must have loaded a fixed page on the session's own server.
        assertEquals(live.server.url + "/bare-backend-android.html", shadowOf(page).getLastLoadedUrl());
    }

    /** Vera's visitor session on her chat socket, registered on her signalling socket; gives her "myself". */
    private JSONObject startVera() throws Exception {
        // The start_session ack result at index 1 holds myself. Its client id and key register the
        // same visitor on the signalling peer.
        JSONObject myself = ((JSONObject) veraChat.listen("so_event_chat").call("start_session",
                new JSONObject().put("account", "ACC101").put("type", "visitor").put("name", "Vera"))[1]).getJSONObject("myself");
        JSONObject client = myself.getJSONObject("client");
        veraSignal.call("register", client.getString("id"), client.getString("key"), new JSONObject());
        return myself;
    }

    /** Vera asks for a chat and the agent opens it from the dashboard. */
    private LiveChatActivity openChat() throws Exception {
        // The dashboard is built before the visitor asks for a chat, so the pending row can be
        // found on it.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        veraChat.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Vera"), "Hello", false);
        waitFor(() -> "Pending Chats".equals(LiveSession.section("Vera")));
        LiveChatActivity chat = LiveSession.openChat(dashboard, "Vera");
        // Returns only once the socket manager holds a session id, which the call steps read.
        waitFor(() -> ChatSocketManager.getInstance().chatSessionId != null);
        return chat;
    }
}
