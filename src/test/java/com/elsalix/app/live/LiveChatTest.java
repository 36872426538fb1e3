/*
 * Exercises LiveChatActivity from both ends of a chat. Each test opens a LiveSession as the agent,
 * plus visitors or a second agent, in try-with-resources so they all close. It opens the chat and
 * acts on both sides, checking what the visitor's socket recorded and what rows the screen shows.
 * Waits go through LiveSession.waitFor because socket events arrive asynchronously. send, last and
 * sentTick are the shared ways to send a typed message, read the newest row and find the agent
 * message's status icon.
 */
package com.elsalix.app.live;

import static com.elsalix.app.live.LiveSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.AppResources;
import com.elsalix.app.AppDriver;
import com.elsalix.app.R;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.databinding.LiveChatActivityBinding;
import com.elsalix.socket.ChatSocketManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The live chat screen, with the visitor on the other side. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifLibraryLoader.class)
public class LiveChatTest {

    @Test
    public void historySendReceiveTypingAndSeen() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            LiveChatActivity chat = LiveSession.chatWith(vera, "Vera");
            String chatId = vera.chat.getString("id");
            // The regex requires the visitor's first message to appear before the join notice in
            // the rendered rows.
            waitFor(() -> LiveSession.messages(chat).toString().matches(".*Hello there.*Anna joined the chat.*"));

            send(chat, "How can I help?");
            // In the visitor's recorded chat events the event name is at index 1 and its payload
            // at index 2.
            waitFor(() -> vera.chatEvents.stream().anyMatch(e -> "addMessage".equals(e[1]) && e[2].toString().contains("How can I help?")));

            // A typed event puts the partial text in the typing indicator before any message
            // arrives.
            vera.call("so_event_chat", chatId, "typed", "Where is my ord");
            waitFor(() -> "Where is my ord".equals(((TextView) chat.findViewById(R.id.typingText)).getText().toString()));
            vera.call("so_event_chat", chatId, "addMessage", "message", "Where is my order?");
            waitFor(() -> last(LiveSession.messages(chat)).startsWith("Where is my order?"));

            // A row shows "..." until its text is converted on a background thread, after each bind.
            ImageView[] tick = new ImageView[1];
            // The result goes into a one-element array because a lambda can only capture
            // effectively final locals.
            waitFor(() -> (tick[0] = sentTick(chat)) != null);
            assertEquals(AppResources.DrawableIds.single_tick_icon, shadowOf(tick[0].getDrawable()).getCreatedFromResId());
            // A seen thread event listing agent-1 must turn the same row's single tick into a
            // double tick.
            vera.call("thread_event", "seen", vera.id(), vera.chat.getString("thread_id"), new JSONArray().put("agent-1"));
            waitFor(() -> (tick[0] = sentTick(chat)) != null && shadowOf(tick[0].getDrawable()).getCreatedFromResId() == AppResources.DrawableIds.double_tick_icon);
        }
    }

    @Test
    public void uploadsAFileAndLeavesAnOfflineMessage() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            LiveChatActivity chat = LiveSession.chatWith(vera, "Vera");
            File file = File.createTempFile("invoice", ".txt");
            Files.write(file.toPath(), "total 42".getBytes());
            // The txt mapping lets the first file resolve to text/plain; the second file's
            // extension is left unmapped on purpose.
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
            shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

            View attach = chat.findViewById(R.id.attachFileButton);
            assertEquals(View.VISIBLE, attach.getVisibility());
            attach.performClick();
            // Confirming the dialog starts an activity for result, and its intent is answered with
            // the temp file's URI.
            LiveSession.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            waitFor(() -> vera.chatEvents.stream().anyMatch(e -> "addFile".equals(e[1]) && e[2].toString().contains(file.getName())));
            // A file whose extension has no known type is sent too.
            File plan = File.createTempFile("plan", ".draft");
            Files.write(plan.toPath(), "step 1".getBytes());
            attach.performClick();
            LiveSession.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
            waitFor(() -> vera.chatEvents.stream().anyMatch(e -> "addFile".equals(e[1]) && e[2].toString().contains(plan.getName())));

            // The agent goes offline: what is typed now is left as an offline message.
            LiveSession.dashboard.findViewById(R.id.llOffline).performClick();
            // Waits until agentAvailable is false on the socket manager, so the next message is
            // sent in the offline state.
            waitFor(() -> !ChatSocketManager.getInstance().agentAvailable);
            send(chat, "We will mail you the invoice");
            waitFor(() -> vera.offlineMessages.stream().anyMatch(m -> m.contains("We will mail you the invoice")));
        }
    }

    @Test
    public void emptyMessageIsRefusedAndAnUndeliveredOneComesBack() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            LiveChatActivity chat = LiveSession.chatWith(vera, "Vera");
            // Text of only spaces counts as empty and gets the toast at once, without any waiting.
            send(chat, "   ");
            assertEquals("Please enter your message.", ShadowToast.getTextOfLatestToast());

            live.server.close();
            // The message is sent only after the client reports disconnected, so it cannot reach
            // the server.
            waitFor(() -> !ChatSocketManager.getInstance().socketClient.isConnected());
            send(chat, "Are you there?");
            // Fifteen seconds of main-looper time pass before the undelivered toast is checked,
            // and the text is then back in the input field.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertEquals("Message not delivered.", ShadowToast.getTextOfLatestToast());
            assertEquals("Are you there?", ((EditText) chat.findViewById(R.id.textMsgEt)).getText().toString());
        }
    }

    @Test
    public void messagesAreGroupedBySenderSideAndName() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor ben = live.agent("ben@northwind.test", "secret2");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            LiveChatActivity chat = LiveSession.chatWith(vera, "Vera");
            String chatId = vera.chat.getString("id");
            // The second agent joins through its own socket, so messages from two agents and the
            // visitor can be interleaved.
            ben.call("chat_accept", chatId);
            waitFor(() -> last(LiveSession.messages(chat)).contains("Ben joined the chat"));
            vera.call("so_event_chat", chatId, "addMessage", "message", "one");
            vera.call("so_event_chat", chatId, "addMessage", "message", "two");
            send(chat, "three");
            waitFor(() -> last(LiveSession.messages(chat)).startsWith("three"));
            ben.call("so_event_chat", chatId, "addMessage", "message", "four");
            waitFor(() -> last(LiveSession.messages(chat)).startsWith("four"));
            // One heading per run of one sender: Vera's two messages share hers; the agents' runs split by name.
            StringBuilder runs = new StringBuilder();
            List<String> rows = LiveSession.messages(chat);
            // Rows holding ' | ' contribute the text before it, and other rows a '*'. The seven
            // tokens are a heading row for the visitor and her two messages, then a heading and a
            // message for each agent.
            for (String row : rows.subList(rows.indexOf("Ben joined the chat") + 1, rows.size())) {
                runs.append(row.contains(" | ") ? row.substring(0, row.indexOf(" | ")) : "*").append(' ');
            }
            assertEquals("Vera * * Anna Berg * Ben Cole * ", runs.toString());
        }
    }

    @Test
    public void aLongChatShowsItsNewestMessage() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            LiveChatActivity chat = LiveSession.chatWith(vera, "Vera");
            // Twenty messages are more than fit on the screen at once.
            for (int i = 1; i <= 20; i++)
                vera.call("so_event_chat", vera.chat.getString("id"), "addMessage", "message", "message " + i);
            // The list as the screen lays it out: its last row on screen is the newest message.
            RecyclerView list = chat.findViewById(R.id.listViewChat);
            // The last laid-out child is checked rather than the adapter, so this passes only once
            // the list shows message 20 on screen.
            waitFor(() -> list.getChildCount() > 0 && LiveSession.text(list.getChildAt(list.getChildCount() - 1)).startsWith("message 20"));
        }
    }

    @Test
    public void anActiveChatIntentForAnOpenScreenSelectsItsChat() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera");
             LiveSession.Visitor walt = live.visitor("Walt")) {
            LiveSession.chatWith(vera, "Vera");
            // The second visitor's chat comes from the chat_start ack at index 1, and the agent's
            // socket accepts it directly so two chats are active.
            walt.chat = (JSONObject) walt.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Walt"), "Hi", false)[1];
            ChatSocketManager.getInstance().socketClient.emit("chat_accept", null, walt.chat.getString("id"));
            waitFor(() -> ChatSocketManager.getInstance().getActiveChats().size() == 2);
            ActivityController<LiveChatActivity> screen = Robolectric.buildActivity(LiveChatActivity.class,
                    new Intent().putExtra("is_active", true).putExtra("chat_id", vera.chat.getString("id"))).setup();
            TextView title = ((LiveChatActivityBinding) AppDriver.binding(screen.get())).toolbarLayout.titleText;
            waitFor(() -> "Vera".equals(title.getText().toString()));
            // newIntent hands the second chat's id to the same screen instance, whose title must
            // switch.
            screen.newIntent(new Intent().putExtra("is_active", true).putExtra("chat_id", walt.chat.getString("id")));
            // The chat is chosen a moment after the intent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("Walt", title.getText().toString());
        }
    }

    /**
     * Sets the input and clicks send without waiting, so callers wait for the effect themselves.
     */
    static void send(LiveChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.textMsgEt)).setText(text);
        chat.findViewById(R.id.sendMsgButton).performClick();
    }

    static String last(List<String> rows) {
        // An empty list gives an empty string, so the startsWith and contains checks in waits stay
        // false instead of throwing.
        return rows.isEmpty() ? "" : rows.get(rows.size() - 1);
    }

    /** The sent-state icon of the agent's message row, or null while no row shows it. */
    private static ImageView sentTick(LiveChatActivity chat) {
        // Only the row whose text holds the agent's message is taken, so the icon belongs to that
        // message.
        for (View row : LiveSession.rowsOf(chat.findViewById(R.id.listViewChat), 4000)) {
            ImageView tick = row.findViewById(AppResources.IdRes.sentInfo);
            if (tick != null && LiveSession.text(row).contains("How can I help?")) return tick;
        }
        return null;
    }
}
