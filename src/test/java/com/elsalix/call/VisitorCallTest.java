/*
 * Runs the SDK's visitor side against a test server, with two agent sockets from AgentPeers:
 * agentChat carries chat events, and agentSignal carries call-room signalling. The first test
 * allows only voice calls in the plan, checks that a video call is refused, then places an audio
 * call twice; each time the agent accepts the invite, reads the room id from the chat's data
 * event, joins the room, receives the offer and hangs up, then ends the chat. The second test
 * allows video, has the agent start a chat and a room, and rings the visitor twice through
 * ringAndAnswer: the first call is declined, and the second is answered with video and waits for
 * the call to connect. After each hangup the main looper is idled and CallManager's instance must
 * be gone.
 */
package com.elsalix.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.AgentPeers;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.SocketBackgroundService;
import com.elsalix.socket.TestPeer;

import org.json.JSONArray;
import org.json.JSONObject;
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
 * A visitor's call from the host app. With only voice calls in the plan (the test's own
 * POST /admin/account), a video call stops at the plan gate and an audio call reaches the agent
 * (the test's own sockets) as an audio chat whose offer comes over the call room; the agent's video
 * call rings, is declined, and rings again and is answered and connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorCallTest extends AgentPeers {

    @Test
    public void videoCallStopsAtThePlanGateAndAnAudioCallReachesTheAgent() throws Exception {
        // The plan's communication_enable list leaves out video_call.
        TestPeer.post(server.url, "/admin/account", new JSONObject().put("account", "ACC101")
                .put("settings", new JSONObject().put("communication_enable", "chat,voice_call")));
        // Both events are listened for before the visitor connects, so the invites the calls
        // produce can be awaited later.
        agentChat.listen("invite_chat_add", "so_event_chat");
        agentChat.startAgent(agentSignal, "anna@northwind.test", "secret1");
        AcquireApp.initWithServer(RuntimeEnvironment.getApplication(), server.url, "ACC101");
        // The background socket service is created and started by hand through Robolectric's
        // service controller.
        Robolectric.buildService(SocketBackgroundService.class, new Intent()).create().startCommand(0, 1);
        AQR_BaseActivity host = Robolectric.buildActivity(AQR_BaseActivity.class).setup().get();
        // Calls are placed only once the visitor's session reports an agent available.
        TestPeer.idleUntil("visitor session", () -> ChatSocketManager.getInstance().agentAvailable);

        AcquireApp.getInstance().startSupportChat(host, CallType.VIDEO);
        // The video call is refused with the plan toast before any chat is made.
        assertEquals("Your plan does not include this feature.", ShadowToast.getTextOfLatestToast());

        // The agent closes each call's chat; the visitor's next call starts a chat of its own.
        String ended = "";
        for (int call = 0; call < 2; call++) {
            AcquireApp.getInstance().startSupportChat(host, CallType.AUDIO);
            // The lambda below needs an effectively final copy of the previous round's chat id.
            final String last = ended;
            // Matches an audio invite whose id differs from the chat closed in the previous round,
            // so the second round cannot pick up the first chat's invite; element 1 is the chat
            // JSON.
            JSONObject chat = (JSONObject) agentChat.await("invite_chat_add", e -> "audio".equals(((JSONObject) e[1]).optString("type")) && !last.equals(((JSONObject) e[1]).optString("id")))[1];
            agentChat.call("chat_accept", chat.getString("id"));
            // In so_event_chat, element 1 is the chat id, element 2 is "data" and element 3 is the
            // payload; only a payload with room_id is taken.
            String roomId = ((JSONObject) agentChat.await("so_event_chat", e -> chat.optString("id").equals(e[1]) && "data".equals(e[2]) && ((JSONObject) e[3]).has("room_id"))[3]).getString("room_id");
            // The room's event name is the room id with the rtcroom_ prefix.
            String room = "rtcroom_" + roomId;
            agentSignal.listen(room).call("join", room, false);

            // In an offer event, element 2 is "offer", element 3 holds the call, and element 1 is
            // the sender's id, which is used below to address the hangup.
            Object[] offer = agentSignal.await(room, e -> "offer".equals(e[2]) && ((JSONObject) e[3]).has("call"));
            assertEquals("audio", ((JSONObject) offer[3]).getString("callType"));
            // The offer's SDP has to contain an audio media line.
            assertTrue(((JSONObject) offer[3]).getJSONObject("call").getString("sdp").contains("m=audio"));
            TestPeer.idleUntil("call screen", () -> CallManager.callDialog != null && CallManager.callDialog.isShowing());
            // The hangup is emitted on the event named by the sender id, a dot and the room.
            agentSignal.socket.emit(offer[1] + "." + room, "hangup", false);
            TestPeer.idleUntil("hung up", () -> !CallManager.inCall);
            // Two seconds of looper time let the call tear down before the instance is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(CallManager.getInstance());
            ended = chat.getString("id");
            agentChat.call("chat_end", ended);
            // The chat must be closed locally before the next round places a new call.
            TestPeer.idleUntil("chat closed", () -> "closed".equals(ChatSocketManager.getInstance().chatsById.get(chat.optString("id")).getStatus()));
        }
    }

    @Test
    public void agentsCallRingsAndIsDeclinedThenAnswered() throws Exception {
        TestPeer.post(server.url, "/admin/account", new JSONObject().put("account", "ACC101")
                .put("settings", new JSONObject().put("communication_enable", "chat,voice_call,video_call")));
        agentChat.startAgent(agentSignal, "anna@northwind.test", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Camera and microphone permissions are granted before the agent's video call rings.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AcquireApp.initWithServer(app, server.url, "ACC101");
        Robolectric.buildService(SocketBackgroundService.class, new Intent()).create().startCommand(0, 1);
        Robolectric.buildActivity(AQR_BaseActivity.class).setup();
        TestPeer.idleUntil("visitor session", () -> ChatSocketManager.getInstance().agentAvailable);

        // The agent starts the chat, addressing the visitor as visitor- followed by the visitor
        // id; element 1 of the reply holds the chat id.
        String chatId = ((JSONObject) agentChat.call("chat_start", new JSONArray().put("visitor-" + VisitorData.visitorId),
                "text", new JSONObject(), "")[1]).getString("id");
        // A data event that turns on the rtcroom module makes a room, whose id comes back in
        // element 1 of the reply.
        String room = "rtcroom_" + ((JSONObject) agentChat.call("so_event_chat", chatId, "data", new JSONObject()
                .put("params", new JSONObject().put("modules", new JSONObject().put("rtcroom", true))))[1]).getString("room_id");
        agentSignal.listen(room).call("join", room, false);
        // The visitor's join event carries, in element 3, the id the agent uses to message the
        // visitor directly.
        String visitorEmitId = (String) agentSignal.await(room, e -> "join".equals(e[2]))[3];

        Object[] declined = ringAndAnswer(visitorEmitId, AppResources.IdRes.button_decline);
        // The ack of a declined offer has "declined" as its element 2.
        assertEquals("declined", declined[2]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(CallManager.getInstance());

        Object[] answered = ringAndAnswer(visitorEmitId, AppResources.IdRes.button_accept_video);
        // The answer's SDP has to include a video media line.
        assertTrue(((JSONObject) answered[0]).getString("sdp").contains("m=video"));
        // Both flags are private fields of CallManager, read through reflection: the call counts
        // as connected once ICE is up and the chronometer has started.
        TestPeer.idleUntil("call connected", () -> (boolean) ReflectionHelpers.getField(CallManager.getInstance(), "iceConnected")
                && (boolean) ReflectionHelpers.getField(CallManager.getInstance(), "chronometerStarted"));
        // Unlike the first test, the hangup goes straight to the visitor's id.
        agentSignal.socket.emit(visitorEmitId, "hangup", false);
        TestPeer.idleUntil("hung up", () -> !CallManager.inCall);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(CallManager.getInstance());
    }

    /** The agent's video offer and its candidate ring on the visitor's screen, which taps a button; gives the offer's ack. */
    private Object[] ringAndAnswer(String visitorEmitId, int button) throws Exception {
        // A one-element array holds the ack, because the callback lambda cannot assign a local
        // variable.
        final Object[][] answer = new Object[1][];
        // The offer's SDP has one audio line and one video line, and the reply callback stores the
        // visitor's ack.
        agentSignal.socket.emit(visitorEmitId, new Object[]{"offer", new JSONObject().put("call", new JSONObject()
                .put("type", "offer").put("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:1\r\n"))
                .put("callback", "required").put("callType", "video"), 1234567}, reply -> answer[0] = reply);
        // The candidate targets mid "0" at index 0, which is the offer's audio line.
        agentSignal.socket.emit(visitorEmitId, "candidateIn", new JSONObject().put("sdpMid", "0").put("sdpMLineIndex", 0)
                .put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host generation 0"), 1234567);
        // Ringing means CallManager exists and its incoming-call view is visible.
        TestPeer.idleUntil("ringing", () -> CallManager.getInstance() != null
                && CallManager.callView.findViewById(AppResources.IdRes.incoming_call).getVisibility() == View.VISIBLE);
        CallManager.callView.findViewById(button).performClick();
        // The visitor's ack comes back only after the button tap has been handled.
        TestPeer.idleUntil("answer", () -> answer[0] != null);
        return answer[0];
    }
}
