/*
 * listen routes every chat-socket event through handle. handle updates the shared state and then
 * notifies AgentCallBacks, AcquireApp.onSessionEvents, chatMsgListener and threadEvent.
 * startSession rebuilds all of that state from one snapshot; putAgent, putVisitor and putChat
 * merge single updates into it, and placeVisitor works out each visitor's section from the current
 * chats. Calls go through startCall, roomReady and postCall, which hand a Bundle to
 * AcquireApp.bundleMutableLiveData, and the SocketEvents overrides relay SDP and ICE data over the
 * signalling socket. Co-browse captures the decor view in a loop on mainHandler and emits frames
 * under the event names the register ack put into rtcKeeper.
 */
package com.elsalix.socket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.lifecycle.MutableLiveData;

import com.elsalix.AcquireApp;
import com.elsalix.R;
import com.elsalix.Utils.AccountInfo;
import com.elsalix.Utils.Preferences;
import com.elsalix.call.CallManager;
import com.elsalix.callbacks.AgentCallBacks;
import com.elsalix.callbacks.ChatMsgUpdates;
import com.elsalix.callbacks.OnThreadEvent;
import com.elsalix.crash.AnalyticsLogger;
import com.elsalix.crash.ChatEventListener;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.AGentModel;
import com.elsalix.sdk.model.Account;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.FormSetting;
import com.elsalix.sdk.model.MySelf;
import com.elsalix.sdk.model.RtcVarKeeper;
import com.elsalix.sdk.model.ThreadItem;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.sdk.model.VisitorData;
import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live session: one chat socket and one signalling socket on AccountInfo.serverUrl, the state
 * the server sends over them (visitors, chats, agents, threads, the account) and the listeners
 * that are told about it. Socket events are handled on the main thread, in arrival order.
 */
public class ChatSocketManager implements SocketEvents, ChatEventListener {

    /** The agent's socket key and e-mail, set by AcquireApp.initAgent. */
    public static String accountKey;
    /**
     * Both are sent only in agent credentials; a visitor sends its VisitorData contact fields
     * instead.
     */
    public static String authEmail;
    /** True while this side starts a call (it sends the offer). */
    public static boolean chatActive;
    /** True for agents: visitor message notifications are not posted. */
    public static boolean notificationsOff;
    /**
     * This side's own record from the last start_session. Its id, as a string, is the key looked
     * up in each chat's agentIds. It is null before the first session and after resetUtils.
     */
    public static MySelf mySelf;
    /** The box the shared screen is scaled into. */
    public static int designWidth = 360;
    public static int designHeight = 640;

    /**
     * Set by the constructor, so getInstance returns the manager built most recently; it is null
     * before any manager exists and after reset(true) on the current one.
     */
    private static ChatSocketManager instance;

    public SocketWrapper socketClient;
    /**
     * The same object as socketClient; getMainEmitter returns it as well.
     */
    public SocketWrapper socket;
    /**
     * The signalling socket: room registration and joins, ICE candidates and co-browse frames go
     * over it, each emitted on an event id that rtcKeeper or a call's keeper resolves.
     */
    public SocketWrapper coBrowseSocket;
    /**
     * Either "connected" or "disconnected". It is changed only through setConnection, so
     * connectionUpdates sees every change.
     */
    public String connectionStatus = "disconnected";

    /**
     * Visitors are matched by id ignoring case; placeVisitor recomputes the section fields of each
     * entry.
     */
    public Vector<Visitor> visitors = new Vector<>();
    /**
     * Every known chat, closed ones included. A closed chat stays here until the next
     * start_session or resetUtils; placeVisitor and the thread lookups skip it by its status.
     */
    public Map<String, ChatObj> chatsById = new HashMap<>();
    /**
     * The chats that listeners get in onChatChange: for an agent, the non-closed chats where its
     * own entry is "active"; for a visitor, every non-closed chat. notifyChatChange passes indexes
     * into this list.
     */
    private final CopyOnWriteArrayList<ChatObj> activeChats = new CopyOnWriteArrayList<>();
    private final List<AGentModel> agents = new CopyOnWriteArrayList<>();
    private final List<ThreadItem> threadItems = new CopyOnWriteArrayList<>();
    /**
     * Keyed by thread id, so a repeated create or update replaces the entry; threadItems is
     * rebuilt from this map's values, so its order follows the map, not the order events arrived.
     */
    private final Map<String, ThreadItem> threadItemMap = new ConcurrentHashMap<>();
    /**
     * True while at least one agent's state is "online"; agentsChanged recomputes it.
     */
    public boolean agentAvailable;
    public List<String> agentSessionIds;
    /**
     * Visitor side only: the ids of agents whose state is "online". agentsChanged builds a new
     * list each time, so a list a caller already holds is not updated.
     */
    public List<String> onlineAgentIds;
    public FormSetting formSettings;
    public ChatMsgUpdates chatMsgListener;
    /**
     * The visitor's current chat. It is taken from the first chat that arrives while it is null
     * and cleared when that chat ends. Messages, typing and seen events reach chatMsgListener only
     * for this chat.
     */
    public String chatSessionId;
    public String threadId;
    /**
     * Iteration runs over a snapshot, so a listener can remove itself while being notified;
     * addAgentCallback keeps duplicates out.
     */
    private final List<AgentCallBacks> agentCallBacks = new CopyOnWriteArrayList<>();
    private OnThreadEvent threadEvent;
    /**
     * Optional; when set, every status change is posted to it.
     */
    private MutableLiveData<String> connectionUpdates;
    public ActivityCallbacks callbacks;

    // Calls
    public Map<String, com.elsalix.call2.CallManager> peerCalls = new ConcurrentHashMap<>();
    public Map<String, com.elsalix.call2.CallManager> chatHandlers = new ConcurrentHashMap<>();
    /**
     * Room id per chat id, from the chat's "data" event; when a room is known, startCall goes
     * straight to postCall.
     */
    public Map<String, String> chatRoomIds = new ConcurrentHashMap<>();
    public Ack callAck;
    /**
     * The ack of an incoming offer; sendAnswer replies through it once and then clears it.
     */
    public Ack ackCallback;
    /**
     * Call Bundles that postCall queued while CallManager.inCall was true; onActivityResult posts
     * the oldest one first.
     */
    public List<Bundle> callQueue = new ArrayList<>();
    public boolean autoPickAudio;
    public boolean autoPickVideo;
    public boolean isVideoOn;
    /**
     * isWaitingForAgent and audioRequested are set by requestCall when it opens a new chat;
     * chatsChanged clears both and starts the call once that chat turns active.
     */
    public boolean isWaitingForAgent;
    public boolean audioRequested;
    /**
     * The chat id whose peer call currentPeerCall falls back to when the controller holds none;
     * dispose clears it.
     */
    public String currentSessionId;
    public List<JSONObject> pendingRemoteCandidates = new CopyOnWriteArrayList<>();
    /**
     * Remote candidates held while the call rang; sendAnswer passes them to AnalyticsLogger after
     * the answer goes out.
     */
    public List<JSONObject> pendingCallCandidates = new CopyOnWriteArrayList<>();
    /**
     * Local candidates held while the peer's emit id is unknown; sendIceCandidates drops those
     * whose sdp matches candidates given to it.
     */
    public List<JSONObject> pendingLocalCandidates = new CopyOnWriteArrayList<>();
    public List<JSONObject> pendingScreenCandidates = new CopyOnWriteArrayList<>();
    /**
     * Filled from the session's ice_servers and passed in every CallRequest; each start_session
     * clears and refills it.
     */
    private final List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    private CallManager callController;

    // Co-browse (visitor side, driven by RoomJoinAck)
    public RtcVarKeeper rtcKeeper = new RtcVarKeeper();
    /**
     * Non-null while a co-browse runs; stopCoBrowse tells the agent "stop" only when it is set.
     */
    public Ack ack;
    /**
     * Gate for capture: startCapture and every tick of its loop return at once while this is
     * false.
     */
    public boolean screenShareAccepted;
    /**
     * True from showStopButton until stopCoBrowse; while it is true, the activity-change callback
     * shows the button again and restarts capture.
     */
    public boolean active;
    public boolean agentMouseDown;
    public int captureHeight;
    public int captureWidth;
    /**
     * Multiplies the decor view's size into the size of the frame sent; at 0.5, a 1080×2160 screen
     * goes out as 540×1080. getCaptureHeightOffset divides by it.
     */
    public float scaleFactor = 1f;
    public Point screenPoint = new Point();
    public ViewTreeObserver viewTreeObserver;
    public ViewTreeObserver.OnDrawListener drawListener;
    /**
     * Runs the capture loop. Restarting capture or stopCoBrowse calls
     * removeCallbacksAndMessages(null) on it, which also drops anything else posted here, such as
     * pending image removals.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public FrameListener frameListener;
    private View stopButton;
    private ImageView cursorView;
    /**
     * Set by the draw listener on every redraw of the decor view, and cleared when a frame is
     * sent.
     */
    private boolean frameDirty;
    /**
     * The uptimeMillis when the last frame was sent; it drives the MAX_UPDATE_TIME refresh of a
     * still screen.
     */
    private long lastFrameTime;

    /**
     * Main-thread handler for chat-socket events and the start_session ack, so neither runs on the
     * socket thread.
     */
    private final Handler eventHandler = new Handler(Looper.getMainLooper());
    /** Set at the first connect: the session asked for before it went out with it. */
    private boolean reconnecting;
    private final Gson gson = new Gson();
    /**
     * Colours for visitors; a new visitor gets the one its id hash picks and keeps it for as long
     * as it is listed.
     */
    private static final String[] COLORS = {"#F44336", "#9C27B0", "#3F51B5", "#009688", "#FF9800", "#795548", "#607D8B", "#E91E63"};

    /** Told when the resumed activity changes, so co-browse follows the visitor's screen. */
    public interface ActivityCallbacks {
        void onActivityChange();

        void onActivityPaused();
    }

    /** Draws an image the agent sent at a place on the shared screen. */
    public interface FrameListener {
        /**
         * rects[0] holds left, top, width and height in window pixels; the implementation in
         * showStopButton reads only that first rectangle.
         */
        void showImage(Bitmap bitmap, float[][] rects);
    }

    /**
     * Null until a manager is built, and null again after reset(true) on it.
     */
    public static ChatSocketManager getInstance() {
        return instance;
    }

    /**
     * Builds the two sockets on AccountInfo.serverUrl under the account's path and connects them.
     */
    public ChatSocketManager() {
        // instance is set before the sockets are built, so getInstance already returns this object
        // while construction is still running.
        instance = this;
        // The chat socket gets the application context; the signalling socket is built without
        // one.
        socketClient = new SocketWrapper(AcquireApp.application, AccountInfo.accountId);
        socket = socketClient;
        coBrowseSocket = new SocketWrapper(AccountInfo.accountId);
        // The channel has to exist before notifyMessage can post on Android O and later.
        setupNotificationChannel();
        // Listeners are registered before either socket connects, so the first "connect" and the
        // session reply are not missed.
        listen();
        // socket.io sends what was emitted before it connected first, in order: the session is
        // asked for ahead of every request made meanwhile.
        emitStartSession();
        socketClient.connect();
        coBrowseSocket.connect();
    }

    public SocketWrapper getMainEmitter() {
        return socketClient;
    }

    /** Registers every server event; each is handled on the main thread. */
    private void listen() {
        // The chat socket's events, all routed through handle; on the signalling socket only
        // "connect" is listened for.
        String[] events = {"connect", DISCONNECT, START_SESSION, SESSION_CONFLICT, UPDATE_MY_STATUS,
                SO_CREATE_AGENT, SO_EVENT_AGENT, SO_REMOVE_AGENT, SO_CREATE_VISITOR, SO_EVENT_VISITOR,
                SO_REMOVE_VISITOR, SO_CREATE_CHAT, SO_EVENT_CHAT, SO_REMOVE_CHAT, INVITE_CHAT_ADD,
                INVITE_CHAT_REMOVE, CREATE_THREAD, UPDATE_THREAD, THREAD_EVENT, NOTIFY_OFFLINE_CHAT_MSG,
                TRIGGER_ALERT_SHOW};
        for (final String event : events) {
            socketClient.on(event, new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    // A reconnect asks for the session again, on the socket's thread, before
                    // the requests made meanwhile on the main thread are answered.
                    if (event.equals("connect")) {
                        if (reconnecting)
                            emitStartSession();
                        reconnecting = true;
                    }
                    eventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A malformed payload, such as a wrong cast, a missing key or a bad
                            // number, is printed and dropped; later events are still handled.
                            try {
                                handle(event, args);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        // Every connect of the signalling socket, reconnects included, makes a visitor with a
        // signalling id register and join its co-browse room again.
        coBrowseSocket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // sgnl_visitorId is set by startSession; if this socket connects before
                        // the session arrives, startSession does the join itself.
                        if (AcquireApp.IS_VISITOR && VisitorData.sgnl_visitorId != null) {
                            joinCoBrowseRoom();
                        }
                    }
                });
            }
        });
    }

    /**
     * Dispatches one chat-socket event; each case casts args to the types that event carries, and
     * events not listed here are ignored.
     */
    private void handle(String event, Object[] args) throws JSONException {
        switch (event) {
            case "connect":
                setConnection("connected");
                break;
            case DISCONNECT:
                setConnection("disconnected");
                // The disconnect reason goes to the host, or an empty string when the event
                // carried none.
                if (AcquireApp.onSessionEvents != null)
                    AcquireApp.onSessionEvents.onSessionDisconnected(String.valueOf(args.length > 0 ? args[0] : ""));
                break;
            case START_SESSION:
                startSession((JSONObject) args[0]);
                break;
            case SESSION_CONFLICT:
                // The session was taken elsewhere: a visitor's host is told with the server's
                // reason, while each agent listener is asked to log out.
                if (AcquireApp.IS_VISITOR) {
                    if (AcquireApp.onSessionEvents != null)
                        AcquireApp.onSessionEvents.onSessionDisconnected(String.valueOf(args[0]));
                } else {
                    for (AgentCallBacks callBack : agentCallBacks) {
                        callBack.onLogout();
                    }
                }
                break;
            case UPDATE_MY_STATUS:
                for (AgentCallBacks callBack : agentCallBacks) {
                    // The status travels under the counter key "status", so updateCounter carries
                    // both unread counts and status.
                    callBack.updateCounter("status", String.valueOf(args[0]));
                }
                break;
            case SO_CREATE_AGENT:
            case SO_EVENT_AGENT:
                putAgent((JSONObject) args[0]);
                agentsChanged();
                break;
            case SO_REMOVE_AGENT:
                // agents.remove matches through AGentModel.equals, using a model that has only the
                // id set; an id that is not a number throws, and the event is dropped.
                AGentModel removed = new AGentModel();
                removed.setId(Long.parseLong(String.valueOf(args[0])));
                agents.remove(removed);
                agentsChanged();
                break;
            case SO_CREATE_VISITOR:
            case SO_EVENT_VISITOR:
                Visitor visitor = putVisitor((JSONObject) args[0]);
                // Listeners get "init-<id>" for a new visitor and "reset-<id>" for a changed one,
                // for example "init-42".
                notifyVisitorChanges((event.equals(SO_CREATE_VISITOR) ? "init-" : "reset-") + visitor.getId());
                break;
            case SO_REMOVE_VISITOR:
                // The lookup ignores case; an unknown id is ignored and nobody is notified.
                Visitor gone = findVisitor(String.valueOf(args[0]));
                if (gone != null) {
                    visitors.remove(gone);
                    notifyVisitorChanges("remove-" + gone.getId());
                }
                break;
            case SO_CREATE_CHAT:
            case INVITE_CHAT_ADD:
                ChatObj chat = putChat((JSONObject) args[0]);
                // A visitor takes the first chat that arrives while it has none as its current
                // chat, together with that chat's thread.
                if (AcquireApp.IS_VISITOR && chatSessionId == null) {
                    chatSessionId = chat.curChatID;
                    threadId = chat.getThreadId();
                }
                // The chat screen gets every created or invited chat, not only the current one.
                if (chatMsgListener != null)
                    chatMsgListener.data(chat.curChatID, chat);
                chatsChanged(chat);
                if (event.equals(INVITE_CHAT_ADD))
                    notifyVisitorChanges("Invited-" + chat.getVisitorId());
                break;
            case INVITE_CHAT_REMOVE:
                ChatObj invited = chatsById.get(String.valueOf(args[0]));
                // Only the invitation goes; an agent who took the chat stays in it.
                if (invited != null && mySelf != null && !"active".equalsIgnoreCase(invited.agentIds.get(String.valueOf(mySelf.getId())))) {
                    // Only this agent's entry is removed; placeVisitor then keeps the visitor in
                    // the waiting section only if the chat is still pending.
                    invited.agentIds.remove(String.valueOf(mySelf.getId()));
                    Visitor invitedVisitor = findVisitor(invited.getVisitorId());
                    if (invitedVisitor != null)
                        placeVisitor(invitedVisitor);
                    chatsChanged(invited);
                }
                break;
            case SO_REMOVE_CHAT:
                endChat(String.valueOf(args[0]));
                break;
            case SO_EVENT_CHAT:
                chatEvent(args);
                break;
            case CREATE_THREAD:
            case UPDATE_THREAD:
                // The item replaces any stored one with the same thread id, and the list copy is
                // rebuilt, so getThreadItems includes it.
                ThreadItem item = gson.fromJson(args[0].toString(), ThreadItem.class);
                threadItemMap.put(item.getThreadId(), item);
                threadItems.clear();
                threadItems.addAll(threadItemMap.values());
                if (threadEvent != null)
                    threadEvent.updatedThread(item);
                break;
            case THREAD_EVENT:
                // [event, threadId, ...]; "seen" marks the thread's messages seen.
                JSONObject thread = new JSONObject().put("event", args[0]).put("thread_id", String.valueOf(args[1]));
                if (chatMsgListener != null)
                    chatMsgListener.extra(thread.toString(), -2);
                break;
            case NOTIFY_OFFLINE_CHAT_MSG:
                JSONObject offline = (JSONObject) args[0];
                // Offline messages change only the visitor's last-message text; unread counts are
                // not touched.
                Visitor sender = findVisitor(offline.optString("visitor_id"));
                if (sender != null) {
                    sender.message = offline.optString("message");
                    notifyVisitorChanges("unreaded-" + sender.getId());
                }
                break;
            case TRIGGER_ALERT_SHOW:
                if (AcquireApp.onSessionEvents != null)
                    AcquireApp.onSessionEvents.onTriggerEvent(String.valueOf(args[0]));
                break;
        }
    }

    /**
     * Asks for this side's session. A refusal (an unknown account, wrong agent credentials) comes
     * back in the ack and is told to the host as onSessionDisconnected with the server's reason.
     */
    private void emitStartSession() {
        try {
            socketClient.emit(START_SESSION, new Ack() {
                @Override
                public void call(final Object... args) {
                    // Only a non-null first argument counts as a refusal; an empty or null ack is
                    // ignored.
                    if (args.length == 0 || JSONObject.NULL.equals(args[0]))
                        return;
                    // The ack runs on the socket thread; the host callback is posted to the main
                    // thread like the other events.
                    eventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (AcquireApp.onSessionEvents != null)
                                AcquireApp.onSessionEvents.onSessionDisconnected(String.valueOf(args[0]));
                        }
                    });
                }
            }, credentials());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** What the server needs to open this side's session. */
    private JSONObject credentials() throws JSONException {
        // Both sides send the account id. A visitor adds its stored visit hash and contact
        // details; an agent adds its e-mail and key. A null value leaves its key out, because
        // JSONObject.put with null removes the key.
        JSONObject object = new JSONObject();
        object.put("account", AccountInfo.accountId);
        if (AcquireApp.IS_VISITOR) {
            object.put("type", "visitor");
            // The visit hash that the last startSession stored.
            object.put("visit_hash", new Preferences().getVisitHash());
            object.put("visitor_hash", VisitorData.visitorHash);
            object.put("name", VisitorData.name);
            object.put("email", VisitorData.email);
            object.put("phone", VisitorData.phone);
        } else {
            object.put("type", "agent");
            object.put("email", authEmail);
            object.put("key", accountKey);
        }
        return object;
    }

    /**
     * Takes the whole session the server sends after start_session: myself, account, agents,
     * visitors, chats and threads.
     */
    private void startSession(JSONObject session) throws JSONException {
        // A missing myself throws before anything changes. A missing account throws after only
        // mySelf has been replaced. Either way the rest of the snapshot is not applied.
        mySelf = gson.fromJson(session.getJSONObject("myself").toString(), MySelf.class);
        JSONObject accountJson = session.getJSONObject("account");
        VisitorData.mAccount = gson.fromJson(accountJson.toString(), Account.class);
        // Departments are copied key by key into the Account's linkedHashMap, in the order keys()
        // returns them.
        JSONObject departments = accountJson.optJSONObject("departments");
        if (departments != null) {
            for (Iterator<String> keys = departments.keys(); keys.hasNext(); ) {
                String key = keys.next();
                VisitorData.mAccount.getDepartments().linkedHashMap.put(key, departments.getString(key));
            }
        }
        // AccountInfo.account takes the account's uid, which joinCoBrowseRoom sends later;
        // AccountInfo.accountId, used for the sockets, is left as it is.
        AccountInfo.account = VisitorData.mAccount.getUid();
        if (VisitorData.mAccount.getSettings() != null) {
            if (VisitorData.mAccount.getSettings().getFormSettings() != null)
                formSettings = gson.fromJson(VisitorData.mAccount.getSettings().getFormSettings(), FormSetting.class);
            // text() turns every missing setting into an empty string, so these fields are never
            // null after a session with settings.
            VisitorData.CHAT_FORM_HEADING = text(VisitorData.mAccount.getSettings().getChatFormHeading());
            VisitorData.ONLINE_CHAT_EVENT_MESSAGE = text(VisitorData.mAccount.getSettings().getOnlineMessage());
            VisitorData.OFFLINE_CHAT_EVENT_MESSAGE = text(VisitorData.mAccount.getSettings().getOfflineMessage());
            VisitorData.CHAT_FEEDBACK_THANKS = text(VisitorData.mAccount.getSettings().getOfflineThankyou());
            VisitorData.HOW_SUPPORT_IS = text(VisitorData.mAccount.getSettings().getHowSupportIs());
            VisitorData.AUTO_MESSAGE = text(VisitorData.mAccount.getSettings().getChatStartMessage());
            VisitorData.OFFLINE_AGENTS = text(VisitorData.mAccount.getSettings().getOfflineAgents());
            VisitorData.LANGUAGE = text(VisitorData.mAccount.getSettings().getLanguage());
            // Only the exact string "1" turns these flags on; anything else, null included, turns
            // them off.
            VisitorData.hdClient = "1".equals(VisitorData.mAccount.getSettings().getHdClient());
            VisitorData.drawingMode = "1".equals(VisitorData.mAccount.getSettings().getDrawingMode());
        }
        if (formSettings != null) {
            VisitorData.ENABLE_LEAVE_MSG = text(formSettings.getEnableLeaveMsg());
            // A missing wait time means 0; a wait time that is not a number throws, which stops
            // startSession here and leaves the rest of the snapshot unapplied.
            VisitorData.CHAT_WAIT_TIME = formSettings.getChatWaitTime() == null ? 0L : Long.parseLong(formSettings.getChatWaitTime());
        }
        // urls is required for each server; username and credential fall back to empty strings
        // through optString.
        iceServers.clear();
        JSONArray servers = session.optJSONArray("ice_servers");
        for (int i = 0; servers != null && i < servers.length(); i++) {
            JSONObject server = servers.getJSONObject(i);
            iceServers.add(new PeerConnection.IceServer(server.getString("urls"), server.optString("username"), server.optString("credential")));
        }

        // Agents, chats and visitors are cleared and refilled in that order. Chats must come
        // before visitors, because putVisitor places each visitor from chatsById.
        agents.clear();
        JSONArray agentArray = session.optJSONArray("agents");
        for (int i = 0; agentArray != null && i < agentArray.length(); i++) {
            putAgent(agentArray.getJSONObject(i));
        }
        chatsById.clear();
        activeChats.clear();
        JSONArray chatArray = session.optJSONArray("chats");
        for (int i = 0; chatArray != null && i < chatArray.length(); i++) {
            putChat(chatArray.getJSONObject(i));
        }
        visitors.clear();
        JSONArray visitorArray = session.optJSONArray("visitors");
        for (int i = 0; visitorArray != null && i < visitorArray.length(); i++) {
            putVisitor(visitorArray.getJSONObject(i));
        }
        // Threads are merged into threadItemMap without clearing it, so threads from an earlier
        // session stay listed until resetUtils.
        JSONArray threadArray = session.optJSONArray("threads");
        for (int i = 0; threadArray != null && i < threadArray.length(); i++) {
            ThreadItem item = gson.fromJson(threadArray.getJSONObject(i).toString(), ThreadItem.class);
            threadItemMap.put(item.getThreadId(), item);
        }
        threadItems.clear();
        threadItems.addAll(threadItemMap.values());

        if (AcquireApp.IS_VISITOR) {
            // The visitor's id, co-browse code and signalling id and key come from its myself
            // record; joinCoBrowseRoom uses the signalling pair.
            VisitorData.visitorId = String.valueOf(mySelf.getId());
            // A missing co-browse code leaves cob_code null rather than the string "null".
            VisitorData.cob_code = mySelf.getCobrowseCode() == null ? null : String.valueOf(mySelf.getCobrowseCode());
            if (mySelf.getClient() != null) {
                VisitorData.sgnl_visitorId = mySelf.getClient().getId();
                VisitorData.sgnl_key = mySelf.getClient().getKey();
                VisitorData.messengerId = mySelf.getClient().getId();
            }
            // Stores the new visit hash for the next start_session; a missing one is stored as an
            // empty string.
            new Preferences().setVisitHash(session.optString("visit_hash"));
            // The widget colour the SDK screens read; "null" (none set) keeps their own colours.
            new Preferences().setBackgroundColor(String.valueOf(VisitorData.mAccount.getSettings() == null ? null : VisitorData.mAccount.getSettings().getBackgroundColor()));
            // If the signalling socket connected before the session, its connect handler may have
            // skipped the join, so it happens here.
            if (coBrowseSocket.isConnected())
                joinCoBrowseRoom();
        }
        // Listeners are told only after all state is in place: agents first, then one onChatChange
        // per active chat, then the "init" visitor notice and the START_SESSION broadcast.
        agentsChanged();
        for (int i = 0; i < activeChats.size(); i++) {
            notifyChatChange(i);
        }
        notifyVisitorChanges("init");
        broadcast(START_SESSION, null);
    }

    /**
     * Turns null into an empty string for the settings values.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Uses postValue, so setConnection can run on any thread; observers get the latest value on
     * the main thread.
     */
    private void setConnection(String status) {
        connectionStatus = status;
        if (connectionUpdates != null)
            connectionUpdates.postValue(status);
    }

    /**
     * The new LiveData gets the current status at once, so an observer added after connecting
     * still sees "connected".
     */
    public void setConnectionUpdates(MutableLiveData<String> connectionUpdates) {
        this.connectionUpdates = connectionUpdates;
        connectionUpdates.postValue(connectionStatus);
    }

    // ---------------------------------------------------------------- agents

    private void putAgent(JSONObject json) {
        // Adds or replaces by AGentModel.equals: a match is replaced in place and keeps its
        // position; otherwise the agent is appended.
        AGentModel agent = gson.fromJson(json.toString(), AGentModel.class);
        int index = agents.indexOf(agent);
        if (index > -1) {
            agents.set(index, agent);
        } else {
            agents.add(agent);
        }
    }

    /**
     * Events fire only when availability changes: going from 0 online agents to 2 calls
     * onAgentOnline and onAgentAvailable once, and going from 2 to 1 calls neither.
     */
    private void agentsChanged() {
        int online = countOnlineAgents();
        boolean wasAvailable = agentAvailable;
        agentAvailable = online > 0;
        if (AcquireApp.IS_VISITOR) {
            onlineAgentIds = new ArrayList<>();
            for (AGentModel agent : agents) {
                if ("online".equalsIgnoreCase(agent.getState()))
                    onlineAgentIds.add(String.valueOf(agent.getId()));
            }
            if (AcquireApp.onSessionEvents != null) {
                AcquireApp.onSessionEvents.onAgentChanges();
                if (agentAvailable && !wasAvailable) {
                    AcquireApp.onSessionEvents.onAgentOnline();
                    AcquireApp.onSessionEvents.onAgentAvailable();
                } else if (!agentAvailable && wasAvailable) {
                    AcquireApp.onSessionEvents.onAgentOffline();
                }
            }
        }
        // Agent listeners are told on both sides, the visitor side included.
        for (AgentCallBacks callBack : agentCallBacks) {
            callBack.onAgentChanges();
        }
    }

    /**
     * Returns the live list, not a copy; it changes as agent events arrive.
     */
    public List<AGentModel> getAgents() {
        return agents;
    }

    public int countOnlineAgents() {
        int count = 0;
        for (AGentModel agent : agents) {
            if ("online".equalsIgnoreCase(agent.getState()))
                count++;
        }
        return count;
    }

    // ---------------------------------------------------------------- visitors

    private Visitor findVisitor(String id) {
        // A linear scan that ignores case; a null id matches no visitor.
        for (Visitor visitor : visitors) {
            if (visitor.getId() != null && visitor.getId().equalsIgnoreCase(id))
                return visitor;
        }
        return null;
    }

    /** Adds or replaces a visitor, keeping its colour, unread count and last message. */
    private Visitor putVisitor(JSONObject json) {
        // A visitor without a chats list gets an empty one.
        Visitor visitor = gson.fromJson(json.toString(), Visitor.class);
        if (visitor.getChats() == null)
            visitor.setChats(new ArrayList<Visitor.ChatInfo>());
        Visitor old = findVisitor(visitor.getId());
        if (old != null) {
            // Colour, unread count and last message are local state, so they are carried over from
            // the stored copy instead of taken from the new JSON.
            visitor.randomColor = old.randomColor;
            visitor.unreadMsg = old.unreadMsg;
            visitor.message = old.message;
            // Replaced at the same index, so the visitor keeps its place in the list.
            visitors.set(visitors.indexOf(old), visitor);
        } else {
            visitor.message = "";
            // The colour index comes from the id hash: a hashCode of -13 gives 13, and 13 % 8 = 5,
            // the sixth colour.
            visitor.randomColor = COLORS[Math.abs(visitor.getId().hashCode()) % COLORS.length];
            visitors.add(visitor);
        }
        // Placed from the chats already known; a visitor that arrives before its chat is placed
        // again when putChat sees that chat.
        placeVisitor(visitor);
        return visitor;
    }

    /**
     * Sets a visitor's list section from its open chat: 2 when this agent is in it, 1 when it
     * waits (pending, or this agent is invited), else 0.
     */
    private void placeVisitor(Visitor visitor) {
        // Everything is reset first, so a visitor whose chat closed falls back to section 0 with
        // no chat id, thread id or call type.
        visitor.type = 0;
        visitor.chatId = null;
        visitor.threadId = null;
        visitor.callType = null;
        visitor.activeAgents = new ArrayList<>();
        visitor.pendingAgents = new ArrayList<>();
        // With several open chats, the agents of all of them are collected, and each later chat in
        // HashMap order overwrites callType and, when it qualifies, the section.
        for (ChatObj chat : chatsById.values()) {
            if (!visitor.getId().equalsIgnoreCase(chat.getVisitorId()) || "closed".equalsIgnoreCase(chat.getStatus()))
                continue;
            // Agents marked "active" are in the chat; any other status counts as pending.
            for (Map.Entry<String, String> entry : chat.agentIds.entrySet()) {
                if ("active".equalsIgnoreCase(entry.getValue()))
                    visitor.activeAgents.add(entry.getKey());
                else
                    visitor.pendingAgents.add(entry.getKey());
            }
            // With no session, mySelf is null and "" matches no agent, so only a pending chat can
            // put the visitor in section 1.
            String me = mySelf == null ? "" : String.valueOf(mySelf.getId());
            visitor.callType = chat.getType();
            // Example: agentIds {"7": "active"} with mySelf id 7 gives section 2 and the thread
            // id; {"7": "pending"} on any chat gives section 1 and the chat id.
            if ("active".equalsIgnoreCase(chat.agentIds.get(me))) {
                visitor.type = 2;
                visitor.threadId = chat.getThreadId();
            } else if ("pending".equalsIgnoreCase(chat.getStatus()) || chat.agentIds.get(me) != null) {
                visitor.type = 1;
                visitor.chatId = chat.getId();
            }
        }
    }

    /** Tells every agent listener the whole visitor list changed, with type such as "reset-<id>". */
    public void notifyVisitorChanges(String type) {
        // Every listener gets the whole list each time; the type names the visitor that changed,
        // or is "init" after a session.
        for (AgentCallBacks callBack : agentCallBacks) {
            callBack.onVisitorChanges(visitors, type);
        }
    }

    /**
     * Duplicates are ignored, so a listener registered twice is still told once per event.
     */
    public void addAgentCallback(AgentCallBacks callBack) {
        if (!agentCallBacks.contains(callBack))
            agentCallBacks.add(callBack);
    }

    public void removeVisitorListener(AgentCallBacks callBack) {
        agentCallBacks.remove(callBack);
    }

    // ---------------------------------------------------------------- chats

    /** Adds or replaces a chat; it is active for this side when the chat is in progress with it. */
    private ChatObj putChat(JSONObject json) {
        ChatObj chat = gson.fromJson(json.toString(), ChatObj.class);
        // curChatID starts as the chat's id; endChat later sets it to "-2".
        chat.curChatID = chat.getId();
        // The old copy is read before chatsById is overwritten, because its position in
        // activeChats and its local fields are still needed.
        ChatObj old = chatsById.get(chat.getId());
        chatsById.put(chat.getId(), chat);
        int index = old == null ? -1 : activeChats.indexOf(old);
        if (old != null) {
            // The unread count is local state, and the old details are kept when the update leaves
            // them out.
            chat.unreadCount = old.unreadCount;
            if (chat.getDetails() == null)
                chat.setDetails(old.getDetails());
        }
        // A visitor treats every chat it receives as its own; an agent counts only chats where its
        // own entry in agentIds is "active".
        boolean mine = AcquireApp.IS_VISITOR || (mySelf != null && "active".equalsIgnoreCase(chat.agentIds.get(String.valueOf(mySelf.getId()))));
        // Example: an agent's active chat that closes is removed at its old index; a chat the
        // agent has just become active in is appended at the end.
        if (mine && !"closed".equalsIgnoreCase(chat.getStatus())) {
            if (index > -1)
                activeChats.set(index, chat);
            else
                activeChats.add(chat);
        } else if (index > -1) {
            activeChats.remove(index);
        }
        Visitor visitor = findVisitor(chat.getVisitorId());
        if (visitor != null) {
            // A message field in the chat JSON becomes the visitor's last-message text before the
            // visitor is placed again.
            if (json.has("message"))
                visitor.message = json.optString("message");
            placeVisitor(visitor);
        }
        return chat;
    }

    private void chatsChanged(ChatObj chat) {
        // The index is -1 when the chat isn't active for this side; listeners are still called,
        // with that index.
        notifyChatChange(activeChats.indexOf(chat));
        notifyVisitorChanges("reset-" + chat.getVisitorId());
        // For a visitor, its current chat turning active is the moment a call requested before an
        // agent joined starts. The flags are cleared first, so later updates of the same chat
        // don't start it again.
        if (AcquireApp.IS_VISITOR && "active".equalsIgnoreCase(chat.getStatus()) && chat.getId().equals(chatSessionId)) {
            if (audioRequested || isWaitingForAgent) {
                audioRequested = false;
                isWaitingForAgent = false;
                // CallManager.callType was set by requestCall, so the call keeps the kind that was
                // asked for.
                startCall(CallManager.callType);
            }
        }
    }

    private void notifyChatChange(int index) {
        for (AgentCallBacks callBack : agentCallBacks) {
            // Agent listeners and the host's session events both get the live activeChats list and
            // the changed index.
            callBack.onChatChange(activeChats, index);
        }
        if (AcquireApp.onSessionEvents != null)
            AcquireApp.onSessionEvents.onChatChange(activeChats, index);
    }

    /**
     * A chat ended: it is marked "-2" for the screens that still hold it, left out of the active
     * chats, and the open chat screen is told with extra(chatId, 0); the visitor's current chat
     * and thread ids are let go.
     */
    private void endChat(String chatId) {
        ChatObj chat = chatsById.get(chatId);
        // An unknown chat id is ignored.
        if (chat == null)
            return;
        // The chat stays in chatsById, now closed, so placeVisitor and the thread lookups skip it
        // from here on.
        chat.setStatus("closed");
        int index = activeChats.indexOf(chat);
        if (chatMsgListener != null)
            chatMsgListener.extra(chatId, 0);
        if (index > -1) {
            // The marker is set before listeners are told, so they can see the ended chat at that
            // index; marked chats are removed only afterwards.
            activeChats.get(index).curChatID = "-2";
            notifyChatChange(index);
            // Every chat that carries the marker is removed, not only this one; the loop runs over
            // a snapshot, so removing inside it doesn't disturb it.
            for (ChatObj closed : activeChats) {
                if ("-2".equals(closed.curChatID))
                    activeChats.remove(closed);
            }
        }
        // The chat's room and peer call are forgotten, so a new chat gets a new room through
        // roomReady.
        chatRoomIds.remove(chatId);
        peerCalls.remove(chatId);
        // Only the end of the visitor's current chat clears chatSessionId, so the next chat to
        // arrive becomes current.
        if (AcquireApp.IS_VISITOR && chatId.equals(chatSessionId)) {
            chatSessionId = null;
            threadId = null;
        }
        Visitor visitor = findVisitor(chat.getVisitorId());
        if (visitor != null) {
            placeVisitor(visitor);
            notifyVisitorChanges("reset-" + visitor.getId());
        }
        // A visitor's host gets onChatClosed for every known chat that ends, not only the current
        // one.
        if (AcquireApp.IS_VISITOR && AcquireApp.onSessionEvents != null)
            AcquireApp.onSessionEvents.onChatClosed();
    }

    /**
     * Returns the live list, not a copy.
     */
    public CopyOnWriteArrayList<ChatObj> getActiveChats() {
        return activeChats;
    }

    /** The id of the open chat in a thread, or null. */
    public String getOpenChatId(String threadId) {
        for (ChatObj chat : chatsById.values()) {
            // Open means any status but "closed", so a pending chat counts here but not in
            // getActiveChatId.
            if (chat.getThreadId() != null && chat.getThreadId().equals(threadId) && !"closed".equalsIgnoreCase(chat.getStatus()))
                return chat.getId();
        }
        return null;
    }

    /** The id of the chat an agent is answering in a thread, or null while none is. */
    public Object getActiveChatId(String threadId) {
        for (ChatObj chat : chatsById.values()) {
            if (chat.getThreadId() != null && chat.getThreadId().equals(threadId) && "active".equalsIgnoreCase(chat.getStatus()))
                return chat.getId();
        }
        return null;
    }

    /**
     * so_event_chat [chatId, event, ...]: messages, files, typing, seen, chat updates and the rtc
     * room of a chat.
     */
    private void chatEvent(Object[] args) throws JSONException {
        String chatId = String.valueOf(args[0]);
        String event = String.valueOf(args[1]);
        // The whole argument list, chat id and event name included, is repacked as a JSONArray for
        // the chat screen's callbacks.
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        // Null for an unknown chat; among the message cases, only the agent side needs it.
        ChatObj chat = chatsById.get(chatId);
        switch (event) {
            case "addMessage":
            case "addFile":
                JSONObject message = (JSONObject) args[2];
                // Only the chat open on this side is delivered live; messages for other chats
                // count as unread instead.
                boolean open = chatMsgListener != null && chatId.equals(chatSessionId);
                if (open) {
                    chatMsgListener.newMsg(array, 0);
                }
                JSONObject user = message.optJSONObject("user");
                // A message is from the other side when its user type differs from this side's own
                // type. A message with no user is treated as this side's own and stops here.
                boolean fromOther = user != null && !user.optString("type").equals(AcquireApp.IS_VISITOR ? "visitor" : "agent");
                if (!fromOther)
                    break;
                if (AcquireApp.IS_VISITOR) {
                    if (!open) {
                        // A visitor counts it in the shared AccountInfo.unreadCount and gets a
                        // notification unless notificationsOff is set.
                        AccountInfo.unreadCount++;
                        notifyMessage(chatId, user.optString("name"), message.optString("message"));
                    }
                    // msg_rcv is broadcast for every agent message, whether the chat is open or
                    // not.
                    broadcast("msg_rcv", null);
                } else if (chat != null) {
                    Visitor visitor = findVisitor(chat.getVisitorId());
                    if (!open) {
                        // An agent counts unread messages per chat and per visitor, then passes
                        // the chat id and thread id to updateCounter.
                        chat.unreadCount++;
                        if (visitor != null)
                            visitor.unreadMsg++;
                        for (AgentCallBacks callBack : agentCallBacks) {
                            callBack.updateCounter(chatId, chat.getThreadId());
                        }
                    }
                    if (visitor != null) {
                        // The visitor's last message is updated even for the open chat, and the
                        // event name is used as the change type.
                        visitor.message = message.optString("message");
                        notifyVisitorChanges(event);
                    }
                }
                break;
            case "typed":
                if (chatMsgListener != null && chatId.equals(chatSessionId))
                    chatMsgListener.typing(array, 0);
                break;
            case "seen":
                if (chatMsgListener != null && chatId.equals(chatSessionId))
                    chatMsgListener.status(array, 0);
                break;
            case "update":
                // An update is merged like a newly created chat, which can move it into or out of
                // activeChats and can start a call that is waiting.
                ChatObj updated = putChat((JSONObject) args[2]);
                chatsChanged(updated);
                break;
            case "data":
                JSONObject data = (JSONObject) args[2];
                // Data without room_id is ignored.
                if (data.has("room_id"))
                    roomReady(chatId, data.getString("room_id"));
                break;
            case "screenShare":
                // The visitor's answer to requestScreenShare.
                if (!((JSONObject) args[2]).optBoolean("accepted") && findCurrentActivity() != null)
                    Toast.makeText(findCurrentActivity(), text(VisitorData.mAccount.getSettings().getScreenShareResponseDeclined()), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // ---------------------------------------------------------------- visitor side

    public List<ThreadItem> getThreadItems() {
        // The live list, rebuilt from threadItemMap after each thread change.
        return threadItems;
    }

    public Map<String, ThreadItem> getThreadItemMap() {
        return threadItemMap;
    }

    public void setThreadEvent(OnThreadEvent threadEvent) {
        this.threadEvent = threadEvent;
    }

    /** The thread opened for these meta fields, or "-2" (a new thread) when there is none. */
    public String getThreadIdByMeta(String meta) {
        // A null meta never matches; when several threads share a meta, the one returned follows
        // the map's iteration order.
        for (ThreadItem item : threadItemMap.values()) {
            if (meta != null && meta.equals(item.getMetaField()))
                return item.getThreadId();
        }
        return "-2";
    }

    public void sendVisitorDetails() {
        // Sends the visitor's current form data from VisitorData, with no ack; null fields leave
        // their keys out.
        JSONObject details = new JSONObject();
        try {
            details.put("name", VisitorData.name);
            details.put("email", VisitorData.email);
            details.put("phone", VisitorData.phone);
            details.put("remarks", VisitorData.remark);
            details.put("fields", VisitorData.fields);
            details.put("department", VisitorData.dept);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketClient.emit(VISITOR_DETAILS_UPDATE, null, details);
    }

    /** An uploaded file: added to the open chat, or the opening message of a new one. */
    public void sendFile(String fileName, String fileThumb, String fileUrl, String fileSize, String filePath, String fileExtensions) {
        JSONObject file = new JSONObject();
        try {
            file.put("fileExt", fileExtensions);
            file.put("fileName", fileName);
            file.put("filePath", filePath);
            file.put("fileSize", fileSize);
            file.put("fileThumb", fileThumb);
            file.put("fileUrl", fileUrl);
            // With a current chat, the file is added to it; otherwise chat_start opens a text chat
            // whose first message is the file.
            if (chatSessionId != null) {
                socketClient.emit(SO_EVENT_CHAT, null, chatSessionId, "addFile", file);
            } else {
                JSONObject form = new JSONObject();
                form.put("message_type", "file");
                form.put("name", VisitorData.name);
                form.put("email", VisitorData.email);
                form.put("phone", VisitorData.phone);
                form.put("page", "Android SDK");
                // A null threadId leaves thread_id out here, while requestCall sends "-2" in that
                // case.
                form.put("thread_id", threadId);
                socketClient.emit("chat_start", null, new JSONArray(), "text", form, file.toString(), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A message notification whose tap sends the "Notification" event for its chat, and whose
     * Reply action sends "Notification_Reply" with the text typed into it.
     */
    private void notifyMessage(String chatId, String name, String message) {
        if (notificationsOff)
            return;
        // The request code is the chat id's hash, so a newer message for the same chat updates the
        // same PendingIntent instead of adding one; the tap intent can be immutable because
        // nothing is added to it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AcquireApp.application, chatId.hashCode(), eventIntent("Notification", chatId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Mutable, so the system can add the typed text; its own request code keeps it apart from
        // the tap's intent, which differs only in extras.
        PendingIntent replyIntent = PendingIntent.getBroadcast(AcquireApp.application, ("reply" + chatId).hashCode(), eventIntent("Notification_Reply", chatId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AcquireApp.application, "ElsaLix")
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(name)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .addAction(new NotificationCompat.Action.Builder(android.R.drawable.ic_menu_send, "Reply", replyIntent)
                        .addRemoteInput(new RemoteInput.Builder("NotificationReply").setLabel("Reply").build())
                        .build());
        NotificationManager manager = (NotificationManager) AcquireApp.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is also the chat id's hash, so each chat shows one notification that
        // newer messages replace.
        manager.notify(chatId.hashCode(), builder.build());
    }

    public void setupNotificationChannel() {
        // Channels exist only from Android O on; the channel is created once with high importance,
        // and an existing one is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) AcquireApp.application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel("ElsaLix") == null)
                manager.createNotificationChannel(new NotificationChannel("ElsaLix", "ElsaLix", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** Sends a PROCESS_EVENTS broadcast that AcquireApp's EventReceiver handles. */
    private void broadcast(String event, String chatId) {
        AcquireApp.application.sendBroadcast(eventIntent(event, chatId));
    }

    /** A PROCESS_EVENTS intent for AcquireApp's EventReceiver, with the chat's id when there is one. */
    private static Intent eventIntent(String event, String chatId) {
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent(AcquireApp.EventReceiver.ACTION_PROCESS_EVENTS)
                .setPackage(AcquireApp.application.getPackageName())
                .putExtra("EVENT", event);
        if (chatId != null)
            intent.putExtra("chat_id", chatId);
        return intent;
    }

    // ---------------------------------------------------------------- activities

    public Activity findCurrentActivity() {
        // May be null; the capture loop checks for that, and getTopActivity returns the same
        // activity.
        return AQR_BaseActivity.activity;
    }

    public Activity getTopActivity() {
        return AQR_BaseActivity.activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 1212 posts the oldest queued call Bundle; any other
        // result leaves the queue as it is.
        if (requestCode == 1212 && resultCode == Activity.RESULT_OK && !callQueue.isEmpty())
            AcquireApp.bundleMutableLiveData.postValue(callQueue.remove(0));
    }

    /** Puts the floating call video frame on a newly shown activity. */
    public void showFloatingImage(Activity activity) {
        // Moves the frame only while a call runs and the frame has no parent, so an activity that
        // already shows it is left alone.
        if (CallManager.inCall && AQR_BaseActivity.AcquireFrameVideo != null && AQR_BaseActivity.AcquireFrameVideo.getParent() == null)
            CallManager.getInstance().moveToDraggableFrame();
    }

    // ---------------------------------------------------------------- calls

    /**
     * The server gave a chat its rtc room: a signalling CallManager joins it (so offers from the
     * other side are heard), and a call this side asked for starts.
     */
    private void roomReady(String chatId, String roomId) {
        // The room id is stored even when a peer call already exists, so a later startCall finds
        // it.
        chatRoomIds.put(chatId, roomId);
        // One call2 CallManager per chat; a repeated data event for the same chat reuses it.
        if (peerCalls.get(chatId) == null) {
            com.elsalix.call2.CallManager peerCall = new com.elsalix.call2.CallManager(roomId, chatId);
            peerCalls.put(chatId, peerCall);
            chatHandlers.put(roomId, peerCall);
        }
        // chatActive is set by startCall, so this side places only a call it asked for, and only
        // in its current chat.
        if (chatActive && chatId.equals(chatSessionId))
            postCall(chatId);
    }

    /** Starts this side's call in a chat; while another call runs it waits in callQueue. */
    private void postCall(String chatId) {
        Bundle bundle = new Bundle();
        bundle.putString("chat_id", chatId);
        bundle.putString("chat_room_id", chatRoomIds.get(chatId));
        bundle.putString("thread_id", threadId);
        // Any type but VIDEO is sent as "audio", and outAudio is true only for AUDIO.
        bundle.putString("call_type", CallManager.callType == CallType.VIDEO ? "video" : "audio");
        bundle.putBoolean("outAudio", CallManager.callType == CallType.AUDIO);
        // While a call runs, the request waits for onActivityResult to post it, and isVideoOn is
        // left as it is.
        if (CallManager.inCall) {
            callQueue.add(bundle);
            return;
        }
        isVideoOn = CallManager.callType == CallType.VIDEO;
        // The Bundle reaches whoever observes bundleMutableLiveData; nothing else here starts the
        // call.
        AcquireApp.bundleMutableLiveData.postValue(bundle);
    }

    /** Asks for the chat's rtc room, or starts the call at once when the room is known. */
    private void startCall(CallType callType) {
        // chatActive marks this side as the caller for roomReady and sendIceCandidate.
        chatActive = true;
        CallManager.callType = callType;
        // With a known room the call starts now; otherwise a "data" request with modules.rtcroom
        // true goes out, and the room comes back as a "data" event that roomReady handles.
        if (chatRoomIds.get(chatSessionId) != null) {
            postCall(chatSessionId);
            return;
        }
        try {
            JSONObject modules = new JSONObject().put("rtcroom", true);
            // The chat id is sent as a number, so chatSessionId must be numeric here;
            // Long.parseLong throws otherwise.
            socketClient.emit(SO_EVENT_CHAT, null, Long.parseLong(chatSessionId), "data", new JSONObject().put("params", new JSONObject().put("modules", modules)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A visitor's call from the host app: in the open chat, or a new chat of that call type, and
     * the call starts once an agent has taken it.
     */
    private void requestCall(Activity activity, CallType callType) {
        CallManager.callType = callType;
        // A current chat id whose chat is no longer known is dropped, so a new chat is started.
        ChatObj current = chatSessionId == null ? null : chatsById.get(chatSessionId);
        if (current == null)
            chatSessionId = null;
        // Only an active chat lets the call start at once; with a pending chat, a new chat_start
        // still goes out.
        if (current != null && "active".equalsIgnoreCase(current.getStatus())) {
            startCall(callType);
            return;
        }
        // Flags for chatsChanged: the call starts when the new chat becomes active.
        audioRequested = callType == CallType.AUDIO;
        isWaitingForAgent = true;
        try {
            JSONObject form = new JSONObject();
            form.put("name", VisitorData.name);
            form.put("email", VisitorData.email);
            form.put("phone", VisitorData.phone);
            form.put("page", "Android SDK");
            // No current thread is sent as "-2", the same value getThreadIdByMeta uses for a new
            // thread.
            form.put("thread_id", threadId == null ? "-2" : threadId);
            // The chat type is the call type's lowercase name, so VIDEO goes as "video"; the reply
            // is not used, and the chat becomes current when SO_CREATE_CHAT delivers it while
            // chatSessionId is null.
            socketClient.emit("chat_start", new Ack() {
                @Override
                public void call(Object... args) {
                }
            }, new JSONArray(), callType.name().toLowerCase(), form, null, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startAudioCall(Activity activity) {
        // autoPickAudio is set before the request, as startVideoCall does with autoPickVideo.
        autoPickAudio = true;
        requestCall(activity, CallType.AUDIO);
    }

    public void startVideoCall(Activity activity) {
        autoPickVideo = true;
        requestCall(activity, CallType.VIDEO);
    }

    /**
     * Returns the live list from the last session.
     */
    public List<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }

    /**
     * The call screen's controller; dispose clears it.
     */
    public void setCallController(CallManager callController) {
        this.callController = callController;
    }

    private com.elsalix.call2.CallManager currentPeerCall() {
        // The controller's peer call wins; otherwise the one stored for currentSessionId, or null
        // when neither is set.
        if (callController != null && callController.peerCall != null)
            return callController.peerCall;
        return currentSessionId == null ? null : peerCalls.get(currentSessionId);
    }

    /**
     * The call is placed (the call screen calls this only for a call this side starts): the
     * ringing notification becomes the ongoing one, and the call screen is handed the request to
     * make the offer.
     */
    @Override
    public void stopRinging() {
        // Only an agent starts the background service with its music.action.start action.
        if (!AcquireApp.IS_VISITOR)
            AcquireApp.application.startService(new Intent(AcquireApp.application, SocketBackgroundService.class).setAction("music.action.start"));
        if (callController != null)
            callController.onOfferReady(new CallRequest(iceServers, true, null, null, null, null, null));
    }

    /** An offer while the call runs (the switch to video) goes to the peer. */
    @Override
    public void sendSdp(SessionDescription sessionDescription) {
        // With no peer call, or before switchedToVideo, nothing is sent from here.
        com.elsalix.call2.CallManager peerCall = currentPeerCall();
        if (peerCall != null && callController != null && callController.switchedToVideo)
            peerCall.sendOffer(true, sessionDescription);
    }

    /**
     * An answer goes back through the ack of the offer it answers; the session now holds both
     * descriptions, so the caller's candidates queued while the call rang go to it.
     */
    @Override
    public void sendAnswer(SessionDescription sessionDescription) {
        // With no pending offer ack, the answer is dropped.
        if (ackCallback == null)
            return;
        try {
            ackCallback.call(new JSONObject().put("sdp", sessionDescription.description).put("type", "answer"));
            for (JSONObject json : pendingCallCandidates)
                AnalyticsLogger.getInstance().addIceCandidate(new IceCandidate(json.getString("sdpMid"), json.getInt("sdpMLineIndex"), json.getString("candidate")));
            pendingCallCandidates.clear();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ackCallback = null;
    }

    /**
     * A local candidate goes to the peer: as candidateIn from the caller, candidateOut from the
     * one answering. While the peer is unknown the caller's candidates wait for the offer (which
     * replays them), and once the offer is out they also go to every peer it went to.
     */
    @Override
    public void sendIceCandidate(IceCandidate candidate, boolean isInitiator) {
        // The same keys that sendAnswer reads back: candidate, sdpMid and sdpMLineIndex.
        JSONObject json = new JSONObject();
        try {
            json.put("candidate", candidate.sdp);
            json.put("sdpMid", candidate.sdpMid);
            json.put("sdpMLineIndex", candidate.sdpMLineIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.elsalix.call2.CallManager peerCall = currentPeerCall();
        if (peerCall == null || peerCall.keeper.getsEmitId() == null) {
            pendingLocalCandidates.add(json);
            if (peerCall != null && CallManager.callStarted) {
                // A copy of arrEmitIds is iterated, so emit ids added meanwhile don't disturb the
                // loop.
                for (String emitId : new ArrayList<>(peerCall.keeper.arrEmitIds)) {
                    coBrowseSocket.emit(emitId, null, peerCall.keeper.getEventIdifExist("candidateIn"), json, peerCall.localCallId);
                }
            }
            return;
        }
        String name = chatActive ? "candidateIn" : "candidateOut";
        // The caller sends its own localCallId, and the answering side sends the peer's
        // remoteCallId.
        coBrowseSocket.emit(peerCall.keeper.getsEmitId(), null, peerCall.keeper.getEventIdifExist(name), json,
                chatActive ? String.valueOf(peerCall.localCallId) : peerCall.remoteCallId);
    }

    @Override
    public void sendIceCandidates(IceCandidate[] candidates) {
        // Nothing is emitted here: every queued local candidate whose sdp equals one of these is
        // dropped, and the snapshot iteration allows removal inside the loop.
        for (IceCandidate candidate : candidates) {
            for (JSONObject json : pendingLocalCandidates) {
                if (candidate.sdp.equals(json.optString("candidate")))
                    pendingLocalCandidates.remove(json);
            }
        }
    }

    /** The call ended: its acks, queued candidates and controller are let go. */
    @Override
    public void dispose() {
        callAck = null;
        ackCallback = null;
        currentSessionId = null;
        isVideoOn = false;
        pendingRemoteCandidates.clear();
        pendingCallCandidates.clear();
        pendingLocalCandidates.clear();
        pendingScreenCandidates.clear();
        // Only per-call state is cleared; the chat rooms, peer calls and co-browse state stay.
        callController = null;
    }

    // ---------------------------------------------------------------- screen share and co-browse

    /** Agent: asks the visitor of a chat to share the screen. */
    public void requestScreenShare(String chatId, String visitor) {
        // The visitor's answer comes back as this chat's "screenShare" event in chatEvent.
        socketClient.emit(SO_EVENT_CHAT, null, chatId, "screenShare", visitor);
    }

    /**
     * Visitor: registers on the signalling socket and joins its co-browse room; RoomJoinAck takes
     * the room's events from then on.
     */
    private void joinCoBrowseRoom() {
        JSONObject params = new JSONObject();
        try {
            // AccountInfo.account comes from startSession; both callers run only once
            // sgnl_visitorId is set, which startSession also does.
            params.put("recording", VisitorData.send_video_recording);
            params.put("account", AccountInfo.account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        coBrowseSocket.emit("register", new Ack() {
            @Override
            public void call(Object... args) {
                try {
                    // The ack's third argument is a JSON array of event names, and name i is
                    // stored under key "i", so ["x","y"] maps "0" to x and "1" to y.
                    JSONArray names = new JSONArray(args[2].toString());
                    for (int i = 0; i < names.length(); i++) {
                        rtcKeeper.addRTCEvent(String.valueOf(i), names.optString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The room is "cobrowse_" followed by the visitor's co-browse code; a null
                // cob_code makes it "cobrowse_null".
                coBrowseSocket.emit("join", new RoomJoinAck(ChatSocketManager.this, AcquireApp.getInstance().isThisCobrowseOnly()),
                        "cobrowse_" + VisitorData.cob_code, true);
            }
        }, VisitorData.sgnl_visitorId, VisitorData.sgnl_key, params);
    }

    /** Ends a running co-browse: the agent is told "stop" and the overlays go. */
    public void stopCoBrowse() {
        // The agent is told only while a co-browse ack is held; the plain name "stop" is sent when
        // rtcKeeper has no mapping for it.
        if (ack != null && rtcKeeper.getsEmitId() != null)
            coBrowseSocket.emit(rtcKeeper.getsEmitId(), null, rtcKeeper.getEventIdifExist("stop") == 0 ? "stop" : rtcKeeper.getEventIdifExist("stop"));
        screenShareAccepted = false;
        ack = null;
        active = false;
        callbacks = null;
        // Stops the capture loop and drops everything else queued on mainHandler, including
        // pending image removals.
        mainHandler.removeCallbacksAndMessages(null);
        if (viewTreeObserver != null && viewTreeObserver.isAlive())
            viewTreeObserver.removeOnDrawListener(drawListener);
        // The overlays are removed on the UI thread of whichever activity is current.
        if (findCurrentActivity() != null) {
            findCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeStopButton();
                    removeCursorView();
                }
            });
        }
    }

    private ViewGroup content() {
        // The activity's content frame, which holds the stop button and the capture flash; it
        // needs a current activity.
        return findCurrentActivity().findViewById(android.R.id.content);
    }

    /** A stop button over the shared screen (unless the host hides it). */
    public void showStopButton() {
        // The callbacks and the image listener are set up every time, even when the host hides the
        // stop button.
        active = true;
        callbacks = new ActivityCallbacks() {
            @Override
            public void onActivityChange() {
                // Each resumed activity gets its own stop button and a new capture of its decor
                // view.
                if (active) {
                    showStopButton();
                    scheduleUpdate();
                }
            }

            @Override
            public void onActivityPaused() {
                removeStopButton();
                removeCursorView();
            }
        };
        frameListener = new FrameListener() {
            @Override
            public void showImage(final Bitmap bitmap, final float[][] rects) {
                findCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ImageView image = new ImageView(findCurrentActivity());
                        image.setImageBitmap(bitmap);
                        // Example: rects[0] = {10, 20, 100, 50} places a 100×50 image 10 px from
                        // the left and 20 px from the top.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) rects[0][2], (int) rects[0][3]);
                        params.leftMargin = (int) rects[0][0];
                        params.topMargin = (int) rects[0][1];
                        // In window coordinates, as the pointer and the agent's touches are.
                        ((ViewGroup) findCurrentActivity().getWindow().getDecorView()).addView(image, params);
                        // Each image is removed three seconds later through mainHandler.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewGroup) image.getParent()).removeView(image);
                            }
                        }, 3000);
                    }
                });
            }
        };
        if (AcquireApp.coBrowse.getHideStopButton())
            return;
        findCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier button is removed first, so only one is on screen.
                removeStopButton();
                Button button = new Button(findCurrentActivity());
                button.setText("Stop sharing");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopCoBrowse();
                    }
                });
                stopButton = button;
                // Placed at the bottom centre of the content frame.
                content().addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }
        });
    }

    public void removeStopButton() {
        // Detaches the button from whatever parent it has, then forgets it; with no button this
        // does nothing.
        if (stopButton != null && stopButton.getParent() != null)
            ((ViewGroup) stopButton.getParent()).removeView(stopButton);
        stopButton = null;
    }

    public void removeCursorView() {
        if (cursorView != null && cursorView.getParent() != null)
            ((ViewGroup) cursorView.getParent()).removeView(cursorView);
        cursorView = null;
    }

    /** The agent's pointer, drawn over the shared screen. */
    public void showCursor() {
        // Only one cursor view at a time: further calls return until removeCursorView clears it.
        if (cursorView != null)
            return;
        findCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cursorView = new ImageView(findCurrentActivity());
                cursorView.setImageResource(R.drawable.mouse_icon_aqr);
                // In window coordinates, as the frames and the agent's touches are.
                ((ViewGroup) findCurrentActivity().getWindow().getDecorView()).addView(cursorView, new FrameLayout.LayoutParams(48, 48));
            }
        });
    }

    public void setCursorPosition(final int x, final int y) {
        // Ignored until the cursor view exists; it is checked again on the UI thread because
        // removeCursorView may have run in between.
        if (cursorView == null)
            return;
        findCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cursorView != null) {
                    cursorView.setX(x);
                    cursorView.setY(y);
                }
            }
        });
    }

    /** A touch of the agent's, a MotionEvent action at screen pixels. */
    public void injectTouch(final int x, final int y, final int action) {
        findCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each event is built with the current uptime as both its down time and its event
                // time, and it is recycled after dispatch.
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                // Goes through the activity's dispatchTouchEvent, so its views handle it like a
                // real touch at x, y.
                findCurrentActivity().dispatchTouchEvent(event);
                event.recycle();
            }
        });
    }

    /** A key the agent typed, by its name ("Enter", "Backspace") or its characters. */
    public void dispatchKeyPress(final boolean up, final String key) {
        findCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = findCurrentActivity();
                // Enter and Backspace are sent for both down and up. Any other text is sent only
                // on down, as the down and up events the virtual keyboard map gives for its
                // characters, so "a" becomes a down and an up of KEYCODE_A. Characters the map
                // can't type give null, and nothing is sent.
                if ("Enter".equals(key)) {
                    activity.dispatchKeyEvent(new KeyEvent(up ? KeyEvent.ACTION_UP : KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                } else if ("Backspace".equals(key)) {
                    activity.dispatchKeyEvent(new KeyEvent(up ? KeyEvent.ACTION_UP : KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (!up && key != null) {
                    KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(key.toCharArray());
                    for (int i = 0; events != null && i < events.length; i++) {
                        activity.dispatchKeyEvent(events[i]);
                    }
                }
            }
        });
    }

    /** A short flash over the screen when sharing starts. */
    public void showCaptureAnimation() {
        findCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A full-size white view fades from opaque to transparent over 300 ms and is then
                // removed.
                final View flash = new View(findCurrentActivity());
                flash.setBackgroundColor(Color.WHITE);
                content().addView(flash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                flash.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        content().removeView(flash);
                    }
                });
            }
        });
    }

    /**
     * Sends the shared screen to the agent as "app_screen" (width, height, JPEG data URL) when it
     * was drawn again, at most every MIN_UPDATE_TIME and at least every MAX_UPDATE_TIME.
     */
    public void scheduleUpdate() {
        // Posted, so startCapture runs on the main thread after the current work.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startCapture();
            }
        });
    }

    private void startCapture() {
        final Activity activity = findCurrentActivity();
        // No capture without a current activity or before the visitor accepted sharing.
        if (activity == null || !screenShareAccepted)
            return;
        final View root = activity.getWindow().getDecorView();
        // The old draw listener is removed first, so only the current decor view marks frames
        // dirty.
        if (viewTreeObserver != null && viewTreeObserver.isAlive())
            viewTreeObserver.removeOnDrawListener(drawListener);
        drawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                frameDirty = true;
            }
        };
        viewTreeObserver = root.getViewTreeObserver();
        viewTreeObserver.addOnDrawListener(drawListener);
        // Marked dirty so the first tick sends a frame at once.
        frameDirty = true;
        // Cancels the previous loop before the new one starts.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!screenShareAccepted)
                    return;
                long now = SystemClock.uptimeMillis();
                // Example: with MIN_UPDATE_TIME 500 ms and MAX_UPDATE_TIME 5000 ms, a redrawing
                // screen is sent at most twice a second and a still one every 5 s; a view with no
                // size is skipped.
                if ((frameDirty || now - lastFrameTime >= AcquireApp.coBrowse.getMAX_UPDATE_TIME()) && root.getWidth() > 0 && root.getHeight() > 0) {
                    frameDirty = false;
                    lastFrameTime = now;
                    sendFrame(root);
                }
                // The loop posts itself again until screenShareAccepted turns false or mainHandler
                // is cleared.
                mainHandler.postDelayed(this, AcquireApp.coBrowse.getMIN_UPDATE_TIME());
            }
        });
    }

    private void sendFrame(View root) {
        // Draws the decor view into a full-size ARGB_8888 bitmap, 4 bytes per pixel, so a
        // 1080×2160 screen takes 9,331,200 bytes before scaling.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The sent size follows scaleFactor and is rounded: 1080 × 0.3 = 324.
        int width = Math.round(root.getWidth() * scaleFactor);
        int height = Math.round(root.getHeight() * scaleFactor);
        Bitmap scaled = scaleBitmap(bitmap, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, AcquireApp.coBrowse.getBITMAP_QUALITY(), out);
        // NO_WRAP keeps the Base64 text on one line, as a data URL needs.
        String frame = "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        // Sent on the register ack's emit id as event, width, height, frame; the plain name
        // "app_screen" is used when rtcKeeper has no mapping.
        coBrowseSocket.emit(rtcKeeper.getsEmitId(), null, rtcKeeper.getEventIdifExist("app_screen") == 0 ? "app_screen" : rtcKeeper.getEventIdifExist("app_screen"),
                width, height, frame);
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Each side is at least 1 px, because createScaledBitmap rejects sizes of 0, such as those
        // a scaleFactor of 0 would give.
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }

    @SuppressLint({"InternalInsetResource", "DiscouragedApi"})
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; returns 0 when the resource
        // isn't found.
        int id = AcquireApp.application.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? AcquireApp.application.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height the scaled capture lost against the real screen, in screen pixels. */
    public int getCaptureHeightOffset() {
        // Example: captureHeight 60 with scaleFactor 0.5 gives 120 screen pixels.
        return Math.round(captureHeight / scaleFactor);
    }

    // ---------------------------------------------------------------- reset

    /** Forgets the session's data and listeners (logout). */
    public void resetUtils() {
        // Co-browse is stopped first, while the ack and activity it uses are still set.
        stopCoBrowse();
        // The next user starts as a new visitor.
        new Preferences().clearKeepingGcmToken();
        // Listeners are dropped too, so screens must register again after logout.
        agentCallBacks.clear();
        chatMsgListener = null;
        threadEvent = null;
        visitors.clear();
        chatsById.clear();
        activeChats.clear();
        agents.clear();
        threadItems.clear();
        threadItemMap.clear();
        chatRoomIds.clear();
        peerCalls.clear();
        chatHandlers.clear();
        chatSessionId = null;
        threadId = null;
        mySelf = null;
        // The sockets and per-call state are not touched here; reset closes the sockets
        // separately.
        AccountInfo.unreadCount = 0;
    }

    /** Closes both sockets; with deleteSocket they cannot connect again and the instance goes. */
    public void reset(boolean deleteSocket) {
        // Without deleteSocket the sockets are only disconnected and instance stays, so they can
        // connect again.
        socketClient.disconnect(deleteSocket);
        coBrowseSocket.disconnect(deleteSocket);
        setConnection("disconnected");
        // instance is cleared only if it still points here, so a newer manager is not lost.
        if (deleteSocket && instance == this)
            instance = null;
    }

    /** The next SocketBackgroundService start builds a new manager. */
    public static void clearServiceInstance() {
        // Drops only the service's reference; the sockets of the manager it held are not touched.
        SocketBackgroundService.socketManager = null;
    }
}
