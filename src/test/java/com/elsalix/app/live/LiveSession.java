/*
 * Sets up and tears down the agent side for live tests and gives helpers that read the screens.
 * The constructor starts a StandInServer, stores a signed-in session, runs AcquireApp.initAgent
 * and creates the socket service by hand, then waits until ChatSocketManager knows the agent.
 * Visitors and second agents are Visitor objects, each a TestPeer socket that records the events
 * it receives. The row helpers lay a RecyclerView out at a fixed size and read the texts of its
 * on-screen children, and waitFor polls them while idling the main looper. Much of what they touch
 * is static (ChatSocketManager, VisitorListFragment.binding, dashboard), and close resets what a
 * later session checks.
 */
package com.elsalix.app.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.AcquireApp;
import com.elsalix.app.AppController;
import com.elsalix.app.AppDriver;
import com.elsalix.app.R;
import com.elsalix.app.StandInServer;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.screens.VisitorListFragment;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.SocketBackgroundService;
import com.elsalix.socket.TestPeer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.socket.client.Socket;

/**
 * Test plumbing for the live jobs: the stand-in server, an agent signed in as the app does it
 * (sign-in, stored session, AcquireApp.initAgent, the socket service the system would create), and
 * a visitor played by a socket.io client of the test's own.
 */
public final class LiveSession implements AutoCloseable {
    /**
     * Public so that tests can read its url, or close it early to cut the agent off.
     */
    public StandInServer server;
    /**
     * Created by the constructor and destroyed by close.
     */
    private ServiceController<SocketBackgroundService> service;

    /**
     * The close call comes first. On a new object server and service are still null, so it only
     * ends the socket session and clears mySelf.
     */
    public LiveSession(String email, String password) throws Exception {
        // A session an earlier test left open is ended as logout ends it.
        close();
        server = new StandInServer();
        // The stored user's first_name becomes agent_name.
        JSONObject user = AppDriver.storeSession(email, password);
        SharedPreferenceHelper.putString("agent_name", user.getString("first_name"));
        // initAgent reads the account, email and key that storeSession left in the shared
        // preferences.
        AcquireApp.initAgent(AppController.getInstance(), SharedPreferenceHelper.getString("acc_uid", ""),
                SharedPreferenceHelper.getString("auth-email", ""), SharedPreferenceHelper.getString("auth-key", ""));
        // Under Robolectric startService creates no service: create the one initAgent asked for.
        service = Robolectric.buildService(SocketBackgroundService.class, new Intent().setAction("action.init.agent")).create().startCommand(0, 1);
        waitFor(() -> ChatSocketManager.mySelf != null);
    }

    /** Idles the main looper until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        TestPeer.idleUntil("the condition", () -> {
            try {
                // A null result counts as false, and checked exceptions from the condition are
                // rethrown wrapped in a RuntimeException.
                return Boolean.TRUE.equals(condition.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** A second agent of account ACC101 on its own socket (signed in like the app); returns once its session started. */
    public Visitor agent(String email, String password) throws Exception {
        // Signs in over HTTP like the app, then starts an agent session with the email and key
        // from the auth-user answer; the socket path is passed as "/a-ACC101".
        JSONObject user = StandInServer.signIn(email, password);
        return new Visitor(server.url, "/a-ACC101", new JSONObject().put("account", "ACC101").put("type", "agent")
                .put("email", user.getString("email")).put("key", user.getString("key")));
    }

    /** A visitor of account ACC101 on its own socket; returns once its session started. */
    public Visitor visitor(String name) throws Exception {
        return new Visitor(server.url, name);
    }

    @Override
    public void close() {
        if (server != null) server.close();
        if (service != null) service.destroy();
        TestPeer.endSocketSession();
        // Clearing mySelf means the next constructor's wait cannot be met by a value left from
        // this session.
        ChatSocketManager.mySelf = null;
    }

    /** The heading above the row of a visitor, or null when no row shows it. */
    public static String section(String name) {
        String heading = null;
        // Walks the rows top to bottom. A row starting with Pending, Active or Online becomes the
        // current heading, and the first other row naming the visitor returns it. For rows
        // "Pending Chats" and "Vera Hello there" it gives "Pending Chats"; a name row above every
        // heading gives null.
        for (View row : rows()) {
            String text = text(row);
            if (text.startsWith("Pending") || text.startsWith("Active") || text.startsWith("Online")) heading = text;
            else if (text.contains(name)) return heading;
        }
        return null;
    }

    public static View row(String name) {
        for (View row : rows()) {
            // Returns the first row whose text holds the name; when there is none it throws
            // AssertionError, so the test fails there.
            if (text(row).contains(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    public static List<View> rows() {
        // Reads the dashboard's visitor list through VisitorListFragment's static binding, laid
        // out 2000 pixels high.
        return rowsOf(VisitorListFragment.binding.recyclerView, 2000);
    }

    /** The rows a list shows, laid out 720 pixels wide and that high. */
    public static List<View> rowsOf(RecyclerView list, int height) {
        // An exact measure and layout make the RecyclerView create its rows now. Only rows that
        // fit in the height become children, so a taller list yields more rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** The visible texts of a view, joined. */
    public static String text(View v) {
        // GONE and INVISIBLE views give "", and a TextView, EditText and Button included, gives
        // its text. A group joins its children with spaces, so children "Vera", a hidden one and
        // "Hi" give "Vera  Hi" with two spaces. Any other view gives "".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return out.toString().trim();
    }

    /** Taps a visitor's row on the dashboard and opens the chat screen the tap starts. */
    public static LiveChatActivity openChat(DashboardActivity dashboard, String name) throws Exception {
        // The tap only records the intent under Robolectric, so the chat activity is built from it
        // and set up here.
        row(name).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        LiveChatActivity chat = Robolectric.buildActivity(LiveChatActivity.class, open).setup().get();
        waitFor(() -> chat.findViewById(R.id.listViewChat) != null);
        return chat;
    }

    /** The texts of the chat screen's message rows, one entry a row. */
    public static List<String> messages(Activity chat) {
        List<String> out = new ArrayList<>();
        for (View row : rowsOf(chat.findViewById(R.id.listViewChat), 4000)) out.add(text(row));
        return out;
    }

    /** Clicks a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    public static void clickDialogButton(int which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The appcompat AlertDialog and the platform one are unrelated classes, so each is cast on
        // its own. The looper is then idled so the click's posted work runs.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        else ((android.app.AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dashboard chatWith opened (it stays under the chat screen). */
    public static DashboardActivity dashboard;

    /** A visitor who asks for a chat, and the dashboard's tap that opens it. */
    public static LiveChatActivity chatWith(Visitor visitor, String name) throws Exception {
        // Builds a fresh dashboard, then has the visitor ask for a chat; the ack's slot 1 is that
        // chat, whose id the tests use afterwards.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        visitor.chat = (JSONObject) visitor.call("chat_start", new org.json.JSONArray(), "text", new JSONObject().put("name", name), "Hello there", false)[1];
        waitFor(() -> "Pending Chats".equals(section(name)));
        LiveChatActivity chat = openChat(dashboard, name);
        // The chat page is told of new messages (the agent's own ones included) only once it is
        // resumed and its chat is the current one; its first history page, when it comes, replaces
        // what the list holds. Both are settled before the test goes on.
        waitFor(() -> ChatSocketManager.getInstance().chatMsgListener != null
                && visitor.chat.getString("id").equals(ChatSocketManager.getInstance().chatSessionId)
                && messages(chat).toString().contains("Hello there"));
        return chat;
    }

    /** A visitor or a second agent played by a socket.io client of the test. */
    public static final class Visitor implements AutoCloseable {
        private final TestPeer peer;
        public final Socket socket;
        public final JSONObject session;
        /** The offline messages the visitor was told of (notify_offline_chat_msg). */
        public final List<String> offlineMessages = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The chats created with this side (so_create_chat). */
        public final List<String> createdChats = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The chats an agent was invited to (invite_chat_add). */
        public final List<String> invites = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The details the visitor was told of (visitor_details_update). */
        public final List<String> details = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The chat the visitor asked for (chatWith). */
        public JSONObject chat;
        /** Every so_event_chat the visitor got, as its arguments. */
        public final List<Object[]> chatEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The agent states the visitor was told of (so_event_agent). */
        public final List<String> agentStates = new java.util.concurrent.CopyOnWriteArrayList<>();

        Visitor(String url, String name) throws Exception {
            // A visitor connects on account ACC101's chat socket path and starts as type visitor.
            this(url, "/a-ACC101/socket.io", new JSONObject().put("account", "ACC101").put("type", "visitor").put("name", name));
        }

        /**
         * Listeners are attached before start_session, so nothing sent in reply to it is missed.
         * The lists are copy-on-write because socket callbacks add to them from the socket's
         * thread while the test reads them on the main one.
         */
        Visitor(String url, String path, JSONObject start) throws Exception {
            peer = new TestPeer(url, path);
            socket = peer.socket;
            socket.on("so_event_chat", chatEvents::add);
            socket.on("so_create_chat", a -> createdChats.add(String.valueOf(a[0])));
            socket.on("invite_chat_add", a -> invites.add(String.valueOf(a[0])));
            socket.on("visitor_details_update", a -> details.add(String.valueOf(a[0])));
            socket.on("notify_offline_chat_msg", a -> offlineMessages.add(String.valueOf(a[0])));
            socket.on("so_event_agent", a -> agentStates.add(((JSONObject) a[0]).optString("state")));
            // start_session's ack slot 1 is the session, whose myself object holds the id that
            // id() reads.
            session = (JSONObject) peer.call("start_session", start)[1];
        }

        public String id() throws Exception {
            return session.getJSONObject("myself").getString("id");
        }

        /** Emits and waits for the ack; returns its arguments. */
        public Object[] call(String event, Object... args) {
            return peer.call(event, args);
        }

        @Override
        public void close() {
            peer.close();
        }
    }
}
