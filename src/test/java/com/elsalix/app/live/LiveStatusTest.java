/*
 * Drives the agent dashboard through a live session and checks three things: switching the agent's
 * status between offline and online, toggling push notifications so the stored token is withdrawn
 * and then sent again, and a system notification when a second visitor asks for a chat while
 * another chat is open. Each test opens its sessions in try-with-resources so they close at the
 * end, builds the activity with Robolectric, and polls with waitFor because socket replies arrive
 * asynchronously. The two helpers read state from outside the UI: one asks the server through the
 * app's own socket client, the other reads back what the app logged.
 */
package com.elsalix.app.live;

import static com.elsalix.app.live.LiveSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elsalix.app.R;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.fcm.MyFirebaseMessagingService;
import com.elsalix.socket.ChatSocketManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Agent status from the drawer, the notification switch and new-visitor notification, the push token. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifLibraryLoader.class)
public class LiveStatusTest {

    /**
     * Each status change is checked in three places: the dashboard label, the agent-state events
     * the visitor receives, and the socket manager's count of online agents.
     */
    @Test
    public void statusDialogAndPanelSwitchOfflineAndOnline() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            TextView status = dashboard.findViewById(R.id.status);
            waitFor(() -> "Online".contentEquals(status.getText()));

            dashboard.findViewById(R.id.navbar_item_status).performClick();
            // The dialog has to be fetched after the click, because getLatestDialog returns
            // whatever dialog was opened most recently.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.offlineStatus).performClick();
            // Both conditions are awaited together: the dialog must have closed and the label must
            // read Offline.
            waitFor(() -> !dialog.isShowing() && "Offline".contentEquals(status.getText()));
            // The visitor side hears the agent went offline.
            waitFor(() -> vera.agentStates.contains("offline"));
            // The session has only this one agent, so a count of zero means the server no longer
            // lists any agent as online.
            waitFor(() -> ChatSocketManager.getInstance().countOnlineAgents() == 0);

            // Going back online uses the llOnline view instead of the dialog, so both ways of
            // changing status are covered.
            dashboard.findViewById(R.id.llOnline).performClick();
            waitFor(() -> "Online".contentEquals(status.getText()) && ChatSocketManager.getInstance().countOnlineAgents() == 1);
        }
    }

    @Test
    public void notificationSwitchSendsTheStoredPushToken() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1")) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            // The token arrives through the messaging service's own callback while the agent is
            // already logged in.
            new MyFirebaseMessagingService().onNewToken("tok-123");
            // A new token during the session goes to the server at once.
            assertEquals("tok-123", pushTokenOnServer());
            CompoundButton notifications = dashboard.findViewById(R.id.notification_switch);
            // The switch starts checked, so the first click turns notifications off.
            assertTrue(notifications.isChecked());

            notifications.performClick();
            // The toast shows that the switch handler has finished, so the logged update_meta can
            // be read next.
            waitFor(() -> "Push Notifications are turned off.".equals(ShadowToast.getTextOfLatestToast()));
            // Turning notifications off sends firebaseToken set to false instead of a token.
            assertTrue(lastUpdateMeta().contains("\"firebaseToken\":false"));

            notifications.performClick();
            waitFor(() -> "Push Notifications are turned on.".equals(ShadowToast.getTextOfLatestToast()));
            // Turning them back on sends the token stored earlier; no new token was issued in
            // between.
            assertTrue(lastUpdateMeta().contains("\"token\":\"tok-123\""));
        }
    }

    @Test
    public void aVisitorAskingForAChatWhileAnotherChatIsOpenIsNotified() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera");
             LiveSession.Visitor walt = live.visitor("Walt")) {
            // An open chat with the first visitor puts a LiveChatActivity in front before the
            // second visitor asks for a chat.
            LiveChatActivity chat = LiveSession.chatWith(vera, "Vera");
            walt.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Walt"), "Anyone there?", false);
            NotificationManager notifications = chat.getSystemService(NotificationManager.class);
            // The notification is matched by its title, which has to equal the second visitor's
            // name.
            waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                    .anyMatch(n -> "Walt".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        }
    }

    /** The push token the server holds for the app's agent (an update_meta without one changes none). */
    private static String pushTokenOnServer() throws Exception {
        // The ack callback completes the future with all of the ack's arguments.
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        ChatSocketManager.getInstance().socketClient.emit("update_meta", answer::complete, new JSONObject());
        // Element 1 of the ack is the JSON reply; optString returns an empty string when it has no
        // push_token, and get throws if no ack arrives within 10 seconds.
        return ((JSONObject) answer.get(10, TimeUnit.SECONDS)[1]).optString("push_token");
    }

    /** What the app logs it sent as update_meta last. */
    private static String lastUpdateMeta() {
        String last = "";
        // The loop keeps only the last message under the tag, which must match exactly, trailing
        // space included; the result is an empty string if nothing was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Firebase ")) last = item.msg;
        return last;
    }
}
