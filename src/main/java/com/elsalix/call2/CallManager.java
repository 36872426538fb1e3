/*
 * Runs WebRTC signalling for one chat room over a Socket.IO connection. It registers with the
 * server, joins an "rtcroom_" room and routes that room's events into offer, answer, ICE
 * candidate, screen share, hangup and quit handling. Per-room data lives in static maps keyed by
 * room id: the first instance for a room creates the RtcVarKeeper and joins, and later instances
 * reuse that keeper. Peer connections come from AnalyticsLogger, and the SDP observers here turn
 * created descriptions into socket offers or ack answers. ICE candidates wait in
 * ChatSocketManager's pending lists until a remote description exists, and the static
 * ChatSocketManager.chatActive flag picks which branch of the shared handlers runs.
 */
package com.elsalix.call2;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.LocalizedStrings;
import com.elsalix.Utils.AccountInfo;
import com.elsalix.crash.AnalyticsLogger;
import com.elsalix.crash.ChatEventListener.CallRequest;
import com.elsalix.crash.ChatEventListener.CallResultListener;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.RtcVarKeeper;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.SocketBackgroundService;
import com.elsalix.socket.SocketEvents;
import com.elsalix.socket.SocketWrapper;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class CallManager implements SocketEvents {

    private static final String LOG_TAG = "##CallManager##";
    /**
     * Zero means no id has been assigned yet. offerToEmitIds and the shared observer's offer path
     * replace it with 1000000 + nextInt(9000000), so the id always has seven digits. If nextInt
     * returns 42, for example, the id is 1000042. createLocalConnection sends its candidates under
     * this id.
     */
    public Long localCallId = 0L;
    /**
     * Static and keyed by chat room id. The constructor checks it so that only the first instance
     * for a room creates a keeper and joins; a later instance for the same room takes over that
     * keeper and registers nothing.
     */
    private static HashMap<String, RtcVarKeeper> callKeepers = new HashMap<>();
    /**
     * The co-browse socket, captured once in the constructor. All rtc signalling in this class
     * goes through it; only sendOffer's chat event uses socketClient instead.
     */
    private SocketWrapper socket;
    public String chatRoomId;
    /**
     * Chat id kept as a string. sendOffer parses it with Long.parseLong, and the offer handler
     * compares it with currentSessionId to decide between accepting and replying busy.
     */
    private String chatId;
    /**
     * Holds the room id, the server event table, the chosen emit id (getsEmitId) and the set of
     * candidate emit ids (arrEmitIds) for this room. It is shared through callKeepers with every
     * instance for the same room.
     */
    public RtcVarKeeper keeper;
    /**
     * The VP8-preferred local offer stored in onCreateSuccess. onSetSuccess reads its sdp to build
     * the offer payload, so it has to be assigned before setLocalDescription reports success.
     */
    private SessionDescription localDescription;
    /**
     * Filled from args[3] of a "screen" event.
     */
    public String screenShareId;
    /**
     * Set to true when offers go out to emit ids and set back to false on hangup. While it is
     * true, the offer handler accepts a new offer instead of replying busy.
     */
    private boolean inCall = false;
    /**
     * Static flag. It is set to true when the call screen is requested (permissions granted, or
     * screen share) and cleared by endCall.
     */
    public static boolean callActive;
    /**
     * True when the last screen_mute event carried a non-null payload in args[2].
     */
    private boolean remoteStreamReady;
    /**
     * String form of args[3] from the last accepted offer. createOutgoingConnection parses it as a
     * long and tags every outgoing candidate with it.
     */
    public String callerId;
    /**
     * Static flag taken from args[3] of a join event.
     */
    private static boolean agentOnline;
    /**
     * Set to true after this side replies "busy" to an offer, so that the hangup that follows is
     * ignored. Accepting an offer or sending offers resets it to false.
     */
    public boolean busy;
    /**
     * Payload object (args[2]) of the last offer or screen event handled while chatActive was
     * false. endCall sets it to null.
     */
    public JSONObject callParams;
    /**
     * Cached from AnalyticsLogger.getPeerConnection() at the start of each observer callback, so
     * it always follows the logger's current connection rather than holding its own.
     */
    private PeerConnection peerConnection;
    /**
     * Static map from agent id to the prefix found before "@" in a join client id. The join
     * handler uses the prefix to decide whether an emit id belongs to the other party.
     */
    private static Map<String, String> agentTypes = new HashMap<>();
    /**
     * Static map from chat room id to the emit id set. The same HashSet object is also assigned to
     * keeper.arrEmitIds, so an addition through either reference shows in both.
     */
    private static Map<String, HashSet<String>> emitIdsByRoom = new HashMap<>();
    /**
     * Ack of the offer being answered. answerCall and createOutgoingConnection set it, and the
     * onCreateSuccess branches call it with the answer sdp.
     */
    private Ack answerAck;
    /**
     * Call id used when answering (it must parse as a long for candidateOut) and when placing a
     * call from startOutgoingCall (sent as a string).
     */
    public String remoteCallId;
    /**
     * Static offer payload built by sendOffer and sent by offerToEmitIds, which may run later from
     * the join handler. Because it is static, the last sendOffer from any instance decides what
     * goes out.
     */
    public static JSONObject offerParams = new JSONObject();
    public JSONObject pendingParams;

    /**
     * Debug log whose tag prefix is "call=" for an outgoing call and "pick=" otherwise.
     */
    private void logCallDebug(boolean isOutGoingCall, String tag, String message) {
        String callType = isOutGoingCall ? "call=" : "pick=";
        Log.d(LOG_TAG, "Call Manager: [" + callType + tag + "] " + message);
    }

    /**
     * Error log whose tag prefix is "out=" for an outgoing call and "inc=" otherwise.
     */
    private void logCallError(boolean isOutGoingCall, String tag, String message) {
        String callType = isOutGoingCall ? "out=" : "inc=";
        Log.e(LOG_TAG, "Call Manager: [" + callType + tag + "] " + message);
    }

    /**
     * Binds the instance to a room. The first instance for a room creates and stores a keeper,
     * then either joins at once or waits for the socket to connect. Later instances only reuse the
     * stored keeper.
     */
    public CallManager(String chatRoomId, String chatId) {
        this.chatRoomId = chatRoomId;
        this.chatId = chatId;
        socket = ChatSocketManager.getInstance().coBrowseSocket;
        if (callKeepers.get(chatRoomId) == null) {
            keeper = new RtcVarKeeper();
            callKeepers.put(chatRoomId, keeper);
            // A connected socket can register and join right away. Otherwise
            // registerSocketListeners calls connect(), and its "connect" listener runs joinRoom.
            if (socket.isConnected()) {
                joinRoom();
            } else {
                registerSocketListeners();
            }
        } else {
            keeper = callKeepers.get(chatRoomId);
        }
    }

    /**
     * Observer shared by createLocalConnection, createOutgoingConnection and the remote-answer
     * steps. ChatSocketManager.chatActive selects its role: offerer when the flag is false,
     * answerer when it is true.
     */
    private SdpObserver sdpObserver = new SdpObserver() {
        // Guards against sending the offer twice. onSetSuccess can fire again before the answer
        // arrives while the remote description is still null; the flag is cleared when the answer
        // ack comes back.
        boolean offerSent = false;

        @Override
        public void onCreateSuccess(final SessionDescription sessionDescription) {
            try {
                peerConnection = AnalyticsLogger.getInstance().getPeerConnection();
                // Offerer path. The codec preference rewrites the SDP text, so a new
                // SessionDescription is built from the edited string and the same type.
                if (!ChatSocketManager.chatActive) {
                    String sdpDescription = sessionDescription.description;
                    sdpDescription = AnalyticsLogger.getInstance().preferCodec(sdpDescription, "VP8", false);
                    final SessionDescription desc = new SessionDescription(sessionDescription.type, sdpDescription);
                    localDescription = desc;
                    // setLocalDescription runs on AnalyticsLogger's executor and is skipped if the
                    // logger has no connection by then. Success comes back to this observer's
                    // onSetSuccess, which sends the offer.
                    AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (peerConnection != null) {
                                peerConnection.setLocalDescription(sdpObserver, desc);
                            }
                        }
                    });

                } else {
                    // Answerer path. The local answer is applied unchanged and returned through
                    // the ack of the incoming offer. With no ack stored, the answer is set locally
                    // but never sent.
                    peerConnection.setLocalDescription(sdpObserver, sessionDescription);
                    JSONObject params = new JSONObject();
                    params.put("sdp", sessionDescription.description);
                    params.put("type", "answer");
                    if (answerAck != null) {
                        answerAck.call(params);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSetSuccess() {
            peerConnection = AnalyticsLogger.getInstance().getPeerConnection();
            if (!ChatSocketManager.chatActive) {
                // A null remote description means this success came from setLocalDescription of
                // the offer, so the offer is emitted now. A non-null one means the answer has just
                // been applied, which leads to the candidate flush in the else branch.
                if (peerConnection.getRemoteDescription() == null && !offerSent) {
                    try {
                        JSONObject params = new JSONObject();
                        JSONObject call = new JSONObject();
                        call.put("sdp", localDescription.description);
                        call.put("type", "offer");

                        params.put("call", call);
                        params.put("callback", "required");
                        params.put("callType", "video");
                        params.put("autoStatus", "null");
                        params.put("autoType", "null");

                        // The offer's call id is chosen lazily, so repeated offers from the same
                        // instance keep one id.
                        if (localCallId == 0) {
                            Random r = new Random();
                            localCallId = 1000000L + r.nextInt(9000000);
                        }
                        // The flag is set before the emit, so a second onSetSuccess that fires
                        // before the ack sees it and sends nothing.
                        offerSent = true;
                        // Emits to the chosen emit id with the server's "offer" event id, the
                        // payload and the numeric call id. The ack's args[0] must be a JSONObject
                        // holding the answer sdp.
                        socket.emit(keeper.getsEmitId(),
                                new Ack() {
                                    @Override
                                    public void call(Object... args) {
                                        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                offerSent = false;
                                                try {
                                                    SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), ((JSONObject) args[0]).getString("sdp"));
                                                    // Applying the answer with this same observer makes
                                                    // onSetSuccess run again, now with a remote
                                                    // description, which flushes
                                                    // pendingRemoteCandidates.
                                                    peerConnection.setRemoteDescription(sdpObserver, sessionDescription);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                },
                                keeper.getEventIdifExist("offer"),
                                params,
                                localCallId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Candidates that arrived before the answer sit in pendingRemoteCandidates. They
                    // are added 80 ms later on the UI handler. A candidate that fails is logged and
                    // dropped, and the whole list is cleared afterwards.
                    com.elsalix.call.CallManager.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ChatSocketManager.getInstance().pendingRemoteCandidates.size() > 0) {
                                for (int i = 0; i < ChatSocketManager.getInstance().pendingRemoteCandidates.size(); i++) {
                                    JSONObject jsonObject = ChatSocketManager.getInstance().pendingRemoteCandidates.get(i);
                                    try {
                                        peerConnection.addIceCandidate(new IceCandidate(jsonObject.getString("sdpMid"), jsonObject.getInt("sdpMLineIndex"), jsonObject.getString("candidate")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            ChatSocketManager.getInstance().pendingRemoteCandidates.clear();
                        }
                    }, 80);
                }
            } else {
                try {
                    // Answerer path: candidates queued before the remote offer was set are added
                    // now. The clear sits inside the try, so a failing candidate stops the loop
                    // and the rest stay queued.
                    if (ChatSocketManager.getInstance().pendingCallCandidates.size() > 0) {
                        for (int i = 0; i < ChatSocketManager.getInstance().pendingCallCandidates.size(); i++) {
                            JSONObject jsonObject = ChatSocketManager.getInstance().pendingCallCandidates.get(i);
                            peerConnection.addIceCandidate(new IceCandidate(jsonObject.getString("sdpMid"), jsonObject.getInt("sdpMLineIndex"), jsonObject.getString("candidate")));
                        }
                    }
                    ChatSocketManager.getInstance().pendingCallCandidates.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Failures are neither logged nor reported, so a failed create or set produces no offer,
        // no answer and no callback.
        @Override
        public void onCreateFailure(String s) {
        }

        @Override
        public void onSetFailure(String s) {
        }
    };

    /**
     * Sends the stored offerParams to every known emit id. Each target is first unmuted for video
     * and audio. After the offer, the candidates in pendingLocalCandidates are replayed to it. With
     * no emit ids, nothing is sent but inCall still becomes true.
     */
    private void offerToEmitIds() {
        // Does nothing at all if the socket is null, and then inCall stays unchanged.
        if (socket == null) {
            return;
        }

        // Sending offers counts as being in a call, so the offer handler then accepts offers
        // instead of replying busy.
        busy = false;
        inCall = true;
        if (localCallId == 0) {
            Random r = new Random();
            localCallId = 1000000L + r.nextInt(9000000);
        }

        // Each emit id gets its own offer with the same static offerParams and call id. The
        // targets answer independently through their acks.
        for (final String emitId : keeper.arrEmitIds) {
            // The value false is sent for video_mute and audio_mute before the offer.
            socket.emit(emitId, null, keeper.getEventIdifExist("video_mute"), false);
            socket.emit(emitId, null, keeper.getEventIdifExist("audio_mute"), false);
            socket.emit(
                    emitId,
                    new Ack() {
                        @Override
                        public void call(Object... args) {
                            try {
                                // A JSONObject reply is an answer. Its sender becomes the chosen
                                // emit id, and every other emit id is told to hang up.
                                if (args[0] instanceof JSONObject) {
                                    // Each answering target runs this, so when two targets answer,
                                    // the later ack decides sEmitId and sends hangup to the
                                    // earlier one.
                                    keeper.setsEmitId(emitId);
                                    for (String id : keeper.arrEmitIds) {
                                        if (!id.equals(keeper.getsEmitId())) {
                                            socket.emit(id, null, keeper.getEventIdifExist("hangup"), false);
                                        }
                                    }
                                    AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), ((JSONObject) args[0]).getString("sdp"));
                                                // The answer is applied through AnalyticsLogger on
                                                // its executor, not through this class's
                                                // sdpObserver.
                                                AnalyticsLogger.getInstance().setRemoteDescription(sessionDescription);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else {
                                    // A reply other than a JSONObject is a refusal. The text
                                    // "permissions", compared without case, posts one message to
                                    // the call screen's handler, and any other reply posts
                                    // another.
                                    if (args[0].toString().equalsIgnoreCase("permissions")) {
                                        com.elsalix.call.CallManager.uiHandler.sendEmptyMessage(5);
                                    } else {
                                        com.elsalix.call.CallManager.uiHandler.sendEmptyMessage(11);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    keeper.getEventIdifExist("offer"),
                    offerParams,
                    localCallId);
            // pendingLocalCandidates is not cleared here, so calling this again resends the same
            // candidates.
            for (int i = 0; i < ChatSocketManager.getInstance().pendingLocalCandidates.size(); i++) {
                socket.emit(
                        emitId,
                        null,
                        keeper.getEventIdifExist("candidateIn"),
                        ChatSocketManager.getInstance().pendingLocalCandidates.get(i),
                        localCallId);
            }
        }

    }

    /**
     * Adds the socket lifecycle listeners and starts the connection. "connect" triggers the room
     * join. "connect_error" and "error" retry connect().
     */
    private void registerSocketListeners() {
        if (socket == null) {
            return;
        }

        // Any connection error starts another connect() right away, with no back-off and no limit
        // on attempts.
        socket.on("connect_error",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        socket.connect();
                    }
                });
        // joinRoom runs on every "connect" event, so a reconnect registers and joins again. The
        // room-id check in the join ack stops a second room listener from being added.
        socket.on("connect",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        joinRoom();
                    }
                });

        // The poke, disconnect, close and connect_failed listeners only log their arguments.
        socket.on("poke",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e("SGNL_Socket", "###########Socket POKE############## " + Arrays.toString(args));
                    }
                });
        socket.on("disconnect",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e("SGNL_Socket", "###########Socket DISCONNECTED############## " + Arrays.toString(args));
                    }
                });

        socket.on("close",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e("SGNL_Socket", "###########Socket CLOSED############## " + Arrays.toString(args));
                    }
                });
        socket.on("error",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        socket.connect();
                        Log.e("SGNL_Socket", "###########Socket ERROR############## " + Arrays.toString(args));
                    }
                });

        socket.on("connect_failed",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e("SGNL_Socket", "###########Socket FAILED############## " + Arrays.toString(args));
                    }
                });

        // Called after all listeners are in place, so the first "connect" event is not missed.
        socket.connect();
    }

    /**
     * Registers with the signalling server and joins the room "rtcroom_" + chatRoomId. It then
     * installs one listener, named after the returned room id, that dispatches every rtc event for
     * this room.
     */
    private void joinRoom() {
        // A non-visitor needs ChatSocketManager.mySelf for its client id and key. Without it, the
        // method returns before anything is sent.
        if (!AcquireApp.IS_VISITOR && ChatSocketManager.mySelf == null) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            AcquireApp.showErrorLog("Is Recording on >>>>>>>>>> " + VisitorData.send_video_recording);
            // The register payload carries the visitor recording flag and the account. A
            // JSONException here is printed, and register is still sent with whatever was added.
            params.put("recording", VisitorData.send_video_recording);
            params.put("account", AccountInfo.account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Register takes the client id and key of the visitor or of mySelf, depending on
        // IS_VISITOR, followed by the payload above.
        socket.emit(
                "register",
                new Ack() {
                    @Override
                    public void call(Object... ackArgs) {
                        try {
                            // ackArgs[2] must hold a JSON array of event names. Each name is
                            // stored under its index as a string, so index 0 maps to "0". Integer
                            // events from the room are later looked up by that same key.
                            JSONArray serverArray = new JSONArray(ackArgs[2].toString());
                            for (int i = 0; i < serverArray.length(); i++) {
                                keeper.addRTCEvent(String.valueOf(i), serverArray.optString(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Join is sent only from inside the register ack, so the event table is
                        // filled before any room event can arrive.
                        socket.emit(
                                "join",
                                new Ack() {
                                    @Override
                                    public void call(final Object... socketArgs) {
                                        // args[0] of the join ack is the room id. This code sets
                                        // it right before adding the listener, so a matching id
                                        // means that listener already exists, and returning keeps
                                        // events from being handled twice.
                                        if (socketArgs[0].toString().equals(keeper.getRoomId())) {
                                            return;
                                        }
                                        keeper.setRoomId(socketArgs[0].toString());
                                        // Room events arrive as args[0] client id, args[1] event
                                        // (index or name), args[2] payload, args[3] call id or
                                        // ack, and args[4] ack. Each branch below reads the
                                        // indexes it needs.
                                        socket.on(
                                                socketArgs[0].toString(),
                                                new Emitter.Listener() {
                                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                                    @Override
                                                    public void call(Object... args) {
                                                        for (int i = 0; i < args.length; i++) {
                                                            AcquireApp.showLogs("sgnl_server ON Room_id : " + Integer.toString(i) + " " + args[i]);
                                                        }
                                                        // An Integer event is parsed back from its string
                                                        // form and looked up through keeper.getEventName.
                                                        // The value -2 remains only if that parse fails. A
                                                        // String event is used as its own name.
                                                        int serverEvent = -2;
                                                        String valuePassed = String.valueOf(args[1]);
                                                        String eventName;
                                                        if (args[1] instanceof Integer) {
                                                            try {
                                                                serverEvent = Integer.parseInt(valuePassed);
                                                            } catch (NumberFormatException nfe) {
                                                            }
                                                            eventName = keeper.getEventName(String.valueOf(serverEvent));
                                                        } else {
                                                            eventName = String.valueOf(args[1]);
                                                        }
                                                        // Names become codes 0 to 10. An unknown name keeps
                                                        // -1, and the second switch has no branch for -1, 8
                                                        // (video_mute) or 9 (audio_mute), so those events
                                                        // end here with no action.
                                                        int code = -1;
                                                        final AnalyticsLogger analytics = AnalyticsLogger.getInstance();
                                                        switch (eventName) {
                                                            case "join":
                                                                code = 0;
                                                                break;
                                                            case "candidateOut":
                                                                code = 1;
                                                                break;
                                                            case "offer":
                                                                code = 2;
                                                                break;
                                                            case "candidateIn":
                                                                code = 3;
                                                                break;
                                                            case "candidateScreenIn":
                                                                code = 4;
                                                                break;
                                                            case "hangup":
                                                                code = 5;
                                                                break;
                                                            case "screen_mute":
                                                                code = 6;
                                                                break;
                                                            case "screen":
                                                                code = 7;
                                                                break;
                                                            case "video_mute":
                                                                code = 8;
                                                                break;
                                                            case "audio_mute":
                                                                code = 9;
                                                                break;
                                                            case "quit":
                                                                code = 10;
                                                                break;
                                                        }

                                                        // Dispatches on the code: join (0), remote candidate
                                                        // (1), offer (2), local-side candidate (3), screen
                                                        // candidate (4), hangup (5), screen mute (6), screen
                                                        // share (7) and quit (10).
                                                        switch (code) {
                                                            case 0:
                                                                boolean initiateOffer = false;
                                                                // Join arguments are read in index order, so index 0
                                                                // records the agent id before index 2 looks up its
                                                                // type. Index 1 is skipped.
                                                                for (int i = 0; i < args.length; i++) {
                                                                    switch (i) {
                                                                        // Client ID may be "type@id" or just "id"
                                                                        case 0:
                                                                            String agentRawId = args[i].toString();
                                                                            if (agentRawId.contains("@")) {
                                                                                // For "agent@42", the type is "agent" and the agent
                                                                                // id is "42". Only the first two parts of the split
                                                                                // are used.
                                                                                String agentType = agentRawId.split("@")[0];
                                                                                String agentId = agentRawId.split("@")[1];
                                                                                agentTypes.put(agentId, agentType);
                                                                                keeper.setAgentId(agentId);
                                                                            } else {
                                                                                keeper.setAgentId(agentRawId);
                                                                            }

                                                                            // Another instance in this room may already have
                                                                            // collected emit ids; adopting its set keeps every
                                                                            // keeper for the room on one shared set.
                                                                            if (emitIdsByRoom.get(chatRoomId) != null) {
                                                                                // emit id set already exist for this room, so set current keeper with same emitIds
                                                                                keeper.arrEmitIds = emitIdsByRoom.get(chatRoomId);
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            // An id with no recorded type, such as a client id
                                                                            // without "@", ends the whole event here, and
                                                                            // agentOnline is not read.
                                                                            if (agentTypes.get(keeper.getAgentId()) != null) {
                                                                                // An emit id is kept only from the other party. A
                                                                                // visitor keeps ids whose type starts with "agent",
                                                                                // and a non-visitor keeps ids whose type starts with
                                                                                // "visitor". A same-side join adds nothing and
                                                                                // starts no offer.
                                                                                if (AcquireApp.IS_VISITOR && agentTypes.get(keeper.getAgentId()).startsWith("agent")) {
                                                                                    keeper.arrEmitIds.add(args[i].toString());
                                                                                    initiateOffer = true;
                                                                                } else {
                                                                                    if (!AcquireApp.IS_VISITOR && agentTypes.get(keeper.getAgentId()).startsWith("visitor")) {
                                                                                        String emittedId = args[i].toString();
                                                                                        AcquireApp.showErrorLog("==========emitID added========= " + emittedId);
                                                                                        keeper.arrEmitIds.add(emittedId);
                                                                                        initiateOffer = true;
                                                                                    }
                                                                                }
                                                                                // The set is stored for the room even when nothing
                                                                                // was added, so later keepers pick it up.
                                                                                emitIdsByRoom.put(chatRoomId, keeper.arrEmitIds);
                                                                            } else {
                                                                                AcquireApp.showErrorLog("rtcVarKeeper.getAgentId() " + keeper.getAgentId());
                                                                                return;
                                                                            }
                                                                            break;
                                                                        case 3:
                                                                            // The cast requires a Boolean at index 3.
                                                                            agentOnline = (boolean) args[i];
                                                                            break;
                                                                    }
                                                                }
                                                                // Offers go out on join only while chatActive is
                                                                // true and a matching emit id arrived in this event.
                                                                // offerToEmitIds then sends the stored offerParams
                                                                // to every known id.
                                                                if (ChatSocketManager.chatActive) {
                                                                    if (initiateOffer) {
                                                                        offerToEmitIds();
                                                                    }
                                                                }
                                                                break;
                                                            case 1:
                                                                try {
                                                                    // Candidate from the remote side. A null payload is
                                                                    // ignored.
                                                                    if (args[2] == null) {
                                                                        return;
                                                                    }
                                                                    // The payload is recovered by parsing
                                                                    // Arrays.toString(args) as a JSON array and taking
                                                                    // index 2. If that fails, the JSONException is
                                                                    // printed and the candidate is dropped.
                                                                    final JSONObject jsonRemote = new JSONArray(Arrays.toString(args)).getJSONObject(2);
                                                                    // While chatActive is false, the candidate is queued
                                                                    // first. The executor task adds it at once only if a
                                                                    // remote description is set, and then removes it
                                                                    // from the queue; otherwise the post-answer flush
                                                                    // adds it later.
                                                                    if (!ChatSocketManager.chatActive) {
                                                                        ChatSocketManager.getInstance().pendingRemoteCandidates.add(jsonRemote);
                                                                        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                try {
                                                                                    if (analytics.getPeerConnection() != null && analytics.getPeerConnection().getRemoteDescription() != null) {
                                                                                        analytics.getPeerConnection().addIceCandidate(new IceCandidate(jsonRemote.getString("sdpMid"), jsonRemote.getInt("sdpMLineIndex"), jsonRemote.getString("candidate")));
                                                                                        ChatSocketManager.getInstance().pendingRemoteCandidates.remove(jsonRemote);
                                                                                    }
                                                                                } catch (Exception ex) {
                                                                                    ex.printStackTrace();
                                                                                }
                                                                            }
                                                                        });
                                                                    } else {
                                                                        // While chatActive is true, the candidate goes
                                                                        // straight to AnalyticsLogger, with no queueing
                                                                        // here.
                                                                        if (analytics != null) {
                                                                            analytics.addRemoteIceCandidate(new IceCandidate(jsonRemote.getString("sdpMid"), jsonRemote.getInt("sdpMLineIndex"), jsonRemote.getString("candidate")));
                                                                        }
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                break;
                                                            case 2:
                                                                // The offer is accepted if this instance is in a
                                                                // call, no call has started, this side is a visitor,
                                                                // or this chat is the current session. A non-visitor
                                                                // with a call running for another chat and not in a
                                                                // call gets "busy" instead.
                                                                if (inCall || !com.elsalix.call.CallManager.callStarted || AcquireApp.IS_VISITOR || chatId.equalsIgnoreCase(ChatSocketManager.getInstance().currentSessionId)) {
                                                                    busy = false;
                                                                    // getMyMemoryState fills in this process's
                                                                    // importance, which later decides whether the
                                                                    // incoming-call service action is started.
                                                                    ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                                                                    ActivityManager.getMyMemoryState(myProcess);
                                                                    ChatSocketManager.getInstance().currentSessionId = chatId;
                                                                    // args[3] becomes callerId in both branches. The
                                                                    // one_way branch below also reads the same argument
                                                                    // as its ack.
                                                                    callerId = args[3].toString();
                                                                    if (!ChatSocketManager.chatActive) {
                                                                        try {
                                                                            JSONArray jsonArray = new JSONArray(Arrays.toString(args));
                                                                            callParams = jsonArray.optJSONObject(2);
                                                                            keeper.setsEmitId(jsonArray.getString(0) + "." + keeper.getRoomId());

                                                                            // Only "audio" or "video" changes the call type. Any
                                                                            // other value keeps the previous type.
                                                                            if ("audio".equalsIgnoreCase(callParams.optString("callType"))) {
                                                                                com.elsalix.call.CallManager.callType = CallType.AUDIO;
                                                                            } else if ("video".equalsIgnoreCase(callParams.optString("callType"))) {
                                                                                com.elsalix.call.CallManager.callType = CallType.VIDEO;
                                                                            }
                                                                            // A one_way offer is answered at once on the
                                                                            // executor, without a permission request or call
                                                                            // screen. Its ack is args[3], and the handler
                                                                            // returns right after scheduling the answer.
                                                                            if (callParams.optString("callback").equalsIgnoreCase("one_way")) {
                                                                                JSONObject callJSON = new JSONArray(Arrays.toString(args)).optJSONObject(2).optJSONObject("call");
                                                                                String sdpRemote = callJSON.optString("sdp");
                                                                                final SessionDescription description = new SessionDescription(SessionDescription.Type.OFFER, sdpRemote);
                                                                                final Ack myCallBack = (Ack) args[3];
                                                                                AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        answerCall(chatRoomId, description, myCallBack);
                                                                                    }
                                                                                });
                                                                                return;
                                                                            } else {
                                                                                // For other callbacks, the ack in args[4] is stored
                                                                                // so the answer can be sent later.
                                                                                ChatSocketManager.getInstance().ackCallback = ((Ack) args[4]);
                                                                                if (!com.elsalix.call.CallManager.callStarted) {
                                                                                    // With no call started, the permission step either
                                                                                    // posts the call screen bundle or asks the current
                                                                                    // activity for camera and microphone.
                                                                                    requestCallPermissions();
                                                                                    // Any importance other than foreground starts
                                                                                    // SocketBackgroundService with the incoming action.
                                                                                    if (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                                                                        AcquireApp.showErrorLog("###########################App Backgrounded#####################");
                                                                                        Intent intent1 = new Intent(AcquireApp.application, SocketBackgroundService.class);
                                                                                        intent1.setAction("music.action.incoming");
                                                                                        AcquireApp.application.startService(intent1);
                                                                                    } else {
                                                                                        AcquireApp.showErrorLog("###########################App Foreground#####################");
                                                                                    }
                                                                                } else {
                                                                                    // During a running call, a video offer switches the
                                                                                    // call screen to the full-screen renderer on the UI
                                                                                    // thread: tapping it toggles the controls, and the
                                                                                    // audio layout is hidden.
                                                                                    if ("video".equalsIgnoreCase(callParams.optString("callType"))) {
                                                                                        com.elsalix.call.CallManager.callType = CallType.VIDEO;
                                                                                        com.elsalix.call.CallManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                com.elsalix.call.CallManager.getInstance().fullScreenRenderer.setVisibility(View.VISIBLE);
                                                                                                com.elsalix.call.CallManager.getInstance().fullScreenRenderer.setOnClickListener(new View.OnClickListener() {
                                                                                                    @Override
                                                                                                    public void onClick(View view) {
                                                                                                        com.elsalix.call.CallManager.getInstance().toggleControls();
                                                                                                    }
                                                                                                });
                                                                                                com.elsalix.call.CallManager.getInstance().callView.findViewById(AppResources.IdRes.rlAudio).setVisibility(View.GONE);
                                                                                                com.elsalix.call.CallManager.getInstance().callLayout.setVisibility(View.VISIBLE);
                                                                                            }
                                                                                        });
                                                                                    }
                                                                                    JSONObject callJSON = new JSONArray(Arrays.toString(args)).optJSONObject(2).optJSONObject("call");
                                                                                    String sdpRemote = callJSON.optString("sdp");
                                                                                    final SessionDescription description = new SessionDescription(SessionDescription.Type.OFFER, sdpRemote);
                                                                                    // The answer to a mid-call offer uses args[3] as
                                                                                    // remoteCallId and args[4] as the ack. answerCall's
                                                                                    // candidates are tagged with this id.
                                                                                    remoteCallId = args[3].toString();
                                                                                    final Ack myCallBack = (Ack) args[4];
                                                                                    AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            answerCall(chatRoomId, description, myCallBack);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } else {
                                                                        try {
                                                                            // With chatActive true, the offer is read from
                                                                            // args[2], and the call screen's type is adjusted
                                                                            // before answering.
                                                                            JSONArray jsonArray = new JSONArray(Arrays.toString(args));
                                                                            final JSONObject jsonObject = jsonArray.optJSONObject(2);
                                                                            // An audio offer during a video call marks the call
                                                                            // as answered and shows a toast. A video offer
                                                                            // switches the type to VIDEO.
                                                                            if ("audio".equalsIgnoreCase(jsonObject.optString("callType"))) {
                                                                                if (com.elsalix.call.CallManager.callType == CallType.VIDEO) {
                                                                                    com.elsalix.call.CallManager.getInstance().remoteAnswered = true;
                                                                                    com.elsalix.call.CallManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                Toast.makeText(com.elsalix.call.CallManager.getInstance().getCurrentActivity(), LocalizedStrings.translate("Agent doesn't want to share video"), Toast.LENGTH_SHORT).show();
                                                                                            } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                }
                                                                            } else {
                                                                                if ("video".equalsIgnoreCase(jsonObject.optString("callType"))) {
                                                                                    com.elsalix.call.CallManager.callType = CallType.VIDEO;
                                                                                }
                                                                            }
                                                                            // "required" means the answer must wait, so only the
                                                                            // ack in args[4] is stored. Any other callback
                                                                            // answers at once through args[4] and starts the
                                                                            // service action.
                                                                            if (jsonObject.optString("callback").equalsIgnoreCase("required")) {
                                                                                ChatSocketManager.getInstance().ackCallback = ((Ack) args[4]);
                                                                            } else {
                                                                                JSONObject callJSON = jsonObject.optJSONObject("call");
                                                                                String sdpRemote = callJSON.optString("sdp");
                                                                                final SessionDescription description = new SessionDescription(SessionDescription.Type.OFFER, sdpRemote);
                                                                                // A non-"required" offer is answered through the
                                                                                // shared sdpObserver, whose chatActive branch
                                                                                // returns the answer through this ack.
                                                                                final Ack myCallBack = (Ack) args[4];
                                                                                AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        createOutgoingConnection(chatRoomId, description, myCallBack);
                                                                                    }
                                                                                });
                                                                                // The service start action runs right after the
                                                                                // answer is scheduled, without waiting for it to be
                                                                                // created.
                                                                                Intent intent1 = new Intent(AcquireApp.application, SocketBackgroundService.class);
                                                                                intent1.setAction("music.action.start");
                                                                                AcquireApp.application.startService(intent1);
                                                                            }
                                                                            break;
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                } else {
                                                                    ((Ack) args[4]).call("busy");
                                                                    // After the busy reply, this flag makes the next
                                                                    // hangup event return early. It stays set until an
                                                                    // accepted offer or offerToEmitIds clears it.
                                                                    busy = true;
                                                                    AcquireApp.showErrorLog("busy ack send");
                                                                    return;
                                                                }
                                                                break;
                                                            case 3:
                                                                try {
                                                                    // Candidate for a call this side answered. It is
                                                                    // always queued in pendingCallCandidates.
                                                                    if (args[2] == null) {
                                                                        return;
                                                                    }
                                                                    final JSONObject jsonIn = new JSONArray(Arrays.toString(args)).getJSONObject(2);
                                                                    ChatSocketManager.getInstance().pendingCallCandidates.add(jsonIn);
                                                                    // With chatActive true, the executor adds it now if
                                                                    // a remote description exists and removes it from
                                                                    // the queue. Otherwise the answer's onSetSuccess
                                                                    // flush adds it. Errors in the executor task are
                                                                    // ignored.
                                                                    if (ChatSocketManager.chatActive) {
                                                                        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                try {
                                                                                    if (AnalyticsLogger.getInstance().getPeerConnection() != null && analytics.getPeerConnection().getRemoteDescription() != null) {
                                                                                        analytics.getPeerConnection().addIceCandidate(new IceCandidate(jsonIn.getString("sdpMid"), jsonIn.getInt("sdpMLineIndex"), jsonIn.getString("candidate")));
                                                                                        ChatSocketManager.getInstance().pendingCallCandidates.remove(jsonIn);
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                    break;
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                break;
                                                            // Screen candidates are only queued in
                                                            // pendingScreenCandidates here.
                                                            case 4:
                                                                try {
                                                                    if (args[2] == null) {
                                                                        return;
                                                                    }
                                                                    final JSONObject jsonIn = new JSONArray(Arrays.toString(args)).getJSONObject(2);
                                                                    ChatSocketManager.getInstance().pendingScreenCandidates.add(jsonIn);
                                                                    break;
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                break;
                                                            case 5:
                                                                // A hangup that follows a busy reply does not end
                                                                // the call that is still running.
                                                                if (busy) {
                                                                    return;
                                                                }
                                                                inCall = false;
                                                                // Ends the call screen's call only if a call screen
                                                                // instance exists.
                                                                if (com.elsalix.call.CallManager.getInstance() != null) {
                                                                    com.elsalix.call.CallManager.getInstance().endCall();
                                                                }
                                                                break;
                                                            case 6:
                                                                // The screen mute state is kept only as a null check
                                                                // on args[2].
                                                                remoteStreamReady = args[2] != null;
                                                                break;
                                                            case 7:
                                                                // A screen share offer stores its id, parameters and
                                                                // ack, and switches the call type to screen sharing.
                                                                screenShareId = args[3].toString();
                                                                try {
                                                                    JSONArray jsonArray = new JSONArray(Arrays.toString(args));
                                                                    callParams = jsonArray.optJSONObject(2);
                                                                    com.elsalix.call.CallManager.callType = CallType.SCREEN_SHARING;
                                                                    ChatSocketManager.getInstance().ackCallback = ((Ack) args[4]);
                                                                    // With no call running, chatActive is cleared and
                                                                    // the call screen is requested by posting the chat
                                                                    // ids and the call type to
                                                                    // AcquireApp.bundleMutableLiveData.
                                                                    if (!com.elsalix.call.CallManager.callStarted) {
                                                                        ChatSocketManager.chatActive = false;
                                                                        CallManager.callActive = true;
                                                                        Bundle params = new Bundle();
                                                                        params.putString("chat_id", chatId);
                                                                        params.putString("chat_room_id", chatRoomId);
                                                                        params.putString("thread_id", "");
                                                                        params.putString("call_type", com.elsalix.call.CallManager.callType.toString());
                                                                        AcquireApp.bundleMutableLiveData.postValue(params);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                break;
                                                            case 10:
                                                                // Quit removes this chat from chatRoomIds and this
                                                                // room's handler from ChatSocketManager.
                                                                ChatSocketManager.getInstance().chatRoomIds.remove(chatId);
                                                                ChatSocketManager.getInstance().chatHandlers.remove(chatRoomId);
                                                                break;
                                                        }
                                                    }
                                                });
                                    }
                                },
                                "rtcroom_" + chatRoomId,
                                false);
                    }
                },
                AcquireApp.IS_VISITOR ? VisitorData.sgnl_visitorId : ChatSocketManager.mySelf.getClient().getId(),
                AcquireApp.IS_VISITOR ? VisitorData.sgnl_key : ChatSocketManager.mySelf.getClient().getKey(),
                params);
    }

    // Answers an incoming offer and sends the local answer back through the ack
    private void answerCall(final String roomId, SessionDescription sessionDescription, Ack ackCallback) {
        // Stored first, so onCreateSuccess can reply once AnalyticsLogger has created the answer.
        answerAck = ackCallback;
        // The first argument false together with the remote offer makes AnalyticsLogger the
        // answering side; this local observer receives the created answer.
        AnalyticsLogger.getInstance().createPeerConnection(false, sessionDescription, new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sdp) {
                peerConnection = AnalyticsLogger.getInstance().getPeerConnection();
                // The local answer is set with this same observer, so its onSetSuccess runs next
                // and flushes pendingCallCandidates.
                peerConnection.setLocalDescription(this, sdp);
                JSONObject params = new JSONObject();
                try {
                    params.put("sdp", sdp.description);
                    params.put("type", "answer");
                    if (answerAck != null) {
                        answerAck.call(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSetSuccess() {
                try {
                    peerConnection = AnalyticsLogger.getInstance().getPeerConnection();
                    // Candidates queued while the offer was being set up are added once the local
                    // description is in place. A failure stops the loop and skips the clear.
                    if (ChatSocketManager.getInstance().pendingCallCandidates.size() > 0) {
                        for (int i = 0; i < ChatSocketManager.getInstance().pendingCallCandidates.size(); i++) {
                            JSONObject jsonObject = ChatSocketManager.getInstance().pendingCallCandidates.get(i);
                            peerConnection.addIceCandidate(new IceCandidate(jsonObject.getString("sdpMid"), jsonObject.getInt("sdpMLineIndex"), jsonObject.getString("candidate")));
                        }
                    }
                    ChatSocketManager.getInstance().pendingCallCandidates.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetFailure(String s) {
            }
        }, new PeerConnection.Observer() {

            @Override
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            }

            @Override
            public void onIceConnectionReceivingChange(boolean iceConnectionState) {
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            }

            @Override
            public void onIceCandidate(final IceCandidate iceCandidate) {
                // Each local candidate goes to the chosen emit id as candidateOut. remoteCallId
                // has to hold a numeric string; if parsing throws, the catch drops that candidate.
                JSONObject params = new JSONObject();
                try {
                    params.put("candidate", iceCandidate.sdp);
                    params.put("sdpMid", iceCandidate.sdpMid);
                    params.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                    socket.emit(keeper.getsEmitId(),
                            null,
                            keeper.getEventIdifExist("candidateOut"),
                            params,
                            Long.parseLong(remoteCallId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAddStream(final MediaStream mediaStream) {
                // Remote media is handed to AnalyticsLogger for display.
                AnalyticsLogger.getInstance().addRemoteStream(mediaStream);
            }

            @Override
            public void onRemoveStream(MediaStream stream) {
            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {
            }

            @Override
            public void onRenegotiationNeeded() {
            }

            @Override
            public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            }
        });
    }


    /**
     * Answers a remote offer with the shared sdpObserver. In its chatActive branch, the created
     * answer is returned through this ack.
     */
    private void createOutgoingConnection(String roomId, SessionDescription sessionDescription, Ack ackCallback) {
        answerAck = ackCallback;
        // The first argument false with the remote offer puts AnalyticsLogger in answering mode.
        AnalyticsLogger.getInstance().createPeerConnection(false, sessionDescription, sdpObserver, new PeerConnection.Observer() {
            @Override
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            }

            @Override
            public void onIceConnectionReceivingChange(boolean iceConnectionState) {
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            }

            @Override
            public void onIceCandidate(final IceCandidate iceCandidate) {
                JSONObject params = new JSONObject();
                try {
                    params.put("candidate", iceCandidate.sdp);
                    params.put("sdpMid", iceCandidate.sdpMid);
                    params.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);

                    AcquireApp.showErrorLog("createOutgoingOtherConnection ===== " + keeper.getsEmitId());
                    AcquireApp.showErrorLog("createOutgoingOtherConnection ===== " + keeper.arrEmitIds.size());

                    // Unlike answerCall, each candidate goes to every emit id in the set, tagged
                    // with callerId parsed as a long.
                    for (String emitId : keeper.arrEmitIds) {
                        socket.emit(emitId,
                                null,
                                keeper.getEventIdifExist("candidateOut"),
                                params,
                                Long.parseLong(callerId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAddStream(final MediaStream mediaStream) {
                // Remote media is handed to AnalyticsLogger, as in answerCall.
                AnalyticsLogger.getInstance().addRemoteStream(mediaStream);
            }

            @Override
            public void onRemoveStream(MediaStream stream) {
            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {
            }

            @Override
            public void onRenegotiationNeeded() {
            }

            @Override
            public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            }
        });
    }

    /**
     * Clears the call flags in both managers, the stored ack and the parameters, then tells the
     * peer. The callerId argument here, not the field, decides whether hangup is sent.
     */
    public void endCall(String callerId) {
        callActive = false;
        com.elsalix.call.CallManager.callConnected = false;
        com.elsalix.call.CallManager.callStarted = false;
        ChatSocketManager.chatActive = false;
        ChatSocketManager.getInstance().ackCallback = null;
        callParams = null;
        try {
            // Nothing is emitted until an emit id has been chosen. The mute events carry the
            // string "null" as their value.
            if (keeper.getsEmitId() != null) {
                socket.emit(keeper.getsEmitId(), null, keeper.getEventIdifExist("video_mute"), "null");
                socket.emit(keeper.getsEmitId(), null, keeper.getEventIdifExist("audio_mute"), "null");
                if (callerId != null) {
                    socket.emit(keeper.getsEmitId(), null, keeper.getEventIdifExist("hangup"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears chatActive, then either opens the call screen when camera and microphone are already
     * granted or asks for them.
     */
    public void requestCallPermissions() {
        ChatSocketManager.chatActive = false;
        try {
            if (ContextCompat.checkSelfPermission(AcquireApp.application.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(AcquireApp.application.getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                // permission is granted ...
                callActive = true;
                // The bundle carries chat id, room id, an empty thread id and the call type name.
                // Posting it to AcquireApp.bundleMutableLiveData is how the call screen is
                // requested.
                Bundle params = new Bundle();
                params.putString("chat_id", chatId);
                params.putString("chat_room_id", chatRoomId);
                params.putString("thread_id", "");
                params.putString("call_type", com.elsalix.call.CallManager.callType.toString());
                AcquireApp.bundleMutableLiveData.postValue(params);
            } else {
                // Permissions are requested only from an AQR_BaseActivity on API level M or
                // higher. In any other case, nothing happens and no call screen is posted.
                if (ChatSocketManager.getInstance().findCurrentActivity() instanceof AQR_BaseActivity) {
                    int androidApi = Build.VERSION.SDK_INT;
                    if (androidApi >= Build.VERSION_CODES.M) {
                        ChatSocketManager.getInstance().chatSessionId = chatId;
                        // chatSessionId records which chat asked, so the permission result can be
                        // matched to it. The request covers CAMERA and RECORD_AUDIO together under
                        // request code 1212.
                        ChatSocketManager.getInstance().findCurrentActivity().requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1212);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the peer to hang up, passing true only if screen sharing was active, clears the screen
     * mute, and switches the local call type back to video.
     */
    public void resumeVideoCall() {
        try {
            boolean isScreenCast = com.elsalix.call.CallManager.callType.equals(CallType.SCREEN_SHARING);
            socket.emit(keeper.getsEmitId(), null, keeper.getEventIdifExist("hangup"), isScreenCast);
            socket.emit(keeper.getsEmitId(), null, keeper.getEventIdifExist("screen_mute"), null);
            com.elsalix.call.CallManager.callType = CallType.VIDEO;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a {"call":{"type","sdp"}} payload into a CallRequest with the manager's ICE servers,
     * autoPick false, an empty session id and null URLs, and hands it to the listener. The type
     * string goes through fromCanonicalForm, so "offer" gives OFFER.
     */
    public synchronized void handleRemoteOffer(JSONObject args, CallResultListener callResultListener) {
        boolean autoPick = false;
        JSONObject callJSON = args.optJSONObject("call");
        String sdpType = callJSON.optString("type");
        final String sessionId = "";
        final String sdpData = callJSON.optString("sdp");
        final String baseURL = null;
        final String wssURL = null;
        final SessionDescription description = new SessionDescription(SessionDescription.Type.fromCanonicalForm(sdpType), sdpData);
        CallRequest callRequest = new CallRequest(ChatSocketManager.getInstance().getIceServers(), autoPick, sessionId, baseURL, wssURL, description, null);
        callResultListener.onOfferReady(callRequest);
    }

    /**
     * Same as handleRemoteOffer, except that the payload is read from index 4 of the array.
     */
    public void handleOfferArray(JSONArray args, CallResultListener callResultListener) {
        JSONObject jsonObject = args.optJSONObject(4);
        boolean autoPick = false;
        JSONObject callJSON = jsonObject.optJSONObject("call");
        String sdpType = callJSON.optString("type");
        final String sessionId = "";
        final String sdpData = callJSON.optString("sdp");
        final String baseURL = null;
        final String wssURL = null;
        final SessionDescription description = new SessionDescription(SessionDescription.Type.fromCanonicalForm(sdpType), sdpData);
        CallRequest callRequest = new CallRequest(ChatSocketManager.getInstance().getIceServers(), autoPick, sessionId, baseURL, wssURL, description, null);
        callResultListener.onOfferReady(callRequest);
    }

    /**
     * Starts the background service and then sends mute state. Screen sharing always sends
     * screen_mute false; otherwise video_mute follows isMuted and audio is always unmuted.
     */
    public void setVideoMute(boolean isMuted) {
        Intent intent = new Intent(AcquireApp.application, SocketBackgroundService.class);
        intent.setAction("music.action.start");
        AcquireApp.application.startService(intent);
        if (com.elsalix.call.CallManager.callType.equals(CallType.SCREEN_SHARING)) {
            socket.emit(keeper.getsEmitId(), null, keeper.getEventIdifExist("screen_mute"), false);
        } else {
            socket.emit(keeper.getsEmitId(), null, keeper.getEventIdifExist("video_mute"), Boolean.valueOf(isMuted));
            socket.emit(keeper.getsEmitId(), null, keeper.getEventIdifExist("audio_mute"), false);
        }
    }

    /**
     * Places an outgoing call: it creates an offering peer connection whose own observer prefers
     * VP8, sends the offer with a fresh remoteCallId, and applies the answer when it arrives.
     */
    public void startOutgoingCall() {
        AnalyticsLogger.getInstance().createPeerConnection(true, null, new SdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                try {
                    peerConnection = AnalyticsLogger.getInstance().getPeerConnection();
                    String sdpDescription = sessionDescription.description;
                    sdpDescription = AnalyticsLogger.getInstance().preferCodec(sdpDescription, "VP8", false);
                    final SessionDescription desc = new SessionDescription(sessionDescription.type, sdpDescription);
                    localDescription = desc;
                    // The observer reference is captured because inside the Runnable, "this" would
                    // be the Runnable. Setting the description with this observer brings the flow
                    // to onSetSuccess below.
                    final SdpObserver observer = this;
                    AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (peerConnection != null) {
                                peerConnection.setLocalDescription(observer, desc);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSetSuccess() {
                peerConnection = AnalyticsLogger.getInstance().getPeerConnection();
                // A null remote description means the local offer has just been set, so the offer
                // is sent now; no offerSent guard is used here.
                if (peerConnection.getRemoteDescription() == null) {
                    try {
                        JSONObject params = new JSONObject();
                        JSONObject call = new JSONObject();
                        call.put("sdp", localDescription.description);
                        call.put("type", "offer");
                        params.put("call", call);
                        params.put("callback", "required");
                        params.put("callType", "video");
                        // autoPick is always true for this call.
                        params.put("autoPick", true);

                        Random r = new Random();
                        // The id is kept as a string, for example "1000042" when nextInt returns
                        // 42. Both the offer and this connection's candidateIn events carry this
                        // string.
                        remoteCallId = String.valueOf(1000000 + r.nextInt(9000000));

                        // The mute events use the keeper of the call screen's CallManager, which
                        // needs a call.CallManager instance; the offer below uses this instance's
                        // keeper.
                        socket.emit(com.elsalix.call.CallManager.getInstance().peerCall.keeper.getsEmitId(),
                                null,
                                com.elsalix.call.CallManager.getInstance().peerCall.keeper.getEventIdifExist("video_mute"),
                                false);
                        socket.emit(com.elsalix.call.CallManager.getInstance().peerCall.keeper.getsEmitId(),
                                null,
                                com.elsalix.call.CallManager.getInstance().peerCall.keeper.getEventIdifExist("audio_mute"),
                                false);

                        // The offer goes to this instance's chosen emit id, and its ack must carry
                        // the answer sdp in args[0].
                        socket.emit(keeper.getsEmitId(),
                                new Ack() {
                                    @Override
                                    public void call(Object... args) {
                                        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), ((JSONObject) args[0]).getString("sdp"));
                                                    // The answer is applied with the shared sdpObserver,
                                                    // so that observer's onSetSuccess decides which
                                                    // pending candidate list is flushed, depending on
                                                    // chatActive.
                                                    peerConnection.setRemoteDescription(sdpObserver, sessionDescription);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                },
                                keeper.getEventIdifExist("offer"),
                                params,
                                remoteCallId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached only if this observer's set succeeds while a remote description
                    // exists. The same delayed flush of pendingRemoteCandidates runs.
                    com.elsalix.call.CallManager.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ChatSocketManager.getInstance().pendingRemoteCandidates.size() > 0) {
                                for (int i = 0; i < ChatSocketManager.getInstance().pendingRemoteCandidates.size(); i++) {
                                    JSONObject jsonObject = ChatSocketManager.getInstance().pendingRemoteCandidates.get(i);
                                    try {
                                        peerConnection.addIceCandidate(new IceCandidate(jsonObject.getString("sdpMid"), jsonObject.getInt("sdpMLineIndex"), jsonObject.getString("candidate")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            ChatSocketManager.getInstance().pendingRemoteCandidates.clear();
                        }
                    }, 80);
                }
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetFailure(String s) {
            }
        }, new PeerConnection.Observer() {

            @Override
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            }

            @Override
            public void onIceConnectionReceivingChange(boolean iceConnectionState) {
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            }

            @Override
            public void onIceCandidate(final IceCandidate iceCandidate) {
                JSONObject params = new JSONObject();
                try {
                    params.put("candidate", iceCandidate.sdp);
                    params.put("sdpMid", iceCandidate.sdpMid);
                    params.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);

                    // Local candidates are sent as candidateIn to the chosen emit id under
                    // remoteCallId.
                    socket.emit(keeper.getsEmitId(),
                            null,
                            keeper.getEventIdifExist("candidateIn"),
                            params,
                            remoteCallId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAddStream(final MediaStream mediaStream) {
            }

            @Override
            public void onRemoveStream(MediaStream stream) {
            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {
            }

            @Override
            public void onRenegotiationNeeded() {
            }

            @Override
            public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            }
        });
    }

    /**
     * Marks the call as started and rebuilds the static offerParams from the given description. It
     * then announces the rtc room in the chat, and sends offers at once if this keeper has already
     * joined a room.
     */
    public void sendOffer(boolean sendVideo, SessionDescription sessionDescription) {
        com.elsalix.call.CallManager.callStarted = true;
        offerParams = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("sdp", sessionDescription.description);
            params.put("type", "offer");
            offerParams.put("call", params);
            offerParams.put("callback", "required");
            // The call type is lowercased for the payload, so VIDEO becomes "video".
            offerParams.put("callType", com.elsalix.call.CallManager.callType.name().toLowerCase());
            // autoPick is true while the chat is waiting for an agent or audio was requested.
            offerParams.put("autoPick", ChatSocketManager.getInstance().isWaitingForAgent || ChatSocketManager.getInstance().audioRequested);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A known room id means emit ids may already exist, so offerToEmitIds sends the new offer
        // right after the chat event.
        if (keeper.getRoomId() != null) {
            JSONObject rtcroom_event = new JSONObject();
            JSONObject modules = new JSONObject();
            JSONObject rtcRoom = new JSONObject();
            try {
                rtcRoom.put("rtcroom", true);
                modules.put("modules", rtcRoom);
                rtcroom_event.put("params", modules);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The chat event goes through socketClient with the chat id as a long and the payload
            // {"params":{"modules":{"rtcroom":true}}}. A non-numeric chatId makes Long.parseLong
            // throw out of sendOffer.
            ChatSocketManager.getInstance().socketClient.emit("so_event_chat", null, Long.parseLong(chatId), "data", rtcroom_event);
            offerToEmitIds();
        } else {
            // Without a room id, only the chat event is sent. The offer goes out later from the
            // join handler, which calls offerToEmitIds when chatActive is true and a matching emit
            // id arrives.
            JSONObject rtcroom_event = new JSONObject();
            JSONObject modules = new JSONObject();
            JSONObject rtcRoom = new JSONObject();
            try {
                rtcRoom.put("rtcroom", true);
                modules.put("modules", rtcRoom);
                rtcroom_event.put("params", modules);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ChatSocketManager.getInstance().socketClient.emit("so_event_chat", null, Long.parseLong(chatId), "data", rtcroom_event);
        }
    }

    /**
     * Creates an offering peer connection that uses the shared sdpObserver, so its
     * chatActive-false branch prefers VP8 and emits the offer under localCallId.
     */
    public void createLocalConnection() {
        AnalyticsLogger.getInstance().createPeerConnection(true, null, sdpObserver, new PeerConnection.Observer() {
            @Override
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            }

            @Override
            public void onIceConnectionReceivingChange(boolean iceConnectionState) {
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            }

            @Override
            public void onIceCandidate(final IceCandidate iceCandidate) {
                JSONObject params = new JSONObject();
                try {
                    params.put("candidate", iceCandidate.sdp);
                    params.put("sdpMid", iceCandidate.sdpMid);
                    params.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);

                    // Each local candidate is sent as candidateIn to the chosen emit id, tagged
                    // with the numeric localCallId.
                    socket.emit(keeper.getsEmitId(),
                            null,
                            keeper.getEventIdifExist("candidateIn"),
                            params,
                            localCallId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAddStream(final MediaStream mediaStream) {
            }

            @Override
            public void onRemoveStream(MediaStream stream) {
            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {
            }

            @Override
            public void onRenegotiationNeeded() {
            }

            @Override
            public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            }
        });
    }
}
