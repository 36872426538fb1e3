/*
 * Runs one WebRTC call session on a single background thread: every public action posts a task, so
 * actions take effect in the order they are made. startSession should run first, as its settings
 * drive the codec rewrite in preferCodecs and whether startCapture captures at all. The session's
 * own connection reports its SDP through SessionSdpObserver, which sets each created description
 * as local before reporting it, and its candidates and ICE state through SessionObserver;
 * connections from createPeerConnection report to the caller's observers. Remote candidates for
 * the own connection wait in a queue that onSetSuccess drains.
 */
package com.elsalix.crash;

import android.content.Context;
import android.util.Log;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The WebRTC session of a call, one at a time (getInstance()). It builds the peer connection,
 * makes the offer or the answer, applies the remote description and candidates, and reports the
 * local description, the local candidates and the ICE state to its SignalingListener
 * (call.CallManager). call2.CallManager builds connections through it with observers of its own
 * (createPeerConnection). All the work runs on executor; once disposeSession() ends a session,
 * calls on it are dropped.
 */
public class AnalyticsLogger {

    private static final String TAG = "AnalyticsLogger";
    /**
     * Stays set until disposeSession; both methods are synchronized on the class, so creating and
     * clearing it never interleave.
     */
    private static AnalyticsLogger instance;

    /**
     * One thread runs the tasks one at a time, in the order they were posted, so fields that only
     * tasks touch need no locking. The daemon flag keeps this thread from holding the process
     * alive.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "call-session");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Shared by createOffer, createAnswer, setRemoteDescription and setLocalDescription of the
     * session's own connection; onSetSuccess tells which step finished from isInitiator and from
     * which descriptions are set.
     */
    private final SdpObserver sdpObserver = new SessionSdpObserver();
    private PeerConnectionFactory factory;
    /**
     * Volatile because getPeerConnection reads it outside the executor.
     */
    private volatile PeerConnection peerConnection;
    private volatile SignalingListener listener;
    /**
     * True after createOffer, or after createPeerConnection with isOffer. onSetSuccess uses it to
     * decide when to report, and outgoing candidates are tagged with it.
     */
    private volatile boolean isInitiator;
    /**
     * Reset for each new connection and set on ICE CONNECTED; the timeout task reads it to decide
     * whether to close.
     */
    private volatile boolean iceConnected;
    private CallSettings settings;
    private VideoCapturer videoCapturer;
    /**
     * Empty until a CallRequest brings servers; a request whose list is null keeps the servers
     * already held.
     */
    private List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    /**
     * The local description after the codec rewrite; this copy is both set on the connection and
     * reported to the listener.
     */
    private SessionDescription localDescription;
    /**
     * Non-null only while remote candidates must wait. initPeerConnection creates it;
     * drainCandidates, createPeerConnection and release set it to null, after which candidates go
     * straight to the connection.
     */
    private List<IceCandidate> queuedRemoteCandidates;

    /**
     * Lazily built; after disposeSession the next call makes a new session with a new executor and
     * empty state.
     */
    public static synchronized AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    /** Releases the current session; the next getInstance() starts a new one. */
    public static synchronized void disposeSession() {
        // release only posts its work, and shutdown still runs tasks already queued, so the
        // release task runs before the thread ends. Later calls on the old reference are dropped
        // by post.
        if (instance != null) {
            instance.release();
            instance.executor.shutdown();
            instance = null;
        }
    }

    /**
     * Starts the session for one call. The stand-in engine needs no context and always
     * negotiates audio and video, so neither the context nor the audio flag changes anything.
     */
    public void startSession(Context context, final boolean enableAudio, final CallSettings callSettings, final SignalingListener signalingListener) {
        // Posted like the other actions, so a startSession made before initPeerConnection is
        // applied before the connection and capture are set up.
        post(new Runnable() {
            @Override
            public void run() {
                settings = callSettings;
                listener = signalingListener;
                // Kept if already built; newConnection also builds it when no startSession came
                // first.
                if (factory == null) {
                    factory = new PeerConnectionFactory();
                }
            }
        });
    }

    /**
     * Builds the session's own connection, whose candidates and ICE state go to the listener,
     * and starts the capturer if there is one. With no media, no frame reaches the sinks.
     */
    public void initPeerConnection(EglBase.Context eglContext, VideoRenderer.Callbacks localSink,
                                   List<VideoRenderer.Callbacks> remoteSinks, final VideoCapturer capturer,
                                   final ChatEventListener.CallRequest callRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                // A null list in the request leaves the current servers in place.
                if (callRequest.iceServers != null) {
                    iceServers = callRequest.iceServers;
                }
                // A null observer makes SessionObserver send candidates and ICE state to the
                // listener.
                newConnection(null);
                // Made after newConnection, so remote candidates wait until onSetSuccess finds
                // both descriptions set for this connection.
                queuedRemoteCandidates = new ArrayList<>();
                videoCapturer = capturer;
                // Captures only when startSession's settings enable video; otherwise nothing
                // starts, and a later setVideoEnabled(true) checks the same settings again.
                startCapture();
            }
        });
    }

    /**
     * Builds a connection reporting to the given observer: with isOffer it makes an offer,
     * otherwise it applies the remote offer and makes the answer. The SdpObserver hears both
     * creations and every description set.
     */
    public void createPeerConnection(final boolean isOffer, final SessionDescription remoteOffer,
                                     final SdpObserver observer, final PeerConnection.Observer connectionObserver) {
        post(new Runnable() {
            @Override
            public void run() {
                // Any earlier connection of the session is disposed here, including one made by
                // initPeerConnection.
                newConnection(connectionObserver);
                // No queue: addRemoteIceCandidate passes candidates to this connection as soon as
                // they arrive.
                queuedRemoteCandidates = null;
                isInitiator = isOffer;
                // Captured in a local variable, so the answer is made on this connection even if a
                // later task replaces peerConnection.
                final PeerConnection connection = peerConnection;
                if (isOffer) {
                    // The created offer goes to the caller's observer; this method never calls
                    // setLocalDescription, so the caller must set the offer or answer as local
                    // itself.
                    connection.createOffer(observer);
                    return;
                }
                // Answer path: the remote offer is set as given, with no codec rewrite. Only after
                // that succeeds is the answer created, so the observer first hears onSetSuccess
                // and then the answer's creation; a failure skips the answer.
                connection.setRemoteDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                    }

                    @Override
                    public void onSetSuccess() {
                        observer.onSetSuccess();
                        connection.createAnswer(observer);
                    }

                    @Override
                    public void onCreateFailure(String error) {
                        observer.onCreateFailure(error);
                    }

                    @Override
                    public void onSetFailure(String error) {
                        observer.onSetFailure(error);
                    }
                }, remoteOffer);
            }
        });
    }

    /**
     * Does nothing before a connection exists. The offer created goes to SessionSdpObserver, which
     * sets it as local and, while no remote description is set, reports it.
     */
    public void createOffer() {
        post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    isInitiator = true;
                    peerConnection.createOffer(sdpObserver);
                }
            }
        });
    }

    /**
     * Marking this side as not the initiator makes onSetSuccess report the answer once it is set
     * as local, not when the remote offer is set.
     */
    public void createAnswer() {
        post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    isInitiator = false;
                    peerConnection.createAnswer(sdpObserver);
                }
            }
        });
    }

    /**
     * The remote SDP goes through preferCodecs before it is set, so the call's codecs lead its
     * format lists; without settings it passes unchanged.
     */
    public void setRemoteDescription(final SessionDescription sessionDescription) {
        post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    peerConnection.setRemoteDescription(sdpObserver,
                            new SessionDescription(sessionDescription.type, preferCodecs(sessionDescription.description)));
                }
            }
        });
    }

    /** A remote candidate; the session's own connection holds it back until both descriptions are set. */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        post(new Runnable() {
            @Override
            public void run() {
                // With no connection the candidate is dropped, not held.
                if (peerConnection == null) {
                    return;
                }
                if (queuedRemoteCandidates != null) {
                    queuedRemoteCandidates.add(candidate);
                } else {
                    peerConnection.addIceCandidate(candidate);
                }
            }
        });
    }

    /**
     * Same as addRemoteIceCandidate, including the queueing.
     */
    public void addIceCandidate(IceCandidate candidate) {
        addRemoteIceCandidate(candidate);
    }

    /** Starts or stops the capturer, if the call has one. */
    public void setVideoEnabled(final boolean enabled) {
        // Enabling runs startCapture, so it does nothing when the settings turn video off or
        // startSession has not run.
        post(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer == null) {
                    return;
                }
                if (enabled) {
                    startCapture();
                } else {
                    videoCapturer.stopCapture();
                }
            }
        });
    }

    /**
     * Only a CameraVideoCapturer can switch; any other capturer, or none, is left as it is.
     */
    public void switchCamera() {
        post(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer instanceof CameraVideoCapturer) {
                    ((CameraVideoCapturer) videoCapturer).switchCamera();
                }
            }
        });
    }

    /** If ICE has not connected when the time is up, the listener hears onConnectionClosed. */
    public void setTimeout(long timeoutMs) {
        // Scheduled directly rather than through post, so it fires timeoutMs later in the same
        // queue as the session tasks. Example: 30000 with no CONNECTED state seen by then gives
        // onConnectionClosed. A connection rebuilt in the meantime resets iceConnected, and after
        // release the listener is null, so a late timeout reports nothing.
        try {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    SignalingListener current = listener;
                    if (!iceConnected && current != null) {
                        current.onConnectionClosed();
                    }
                }
            }, timeoutMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // the session was disposed
        }
    }

    /** Stops the capturer and closes the connection; the listener hears nothing more. */
    public void release() {
        post(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so callbacks that arrive during disposal find no listener.
                listener = null;
                // The capturer is stopped before it is disposed, then the connection and finally
                // the factory are disposed, the reverse of the order they were built.
                if (videoCapturer != null) {
                    videoCapturer.stopCapture();
                    videoCapturer.dispose();
                    videoCapturer = null;
                }
                if (peerConnection != null) {
                    peerConnection.dispose();
                    peerConnection = null;
                }
                if (factory != null) {
                    factory.dispose();
                    factory = null;
                }
                // Any held candidates are dropped along with the connection.
                queuedRemoteCandidates = null;
            }
        });
    }

    /**
     * Read outside the executor, so it can be null or replaced by a task at any time.
     */
    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    /** A remote stream has no frames in the stand-in engine, so there is nothing to hand the remote sinks. */
    public void addRemoteStream(MediaStream mediaStream) {
    }

    /**
     * Moves the payload types of codec to the front of the first audio (isAudio) or video media
     * section's format list, so the peer prefers it. The SDP is unchanged when it has no such
     * section or codec.
     */
    public String preferCodec(String sdp, String codec, boolean isAudio) {
        // Takes CRLF or LF line ends; a changed SDP always comes back with CRLF line ends and a
        // trailing CRLF.
        String[] lines = sdp.split("\r?\n");
        // Matches only rtpmap lines whose codec name is exactly codec, followed by a clock rate
        // and optional channel count; for example "a=rtpmap:111 opus/48000/2" gives 111 for opus.
        // Pattern.quote keeps characters in the name literal.
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+$");
        int mediaLine = -1;
        List<String> preferred = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            // The scan stops at the next m= line after the chosen one, so only the first matching
            // section is read, and rtpmap lines before it are ignored.
            if (lines[i].startsWith("m=")) {
                if (mediaLine >= 0) {
                    break;
                }
                if (lines[i].startsWith(isAudio ? "m=audio " : "m=video ")) {
                    mediaLine = i;
                }
            } else if (mediaLine >= 0) {
                Matcher matcher = rtpmap.matcher(lines[i]);
                if (matcher.matches()) {
                    preferred.add(matcher.group(1));
                }
            }
        }
        // No such section, or no matching rtpmap in it: the input string comes back as it was.
        if (mediaLine < 0 || preferred.isEmpty()) {
            return sdp;
        }
        // SDP media line fields are media, port, protocol, then the payload types; fewer than four
        // fields leaves no types to reorder.
        List<String> fields = new ArrayList<>(Arrays.asList(lines[mediaLine].split(" ")));
        if (fields.size() < 4) {
            return sdp;
        }
        // Example: "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" with VP8 on 98 becomes "... 98 96 97".
        // Matches keep their rtpmap order, and removeAll keeps them from appearing twice.
        List<String> formats = new ArrayList<>(fields.subList(3, fields.size()));
        formats.removeAll(preferred);
        List<String> line = new ArrayList<>(fields.subList(0, 3));
        line.addAll(preferred);
        line.addAll(formats);
        lines[mediaLine] = String.join(" ", line);
        return String.join("\r\n", lines) + "\r\n";
    }

    /** The call's audio and video codecs put first (VP8 when the settings name no video codec). */
    private String preferCodecs(String sdp) {
        // Before startSession there are no settings, so SDP passes through as it came.
        if (settings == null) {
            return sdp;
        }
        sdp = preferCodec(sdp, settings.audioCodec, true);
        // The audio rewrite runs first and the video rewrite works on its output; a null
        // videoCodec falls back to VP8.
        return preferCodec(sdp, settings.videoCodec == null ? "VP8" : settings.videoCodec, false);
    }

    /** Replaces any connection of this session with a new one. */
    private void newConnection(PeerConnection.Observer connectionObserver) {
        // Built on demand when no startSession came before.
        if (factory == null) {
            factory = new PeerConnectionFactory();
        }
        // Only one connection per session: the previous one is disposed before it is replaced.
        if (peerConnection != null) {
            peerConnection.dispose();
        }
        // Reset per connection, so onSetSuccess and the timeout don't see the previous
        // connection's state.
        localDescription = null;
        iceConnected = false;
        peerConnection = factory.createPeerConnection(iceServers, new SessionObserver(connectionObserver));
    }

    /** The capture size and rate of the settings, 1280x720 at 30 fps where they give 0. */
    private void startCapture() {
        // Needs a capturer and settings with useVideo. Each value falls back on its own: 0x0 at 0
        // fps gives 1280x720 at 30, and 640x0 at 15 gives 640x720 at 15.
        if (videoCapturer == null || settings == null || !settings.useVideo) {
            return;
        }
        videoCapturer.startCapture(settings.videoWidth > 0 ? settings.videoWidth : 1280,
                settings.videoHeight > 0 ? settings.videoHeight : 720,
                settings.videoFps > 0 ? settings.videoFps : 30);
    }

    /**
     * Adds the held candidates in arrival order to the current connection, then drops the queue so
     * later ones go in directly. Only called from onSetSuccess after its null check on
     * peerConnection.
     */
    private void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    /**
     * After disposeSession shuts the executor down, the task is dropped without an error.
     */
    private void post(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            // the session was disposed
        }
    }

    /**
     * Reports a connection's events: to the given observer if the connection has one, else to
     * the listener (candidates, tagged with whether this side made the offer). ICE CONNECTED
     * always reaches the listener.
     */
    private class SessionObserver implements PeerConnection.Observer {
        /**
         * Null for the session's own connection; set for connections built by
         * createPeerConnection.
         */
        private final PeerConnection.Observer delegate;

        SessionObserver(PeerConnection.Observer delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            if (delegate != null) {
                delegate.onSignalingChange(newState);
            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            if (delegate != null) {
                // The delegate hears every state first. The listener then hears only CONNECTED,
                // DISCONNECTED and FAILED, even for a delegated connection; other states go only
                // to the delegate.
                delegate.onIceConnectionChange(newState);
            }
            // Read once into a local, so a release on the executor between the check and the call
            // cannot null it mid-use.
            SignalingListener current = listener;
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                // Set before notifying, so a timeout firing later does not close a connected call.
                iceConnected = true;
                if (current != null) {
                    current.onIceConnected();
                }
            } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                if (current != null) {
                    current.onIceDisconnected();
                }
            } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                if (current != null) {
                    current.onConnectionClosed();
                }
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            if (delegate != null) {
                delegate.onIceConnectionReceivingChange(receiving);
            }
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            if (delegate != null) {
                delegate.onIceGatheringChange(newState);
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            SignalingListener current = listener;
            // Candidates of a delegated connection go only to the delegate; the listener gets
            // them, with isInitiator, only from the session's own connection.
            if (delegate != null) {
                delegate.onIceCandidate(candidate);
            } else if (current != null) {
                current.onIceCandidate(candidate, isInitiator);
            }
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            SignalingListener current = listener;
            if (delegate != null) {
                delegate.onIceCandidatesRemoved(candidates);
            } else if (current != null) {
                current.onIceCandidatesRemoved(candidates);
            }
        }

        @Override
        public void onAddStream(MediaStream stream) {
            if (delegate != null) {
                delegate.onAddStream(stream);
            } else {
                // The session's own connection hands remote streams to addRemoteStream, which does
                // nothing.
                addRemoteStream(stream);
            }
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            if (delegate != null) {
                delegate.onRemoveStream(stream);
            }
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            if (delegate != null) {
                delegate.onDataChannel(dataChannel);
            }
        }

        @Override
        public void onRenegotiationNeeded() {
            if (delegate != null) {
                delegate.onRenegotiationNeeded();
            }
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            if (delegate != null) {
                delegate.onAddTrack(receiver, mediaStreams);
            }
        }
    }

    /**
     * The session's own descriptions: a created one is set as local; once set, the local one goes
     * to the listener (the offer at once, the answer after the remote offer) and the held remote
     * candidates are added.
     */
    private class SessionSdpObserver implements SdpObserver {

        @Override
        public void onCreateSuccess(final SessionDescription sessionDescription) {
            // Posted so it runs in order with the session's other tasks; the null check skips it
            // once release has run.
            post(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null) {
                        return;
                    }
                    // The codec rewrite is applied before the description is set and stored, so
                    // the description set and the description reported are the same.
                    localDescription = new SessionDescription(sessionDescription.type, preferCodecs(sessionDescription.description));
                    // Setting it comes back through onSetSuccess on this same observer.
                    peerConnection.setLocalDescription(sdpObserver, localDescription);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            // Called after each local or remote set, and decides from the role and which
            // descriptions exist.
            post(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null) {
                        return;
                    }
                    SignalingListener current = listener;
                    // Offerer: the offer set as local with no remote description yet is reported
                    // to the listener. Setting the remote answer later gives a second call, which
                    // only drains the held candidates.
                    if (isInitiator) {
                        if (peerConnection.getRemoteDescription() == null) {
                            if (current != null) {
                                current.onLocalDescription(localDescription);
                            }
                        } else {
                            drainCandidates();
                        }
                    } else if (peerConnection.getLocalDescription() != null) {
                        if (current != null) {
                            current.onLocalDescription(localDescription);
                        }
                        drainCandidates();
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // Failures are only logged; the listener hears nothing, so the call ends only through
            // ICE state or setTimeout.
            Log.e(TAG, "Failed to create a session description: " + error);
        }

        /**
         * Same as onCreateFailure: logged only, and no role or queue state changes.
         */
        @Override
        public void onSetFailure(String error) {
            Log.e(TAG, "Failed to set a session description: " + error);
        }
    }

    /**
     * The call's media settings. The stand-in engine has no media, so of the arguments it keeps
     * the video switch, the capture size and rate and the preferred codecs; the first argument
     * (the call was not placed from this side), the bitrates and the audio-processing and codec
     * switches change nothing in it.
     */
    public static class CallSettings {
        public final boolean useVideo;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final String videoCodec;
        public final String audioCodec;
        /** A positive value arms setTimeout once the first description is sent; 0 leaves it off. */
        public int timeoutMs;

        /**
         * timeoutMs is not set here, so it stays 0 until a caller assigns it.
         */
        public CallSettings(boolean incoming, boolean useVideo, int videoWidth, int videoHeight, int videoFps,
                            int videoMaxBitrate, String videoCodec, boolean videoCodecHwAcceleration,
                            boolean captureToTexture, int audioStartBitrate, String audioCodec,
                            boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES,
                            boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                            boolean enableLevelControl, boolean disableWebRtcAGCAndHPF) {
            this.useVideo = useVideo;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoCodec = videoCodec;
            this.audioCodec = audioCodec;
        }
    }

    /** What the session reports to the call screen. */
    public interface SignalingListener {
        /**
         * Gets the offer or the answer after the codec rewrite, once it is set as local.
         */
        void onLocalDescription(SessionDescription sessionDescription);

        /** A local candidate; the flag is true when this side made the offer. */
        void onIceCandidate(IceCandidate candidate, boolean isInitiator);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onCandidatesDroppedNoop(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onConnectionClosed();

        void onStatsReceived(StatsReport[] reports);
    }
}
