/*
 * Drives the SDK's co-browse from the agent's side, using the peers set up by AgentPeers. The
 * visitor SDK is started against the test's server, and the agent signs in and starts a chat. The
 * agent then sends screenShare requests over the chat socket and pointer, press and drawing events
 * over the signalling room. Answers are matched among kept events with await, while dialogs and
 * overlays are read through Robolectric shadows and the window's views. The second test checks
 * only which screen a co-browse-only account opens and what its share button sends.
 */
package com.elsalix.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.activities.CobOnlyActivity;
import com.elsalix.sdk.model.VisitorData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The agent (the test's own sockets) asks the visitor app to share its screen; the SDK's
 * RoomJoinAck asks the visitor, is refused once, takes no press while asking again, then answers
 * yes, sends app_screen, shows the agent's pointer and drawing and takes the agent's press under
 * the pointer. A co-browse-only account's support chat is the screen that shows and shares the
 * co-browse code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoBrowseShareTest extends AgentPeers {

    private static final String DOT_PNG = "data:image/png;base64,"
        + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Test
    public void visitorRefusesThenSharesAndSeesTheAgentsPointerAndDrawing() throws Exception {
        // The SDK is pointed at this test's own server; its socket service is then built by hand
        // because Robolectric does not create started services.
        AcquireApp.initWithServer(RuntimeEnvironment.getApplication(), server.url, "ACC101");
        Robolectric.buildService(SocketBackgroundService.class).create();
        Activity host = Robolectric.buildActivity(AQR_BaseActivity.class).setup().get();
        ChatSocketManager manager = ChatSocketManager.getInstance();
        // The room id exists only once the SDK's socket work has run, so the agent can listen on
        // that room only afterwards.
        TestPeer.idleUntil("co-browse room", () -> manager.rtcKeeper.getRoomId() != null);
        String room = manager.rtcKeeper.getRoomId();

        agentChat.listen("so_event_chat");
        agentSignal.listen(room);
        agentChat.startAgent(agentSignal, "anna@northwind.test", "secret1");
        // The ack's second argument is the chat object whose id addresses the later screenShare
        // events.
        String chatId = ((JSONObject) agentChat.call("chat_start", new JSONArray().put("visitor-" + VisitorData.visitorId),
                "text", new JSONObject(), "")[1]).getString("id");

        agentChat.socket.emit("so_event_chat", chatId, "screenShare", "visitor-" + VisitorData.visitorId);
        answerShareDialog(DialogInterface.BUTTON_NEGATIVE);
        // optBoolean gives false when accepted is missing, so this matches a refusal or any answer
        // without that field.
        agentChat.await("so_event_chat", e -> "screenShare".equals(e[2]) && !((JSONObject) e[3]).optBoolean("accepted"));

        // In kept room events e[0] is the room, so e[2] is the message name; the visitor's join
        // carries at index 3 the id the agent emits its pointer events to.
        String visitorEmitId = (String) agentSignal.await(room, e -> "join".equals(e[2]) && String.valueOf(e[1]).startsWith("visitor@"))[3];
        float[] touches = new float[6];
        View pad = new View(host);
        // MotionEvent actions index the array: ACTION_DOWN (0) fills slots 0 and 1, ACTION_UP (1)
        // fills 2 and 3, and ACTION_MOVE (2) fills 4 and 5. The pad covers the content, so a press
        // taken anywhere lands on it.
        pad.setOnTouchListener((v, event) -> {
            touches[2 * event.getAction()] = event.getRawX();
            touches[2 * event.getAction() + 1] = event.getRawY();
            return true;
        });
        ViewGroup content = host.findViewById(android.R.id.content);
        content.addView(pad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // While the visitor has not answered, the agent's press is not taken.
        agentChat.socket.emit("so_event_chat", chatId, "screenShare", "visitor-" + VisitorData.visitorId);
        TestPeer.idleUntil("share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        agentSignal.socket.emit(visitorEmitId, "mousedown", "pointer", "mousedown", 100, 300);
        agentSignal.socket.emit(visitorEmitId, "mouseup", "pointer", "mouseup", 100, 300);
        // One second of wall-clock idling gives any press that was taken time to reach the pad;
        // all six slots must still be zero afterwards.
        long waited = System.currentTimeMillis() + 1000;
        TestPeer.idleUntil("a second", () -> System.currentTimeMillis() > waited);
        assertArrayEquals(new float[6], touches, 0);
        answerShareDialog(DialogInterface.BUTTON_POSITIVE);
        // Requires accepted to be true, so the refusal kept earlier cannot match.
        agentChat.await("so_event_chat", e -> "screenShare".equals(e[2]) && ((JSONObject) e[3]).optBoolean("accepted"));
        Object[] size = agentSignal.await(room, e -> "app_screen".equals(e[2]));
        // The first app_screen carries positive numbers at indices 3 and 4; the next await also
        // requires a JPEG data URL at index 5.
        assertTrue((Integer) size[3] > 0 && (Integer) size[4] > 0);
        agentSignal.await(room, e -> "app_screen".equals(e[2]) && e.length > 5 && String.valueOf(e[5]).startsWith("data:image/jpeg;base64,"));

        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        agentSignal.socket.emit(visitorEmitId, "mouseover", "pointer", "mouseover", 0, 0);
        // imageViews counts only direct children of the decor view, so the pointer overlay must be
        // added there to be seen.
        TestPeer.idleUntil("pointer", () -> imageViews(decor).size() == 1);
        agentSignal.socket.emit(visitorEmitId, "mousemove", "pointer", "mousemove", 100, 300);
        agentSignal.socket.emit(visitorEmitId, "draw_canvas", "canvas", DOT_PNG, 100, 300, 30, 40);
        // The pointer's x must equal the agent's 100 divided by the SDK's scaleFactor, both cut to
        // int: with a scaleFactor of 2.0 that is 50.
        TestPeer.idleUntil("pointer and drawing", () -> imageViews(decor).size() == 2
                && (int) imageViews(decor).get(0).getX() == (int) (100 / manager.scaleFactor));
        View drawing = imageViews(decor).get(1);
        assertNotNull(find(content, "Stop sharing"));

        // The agent's press and release land under the pointer.
        agentSignal.socket.emit(visitorEmitId, "mousedown", "pointer", "mousedown", 100, 300);
        agentSignal.socket.emit(visitorEmitId, "mouseup", "pointer", "mouseup", 100, 300);
        // touches[2] is the x of ACTION_UP, so the wait ends once the release has reached the pad.
        TestPeer.idleUntil("the press", () -> touches[2] != 0);
        // Below the host's action bar too, the pointer and the drawing show where the press lands in the window.
        int[] pointer = new int[2];
        imageViews(decor).get(0).getLocationInWindow(pointer);
        // Press and release must land exactly where the pointer view sits in the window, and the
        // press also where the drawing sits.
        assertArrayEquals(new float[]{pointer[0], pointer[1], pointer[0], pointer[1]}, Arrays.copyOf(touches, 4), 0);
        int[] drawn = new int[2];
        drawing.getLocationInWindow(drawn);
        assertArrayEquals(new float[]{drawn[0], drawn[1]}, Arrays.copyOf(touches, 2), 0);
        // After three seconds of looper time the drawing must have been taken out of the view
        // tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(drawing.getParent());
    }

    @Test
    public void coBrowseOnlyAccountShowsAndSharesTheCode() throws Exception {
        // The account setting is posted before initWithServer, so it is already on the server when
        // the visitor session starts.
        TestPeer.post(server.url, "/admin/account", new JSONObject().put("account", "ACC101")
                .put("settings", new JSONObject().put("cobrowse_only", "1")));
        Application app = RuntimeEnvironment.getApplication();
        AcquireApp.initWithServer(app, server.url, "ACC101");
        Robolectric.buildService(SocketBackgroundService.class).create();
        Robolectric.buildActivity(AQR_BaseActivity.class).setup();
        // Waits until the session start has filled in the account and the co-browse code that the
        // screen below must show.
        TestPeer.idleUntil("visitor session", () -> VisitorData.mAccount != null && VisitorData.cob_code != null);

        AcquireApp.getInstance().startSupportChat();
        // startSupportChat records its intent on the Application's shadow; the screen is then
        // built from that same intent, extras included.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CobOnlyActivity.class.getName(), open.getComponent().getClassName());
        CobOnlyActivity screen = Robolectric.buildActivity(CobOnlyActivity.class, open).setup().get();
        assertEquals(VisitorData.cob_code, ((TextView) screen.findViewById(AppResources.id.cob_code)).getText().toString());
        screen.findViewById(AppResources.id.cob_share).performClick();
        // The share button starts an ACTION_SEND intent from the screen itself, so the intent is
        // on the screen's shadow, with the code as EXTRA_TEXT.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(VisitorData.cob_code, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Waits for the share question and taps one of its buttons. */
    private static void answerShareDialog(int which) {
        // The wait requires isShowing, so a dialog that has already closed is not taken. The
        // method waits again after the click until the dialog closes, so the next call here needs
        // a newly shown one.
        TestPeer.idleUntil("share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        TestPeer.idleUntil("dialog closed", () -> !dialog.isShowing());
    }

    /** The decor view's ImageViews: the pointer, then the drawing. */
    private static List<View> imageViews(ViewGroup decor) {
        List<View> images = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
        if (decor.getChildAt(i) instanceof ImageView) images.add(decor.getChildAt(i));
        }
        return images;
    }

    private static View find(ViewGroup content, String text) {
        // Returns the first direct child of content that is a Button with exactly this text, or
        // null; buttons nested deeper are never found.
        for (int i = 0; i < content.getChildCount(); i++) {
        View child = content.getChildAt(i);
        if (child instanceof Button && text.equals(((Button) child).getText().toString())) return child;
        }
        return null;
    }
}
