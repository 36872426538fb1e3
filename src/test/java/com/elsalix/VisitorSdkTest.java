/*
 * Runs the SDK's visitor side end to end under Robolectric against one StandInServer shared by
 * every test, with the Agent class acting as the other party on its own socket.io client. Before
 * each test, leftover session state is cleared, a fresh agent signs in, and AcquireApp is started
 * for ACC101 in a host activity. The socket service is built from the intent that init started,
 * and the test waits until the support button shows. Tests tap real views, start the activities
 * the SDK asks for, and idle the main looper until the screen or the agent's event log shows what
 * was expected.
 */
package com.elsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.elsalix.socket.TestPeer.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.Utils.Preferences;
import com.elsalix.app.StandInServer;
import com.elsalix.callbacks.OnSessionEvents;
import com.elsalix.callbacks.UploadFileListener;
import com.elsalix.sdk.activities.AQR_ChatActivity;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.SocketBackgroundService;
import com.elsalix.socket.TestPeer;
import com.elsalix.widget.CounterFab;

import io.socket.client.Socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The SDK's visitor side from a host activity against the stand-in server; the agent is played by
 * this test's own socket.io client.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen keeps the whole chat on it.
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
public class VisitorSdkTest {

    /**
     * Created once for the whole class, so account settings changed on it would carry over into
     * later tests unless they are put back.
     */
    private static StandInServer server;
    /**
     * A new agent for each test, so its event counts start at zero in every test.
     */
    private Agent agent;
    private Activity host;
    /**
     * Kept so that a test can destroy the service the way the system would after logout.
     */
    private ServiceController<SocketBackgroundService> socketService;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void connectAgentAndInitVisitor() throws Exception {
        // The SDK's state is process-wide: drop what earlier tests (agent sessions too) left.
        endSession();
        // Notifications are turned on before every test; the notification test waits for one to be
        // posted.
        ChatSocketManager.notificationsOff = false;
        // The agent is online before init, so the visitor's new session reaches a listening agent.
        agent = new Agent();
        Application app = RuntimeEnvironment.getApplication();
        // The floating support button is asked for before init; the setup's last wait depends on
        // it appearing in the host.
        AcquireApp.setShowDefaultFAB(true);
        AcquireApp.init(app, "ACC101");
        // init asks for the socket service; the test builds it as the Android host would.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SocketBackgroundService.class.getName(), service.getComponent().getClassName());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The service is created and sent one start command (flags 0, start id 1), as the system
        // would do after init asks for it.
        socketService = Robolectric.buildService(SocketBackgroundService.class, service).create().startCommand(0, 1);
        idleUntil("the visitor session", () -> host.findViewById(R.id.tagoveFAB) != null);
    }

    @After
    public void tearDown() {
        agent.peer.close();
        endSession();
    }

    @Test
    public void initShowsTheSupportButtonWithItsUnreadBadge() throws Exception {
        // Index 0 is the event's first argument, the visitor object. The agent addresses this
        // visitor as "visitor-" followed by its id.
        String visitorId = agent.await("so_create_visitor", 0).getString("id");
        assertTrue(AcquireApp.getInstance().isVisitor());
        // The agent opens a chat with the visitor; her message lands on the button's badge.
        agent.socket.emit("chat_start", new JSONArray().put("visitor-" + visitorId), "text", new JSONObject(), "Can I help you?");
        CounterFab fab = host.findViewById(R.id.tagoveFAB);
        // The badge's count sits in a private field of CounterFab, so reflection reads it.
        Field count = CounterFab.class.getDeclaredField("count");
        count.setAccessible(true);
        idleUntil("the unread badge", () -> {
            try {
                return count.getInt(fab) == 1;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        // The thread list shows that chat; a tap opens it with its history.
        fab.performClick();
        Activity list = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idleUntil("the thread row", () -> findText(list, "Can I help you?") != null);
        ((RecyclerView) list.findViewById(AppResources.id.rvChatList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chat is started asynchronously from the row tap, so waitForStarted idles the looper
        // until the intent shows up.
        Activity chat = start(waitForStarted(list));
        idleUntil("the chat's history", () -> findText(chat, "Can I help you?") != null);
    }

    @Test
    public void supportChatFromTheButtonThroughThePreChatFormToTheAgentAndBack() throws Exception {
        host.findViewById(R.id.tagoveFAB).performClick();
        Activity list = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // visitor_threads comes back empty: the list opens a new chat by itself.
        Intent next = waitForStarted(list);
        // With no earlier threads, the list starts the chat itself with thread_id "-2".
        assertEquals("-2", next.getStringExtra("thread_id"));
        Activity chat = start(next);

        EditText name = chat.findViewById(AppResources.IdRes.etFName);
        EditText email = chat.findViewById(AppResources.IdRes.etEmail);
        EditText help = chat.findViewById(AppResources.IdRes.etHelp);
        View send = chat.findViewById(AppResources.IdRes.btnSend);
        // A required field left empty and a malformed email stop the form.
        email.setText("clara@example.test");
        help.setText("Where is my order?");
        send.performClick();
        assertEquals("Please fill out this field", String.valueOf(name.getError()));
        name.setText("Clara");
        // Second send: a name is given, but the email lacks a dot-suffixed domain and is rejected.
        email.setText("clara@example");
        send.performClick();
        assertEquals("Please fill correct email address", String.valueOf(email.getError()));
        email.setText("clara@example.test");
        // Third send with every field valid: the form goes through and opens a chat on the server.
        send.performClick();

        // Sending the form opens a chat for the agent, carries the help text as its first message,
        // and sends the typed name as a visitor event.
        String chatId = agent.await("invite_chat_add", 0).getString("id");
        agent.awaitChat(chatId, "addMessage", "Where is my order?");
        agent.awaitWhere("so_event_visitor", args -> args[0].toString().contains("\"name\":\"Clara\""));
        agent.socket.emit("chat_accept", chatId);
        // A "typed" chat event from the agent appears in the visitor's chat as its text.
        agent.socket.emit("so_event_chat", chatId, "typed", "Anna is typing");
        idleUntil("the agent typing", () -> findText(chat, "Anna is typing") != null);
        agent.socket.emit("so_event_chat", chatId, "addMessage", "message", "It ships today");
        idleUntil("the agent's reply", () -> findText(chat, "It ships today") != null);

        // The visitor types and sends; the agent reads it and the tick turns double.
        EditText input = chat.findViewById(AppResources.IdRes.textMsgEt);
        input.setText("Thanks!");
        // What is typed reaches the agent as a "typed" event before Send is pressed, so this wait
        // comes before the click.
        agent.awaitChat(chatId, "typed", "Thanks!");
        chat.findViewById(AppResources.IdRes.sendMsgButton).performClick();
        JSONObject thanks = (JSONObject) agent.awaitChat(chatId, "addMessage", "Thanks!");
        // A "seen" thread_event naming the thread and the visitor marks the visitor's message as
        // read.
        agent.socket.emit("thread_event", "seen", "null", thanks.getString("thread_id"), new JSONArray().put("visitor-" + thanks.getString("sender_id")));
        idleUntil("the seen tick", () -> {
            TextView row = findText(chat, "Thanks!");
            // The tick lives in the message row two levels above the text view. A missing row or
            // tick just keeps the wait going.
            ImageView tick = row == null ? null : ((View) row.getParent().getParent()).findViewById(AppResources.IdRes.sentInfo);
            return tick != null && shadowOf(tick.getDrawable()).getCreatedFromResId() == AppResources.DrawableIds.double_tick_icon;
        });
    }

    @Test
    public void startThreadOpensAChatWithItsMessageThenFilesBotButtonsAndFeedback() throws Exception {
        // The visitor details are set before startThread; the chat then opens straight away with
        // its first message, without the pre-chat form.
        AcquireApp.setVisitorDetail("Clara", "clara@example.test", "555-0101", (JSONObject) null);
        AcquireApp.getInstance().startThread(null, "I need help");
        Activity chat = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String chatId = agent.await("invite_chat_add", 0).getString("id");
        agent.awaitChat(chatId, "addMessage", "I need help");
        agent.socket.emit("chat_accept", chatId);

        // An attachment picked in the chat goes up and reaches the agent.
        File picked = file("invoice.pdf", "%PDF-1.4 invoice");
        // The permissions are granted first so the attach flow goes on without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idleUntil("the chat to open", () -> chat.findViewById(AppResources.IdRes.attachFileButton).isShown());
        chat.findViewById(AppResources.IdRes.attachFileButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Other activities may have been started for a result before the chooser; this loop skips
        // them until the chooser intent comes up.
        while (!Intent.ACTION_CHOOSER.equals(pick.getAction()))
            pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picked file comes back as the result's data URI, which starts the upload.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The addFile event's message holds the stored file's path, which contains "files/".
        assertTrue(((JSONObject) agent.awaitChat(chatId, "addFile", "invoice.pdf")).getString("message").contains("files/"));
        idleUntil("the file row", () -> findText(chat, "invoice.pdf") != null);

        // Bot buttons: a tap answers with the button's text.
        agent.socket.emit("so_event_chat", chatId, "addMessage", "message", "Pick a topic^^^d_obj^^^Orders^^Returns");
        idleUntil("the bot buttons", () -> findText(chat, "Returns") != null);
        findText(chat, "Orders").performClick();
        agent.awaitChat(chatId, "addMessage", "Orders");

        // The agent closes the chat: the smiley feedback row asks for a rating first.
        agent.socket.emit("chat_end", chatId);
        idleUntil("the feedback row", () -> chat.findViewById(AppResources.IdRes.smile_rate_aqr) != null);
        ViewGroup smileys = chat.findViewById(AppResources.IdRes.smile_rate_aqr);
        View save = ((View) smileys.getParent()).findViewById(AppResources.IdRes.btnSaveAQR);
        save.performClick();
        // Saving before choosing a smiley is refused with a toast, and nothing is sent.
        assertEquals("Please select something", ShadowToast.getTextOfLatestToast());
        // Child 3 is sent as rating 4, followed by an empty comment string: [4,""].
        smileys.getChildAt(3).performClick();
        save.performClick();
        assertEquals("[4,\"\"]", agent.awaitChat(chatId, "feedback", null).toString());
        idleUntil("the thanks", () -> findText(chat, "Thank you for your feedback!") != null);
        // An account without a widget colour keeps the layout's own.
        assertEquals(-1, ((AQR_ChatActivity) chat).bgColor);
    }

    @Test
    public void theAccountsWidgetColourTintsTheChatScreen() throws Exception {
        // The admin endpoint changes the shared server's account. The finally block clears the
        // colour again so later tests see an account without one.
        TestPeer.post(server.url, "/admin/account", new JSONObject().put("account", "ACC101")
                .put("settings", new JSONObject().put("background_color", "#00897B")));
        try {
            // Account settings are read when a session starts, so the visitor session is ended and
            // started again to pick up the colour.
            endVisitorSession();
            initAgain();
            // The colour is ready once Preferences holds it; only then is the chat opened.
            idleUntil("the account's colour", () -> "#00897B".equals(new Preferences().getBackgroundColor()));
            AcquireApp.getInstance().startThread(null, "Hello");
            Activity chat = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Both the toolbar's background and the status bar take the account's colour.
            assertEquals(Color.parseColor("#00897B"), ((ColorDrawable) chat.findViewById(AppResources.IdRes.rlToolBarAqr).getBackground()).getColor());
            assertEquals(Color.parseColor("#00897B"), chat.getWindow().getStatusBarColor());
        } finally {
            TestPeer.post(server.url, "/admin/account", new JSONObject().put("account", "ACC101")
                    .put("settings", new JSONObject().put("background_color", JSONObject.NULL)));
        }
    }

    @Test
    public void visitorDetailsHashAndIdentifierReachTheAgent() throws Exception {
        agent.await("so_create_visitor", 0);
        AcquireApp.setVisitorHash("crm-7731");
        AcquireApp.getInstance().setVisitorIdentifier("42");
        AcquireApp.setVisitorDetail("Dana", "dana@example.test", "555-0199", new JSONObject().put("plan", "gold"));
        JSONObject visitor = (JSONObject) agent.awaitWhere("so_event_visitor", args -> args[0].toString().contains("Dana"))[0];
        assertEquals("Dana", visitor.getJSONObject("details").getString("name"));
        // The identifier reaches the agent as the remarks field, prefixed with "_id": 42 becomes
        // "_id42".
        assertEquals("_id42", visitor.getJSONObject("details").getString("remarks"));
        assertEquals("gold", visitor.getJSONObject("details").getJSONObject("fields").getString("plan"));
        // The hash goes with the next session: the agent sees the visitor verified.
        endVisitorSession();
        initAgain();
        // The visitor hash only takes effect when a session starts, so the verified flag is read
        // from the newest so_create_visitor.
        assertTrue(agent.last("so_create_visitor").getBoolean("verified"));
    }

    @Test
    public void pushTokenAndLogoutAnswerThroughTheirLiveData() throws Exception {
        String visitorId = agent.await("so_create_visitor", 0).getString("id");
        MutableLiveData<Boolean> token = new MutableLiveData<>();
        // The answer arrives on the LiveData after a round trip, so the test waits for any value
        // before checking it.
        AcquireApp.setFireBaseToken("fcm-token-1", token);
        idleUntil("the token answer", () -> token.getValue() != null);
        assertFalse(token.getValue());

        MutableLiveData<Boolean> loggedOut = new MutableLiveData<>();
        AcquireApp.logOut(loggedOut);
        idleUntil("the logout answer", () -> Boolean.TRUE.equals(loggedOut.getValue()));
        // Logout clears the SDK instance and removes the support button from the host.
        assertNull(AcquireApp.getInstance());
        assertNull(host.findViewById(R.id.tagoveFAB));
        idleUntil("the visitor to leave", () -> agent.count("so_remove_visitor") == 1);
        // Without a session logout answers false at once.
        MutableLiveData<Boolean> again = new MutableLiveData<>();
        // With no session left, logout answers false after a single idle of the looper, without
        // any server round trip.
        AcquireApp.logOut(again);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.getValue());
        // Setting the token without a session shows a toast instead of sending anything.
        AcquireApp.setFireBaseToken("fcm-token-2", token);
        assertEquals("Please connect session first", ShadowToast.getTextOfLatestToast());
        // The system ends the service that logout stopped; the next init is a new visitor.
        assertEquals(SocketBackgroundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The test plays the system's part by destroying the stopped service, so the next init
        // builds a new one.
        socketService.destroy();
        initAgain();
        // The next init registers a new visitor with a different id.
        assertNotEquals(visitorId, agent.last("so_create_visitor").getString("id"));
    }

    @Test
    public void uploadFileToAcquireUploadsAndReportsTheFileUrl() throws Exception {
        // Slot 0 gets the URL and slot 1 the error. An array is used because the anonymous
        // listener can only change the contents of an effectively final local.
        String[] result = new String[2];
        UploadFileListener listener = new UploadFileListener() {
            @Override
            public void onSuccess(String url) {
                result[0] = url;
            }

            @Override
            public void onFailed(String error) {
                result[1] = error;
            }
        };
        AcquireApp.getInstance().uploadFileToAcquire(host, file("receipt.txt", "paid in full").getPath(), listener);
        idleUntil("the upload", () -> result[0] != null);
        // Downloading the reported URL confirms that the server stored the file's exact content.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(result[0]).build()).execute()) {
            assertEquals("paid in full", response.body().string());
        }
        // The first upload opened a chat, and the file reached the agent as an addFile event in
        // it.
        String chatId = agent.await("invite_chat_add", 0).getString("id");
        agent.awaitChat(chatId, "addFile", "receipt.txt");
        // The next upload goes to the same chat.
        AcquireApp.getInstance().uploadFileToAcquire(host, file("invoice.txt", "due in May").getPath(), listener);
        agent.awaitChat(chatId, "addFile", "invoice.txt");
        // An empty file is refused by the server.
        AcquireApp.getInstance().uploadFileToAcquire(host, file("empty.txt", "").getPath(), listener);
        idleUntil("the refusal", () -> result[1] != null);
        assertEquals("File Not Supported", result[1]);
    }

    @Test
    public void notificationOpensTheChatAndItsReplyIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String visitorId = agent.await("so_create_visitor", 0).getString("id");
        agent.socket.emit("chat_start", new JSONArray().put("visitor-" + visitorId), "text", new JSONObject(), "Your parcel is here");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil("the message notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The chat the agent's chat_start created, used to check the chat_id that the notification
        // passes on.
        String chatId = agent.await("so_create_chat", 0).getString("id");

        // A notification for a chat the visitor doesn't have opens nothing.
        app.sendBroadcast(event("Notification", "999"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Tapping the notification starts the chat activity for that chat's id.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AQR_ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chatId, opened.getStringExtra("chat_id"));
        Activity chat = start(opened);
        idleUntil("the chat's history", () -> findText(chat, "Your parcel is here") != null);

        // A reply typed into the notification, handed on as the system does.
        NotificationCompat.Action reply = NotificationCompat.getAction(notification, 0);
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "On my way");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.getActionIntent().send(app, 0, typed);
        agent.awaitChat(chatId, "addMessage", "On my way");
    }

    @Test
    public void anUnknownAccountIsReportedToTheHost() throws Exception {
        // Setup already started ACC101, so that session is ended before init with an account the
        // server does not know.
        endSession();
        List<String> reasons = new CopyOnWriteArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // A dynamic proxy implements OnSessionEvents and records only the reasons passed to
        // onSessionDisconnected. Every other callback returns null.
        AcquireApp.init(app, "ACC999").setSessionListner((OnSessionEvents) Proxy.newProxyInstance(OnSessionEvents.class.getClassLoader(),
                new Class<?>[]{OnSessionEvents.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSessionDisconnected"))
                        reasons.add((String) args[0]);
                    return null;
                }));
        // Creating the service is enough to connect here, and the refusal arrives on the listener.
        Robolectric.buildService(SocketBackgroundService.class, shadowOf(app).getNextStartedService()).create();
        idleUntil("the refusal", () -> reasons.contains("Account not found"));
    }

    @Test
    public void offlineMessageThenTheGetNotifiedRowSavesTheContact() throws Exception {
        // The agent goes offline; the SDK's agentAvailable flag turns false when it hears this.
        agent.socket.emit("status_set", "offline");
        idleUntil("the agent to go offline", () -> !ChatSocketManager.getInstance().agentAvailable);
        host.findViewById(R.id.tagoveFAB).performClick();
        Activity list = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With no earlier threads, the list opens a new chat, as in the pre-chat form test.
        Activity chat = start(waitForStarted(list));
        ((EditText) chat.findViewById(AppResources.IdRes.etFName)).setText("Eve");
        ((EditText) chat.findViewById(AppResources.IdRes.etEmail)).setText("");
        ((EditText) chat.findViewById(AppResources.IdRes.etHelp)).setText("Call me back");
        // The email is required: the form stays.
        chat.findViewById(AppResources.IdRes.btnSend).performClick();
        ((EditText) chat.findViewById(AppResources.IdRes.etEmail)).setText("eve@example.test");
        // The first send left the email empty and was stopped; this one has every field filled and
        // goes through.
        chat.findViewById(AppResources.IdRes.btnSend).performClick();
        // With no agent online, the form's message reaches the agent as an offline note instead of
        // opening a chat.
        JSONObject note = agent.await("notify_offline_chat_msg", 0);
        assertEquals("Call me back", note.getString("message"));

        // Still no agent: a message from the chat is left for later too.
        idleUntil("the chat list", () -> chat.findViewById(AppResources.IdRes.listViewChat).isShown());
        ((EditText) chat.findViewById(AppResources.IdRes.textMsgEt)).setText("Are you there?");
        chat.findViewById(AppResources.IdRes.sendMsgButton).performClick();
        idleUntil("the offline message", () -> findText(chat, "Are you there?") != null);
        // No phone given: after the wait time the chat asks for a way to reach the visitor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        idleUntil("the get-notified row", () -> findText(chat, "Get notified") != null);
        EditText email = chat.findViewById(AppResources.IdRes.etEmailAQR);
        EditText phone = chat.findViewById(AppResources.IdRes.etPhoneAQR);
        // The Save button sits in the same row as the email field, two levels up.
        View save = ((View) email.getParent().getParent()).findViewById(AppResources.IdRes.btnSaveAQR);
        phone.setText("555-0142");
        // An address with nothing after the @ is rejected by the row's own check.
        email.setText("eve@");
        save.performClick();
        assertEquals("Please enter valid email address.", String.valueOf(email.getError()));
        email.setText("eve@example.test");
        save.performClick();
        // A valid save sends the contact to the agent as a visitor event that holds the phone
        // number.
        agent.awaitWhere("so_event_visitor", args -> args[0].toString().contains("555-0142"));
    }

    // ---------------------------------------------------------------- helpers

    /** Closes the visitor's socket session as a host's stop does; the agent sees the visitor leave. */
    private void endVisitorSession() {
        // The visitor's socket session is torn down directly through the SDK. The wait below
        // checks for exactly one removal, so it holds only once per test.
        ChatSocketManager.getInstance().reset(true);
        ChatSocketManager.clearServiceInstance();
        SocketBackgroundService.setConnected(false);
        idleUntil("the visitor to leave", () -> agent.count("so_remove_visitor") == 1);
    }

    /** Inits the SDK again and waits until the agent sees the visitor's second session. */
    private void initAgain() {
        // Init queues a new service intent; building that service starts the second session.
        AcquireApp.init(RuntimeEnvironment.getApplication(), "ACC101");
        Robolectric.buildService(SocketBackgroundService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // Two so_create_visitor events are this agent's setup session plus this new one, so
        // initAgain works once per test.
        idleUntil("the visitor's next session", () -> agent.count("so_create_visitor") == 2);
    }

    private void endSession() {
        // Ends any socket session still open, including agent sessions on the shared server, so
        // every test starts from nothing.
        TestPeer.endSocketSession();
        VisitorData.resetAll();
        // resetAll leaves a placeholder name; a new visitor has none.
        VisitorData.name = "";
    }

    private static File file(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Builds the broadcast that EventReceiver handles, limited to this app's package and carrying
     * the event name and chat id.
     */
    private static Intent event(String name, String chatId) {
        return new Intent(AcquireApp.EventReceiver.ACTION_PROCESS_EVENTS).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("EVENT", name).putExtra("chat_id", chatId);
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the activity's views exist when it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent waitForStarted(Activity from) {
        // The array carries the intent out of the lambda; each check takes the next started
        // activity off the queue.
        Intent[] found = new Intent[1];
        idleUntil("an activity started from " + from.getClass().getSimpleName(),
                () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    static TextView findText(Activity activity, String text) {
        // The search starts at the decor view, so text anywhere in the window counts, including
        // the toolbar.
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        // EditTexts are skipped so that text the test typed does not count as shown. The match is
        // on a substring, not on the whole text.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().contains(text))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            // Depth-first in child order: the first matching view wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The agent anna@northwind.test on her own socket.io client, keeping every event it hears. */
    static class Agent {
        /**
         * Each event the peer hears is kept as an array whose element 0 is the event name and
         * whose rest are the arguments.
         */
        final TestPeer peer;
        final Socket socket;

        Agent() throws Exception {
            // Signing in returns the agent's email and key, which start_session needs.
            JSONObject user = StandInServer.signIn("anna@northwind.test", "secret1");
            // The agent joins the account's namespace and records these events only; other events
            // are not kept.
            peer = new TestPeer(server.url, "/a-ACC101").listen("start_session", "so_create_visitor", "so_event_visitor",
                    "so_remove_visitor", "invite_chat_add", "so_create_chat", "so_event_chat", "notify_offline_chat_msg");
            socket = peer.socket;
            // The start_session reply is awaited before going online, so the agent's session
            // exists when its status is set.
            socket.emit("start_session", new JSONObject().put("account", "ACC101").put("type", "agent")
                    .put("email", user.getString("email")).put("key", user.getString("key")));
            await("start_session", 0);
            socket.emit("status_set", "online");
        }

        /** The arguments of the first event of that name that matches (waiting for it). */
        Object[] awaitWhere(String event, Predicate<Object[]> match) {
            // The event name at element 0 is dropped both for the predicate and for the result, so
            // index 0 is always the first argument.
            Object[] found = peer.await(event, e -> match.test(Arrays.copyOfRange(e, 1, e.length)));
            return Arrays.copyOfRange(found, 1, found.length);
        }

        JSONObject await(String event, int index) {
            // Matches the first event of that name, whatever its arguments.
            return (JSONObject) awaitWhere(event, args -> true)[index];
        }

        /** The data of the first so_event_chat of that kind in that chat (holding that text, unless null). */
        Object awaitChat(String chatId, String kind, String text) {
            // so_event_chat arguments are the chat id, the kind and then the data. String.valueOf
            // lets ids and data of any type be compared as text.
            return awaitWhere("so_event_chat", args -> chatId.equals(String.valueOf(args[0])) && kind.equals(args[1])
                    && (text == null || String.valueOf(args[2]).contains(text)))[2];
        }

        int count(String event) {
            int n = 0;
            // Counts every event of that name heard since this agent connected.
            for (Object[] e : peer.received)
                if (e[0].equals(event))
                    n++;
            return n;
        }

        /**
         * The last matching event wins; the result is null if none was heard, and it holds that
         * event's first argument.
         */
        JSONObject last(String event) {
            JSONObject found = null;
            for (Object[] e : peer.received)
                if (e[0].equals(event))
                    found = (JSONObject) e[1];
            return found;
        }
    }
}
