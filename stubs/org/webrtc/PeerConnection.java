// Stand-in for the WebRTC engine's PeerConnection (org.webrtc, not served for this build). Own
// code, no media: offers and answers are small SDP texts (an audio and a video section), setting
// descriptions moves the signalling state as WebRTC does, setting the local one gathers one host
// candidate per media section, and ICE reports CONNECTED once both descriptions are set and a
// remote candidate has been added. Observers are called on the factory's signalling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public class PeerConnection {

    /**
     * WebRTC's enum also has the provisional-answer states HAVE_LOCAL_PRANSWER and
     * HAVE_REMOTE_PRANSWER.
     */
    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_REMOTE_OFFER,
        CLOSED
    }

    /**
     * WebRTC's enum also has COMPLETED.
     */
    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    /**
     * WebRTC's enum also has NEW; here gathering starts at GATHERING.
     */
    public enum IceGatheringState {
        GATHERING,
        COMPLETE
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final Random random = new Random();

    private final ExecutorService signalingThread;
    private final Observer observer;
    private final long sessionId = Math.abs(random.nextLong());
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();

    PeerConnection(ExecutorService signalingThread, Observer observer) {
        this.signalingThread = signalingThread;
        this.observer = observer;
    }

    /**
     * WebRTC's createOffer also takes MediaConstraints; this one takes none and always offers one
     * audio and one video section.
     */
    public void createOffer(final SdpObserver sdpObserver) {
        post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onCreateFailure("PeerConnection is closed.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                    buildSdp(Arrays.asList(new String[]{"audio", "audio"}, new String[]{"video", "video"}))));
        });
    }

    /** Answers the remote offer with the same media sections. */
    public void createAnswer(final SdpObserver sdpObserver) {
        post(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                    buildSdp(sections(remoteDescription))));
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription description) {
        post(() -> {
            if (!apply(description, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER, sdpObserver)) {
                return;
            }
            localDescription = description;
            sdpObserver.onSetSuccess();
            gatherCandidates();
            checkConnected();
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription description) {
        post(() -> {
            if (!apply(description, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER, sdpObserver)) {
                return;
            }
            boolean first = remoteDescription == null;
            remoteDescription = description;
            if (first) {
                observer.onAddStream(new MediaStream());
            }
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Taken in turn with the other calls: a candidate that comes while no remote description is
     * set is dropped, as in WebRTC. False once the connection is closed.
     */
    public boolean addIceCandidate(final IceCandidate candidate) {
        if (signalingState == SignalingState.CLOSED) {
            return false;
        }
        post(() -> {
            if (remoteDescription != null) {
                // The candidate's text, mid and index are not checked here, unlike WebRTC, which
                // rejects a candidate it cannot parse.
                remoteCandidates.add(candidate);
                checkConnected();
            }
        });
        return true;
    }

    public void dispose() {
        post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                return;
            }
            signalingState = SignalingState.CLOSED;
            iceConnectionState = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
        });
    }

    /**
     * An offer may be set in STABLE (moving to offerState), an answer only in answerState (moving
     * back to STABLE); the text must hold at least one media section.
     */
    private boolean apply(SessionDescription description, SignalingState offerState,
                          SignalingState answerState, SdpObserver sdpObserver) {
        boolean isOffer = description.type == SessionDescription.Type.OFFER;
        if (signalingState != (isOffer ? SignalingState.STABLE : answerState)) {
            sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
            return false;
        }
        // Only the presence of an "m=" line is checked; WebRTC parses the whole text and rejects a
        // malformed one.
        if (description.description == null || !description.description.contains("m=")) {
            sdpObserver.onSetFailure("Failed to parse SessionDescription.");
            return false;
        }
        signalingState = isOffer ? offerState : SignalingState.STABLE;
        observer.onSignalingChange(signalingState);
        return true;
    }

    private void gatherCandidates() {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<String[]> sections = sections(localDescription);
        for (int i = 0; i < sections.size(); i++) {
            observer.onIceCandidate(new IceCandidate(sections.get(i)[1], i, "candidate:" + (i + 1)
                    + " 1 udp 2122260223 127.0.0.1 " + (40000 + random.nextInt(20000)) + " typ host generation 0"));
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    /** The media sections of an SDP text: {kind, mid}, the mid defaulting to the section's index. */
    private static List<String[]> sections(SessionDescription description) {
        List<String[]> sections = new ArrayList<>();
        for (String line : description.description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                sections.add(new String[]{line.substring(2).split(" ")[0], String.valueOf(sections.size())});
            } else if (line.startsWith("a=mid:") && !sections.isEmpty()) {
                sections.get(sections.size() - 1)[1] = line.substring(6).trim();
            }
        }
        return sections;
    }

    private void checkConnected() {
        if (iceConnectionState == IceConnectionState.NEW && localDescription != null
                && remoteDescription != null && !remoteCandidates.isEmpty()) {
            // The state is set to CONNECTED before CHECKING is reported, and both reports come at
            // once; WebRTC reports CHECKING while its connectivity checks run.
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionReceivingChange(true);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    /** One "m=" section per {kind, mid}: audio with opus, video with VP8, VP9 and H264. */
    private String buildSdp(List<String[]> sections) {
        // No ICE credentials or DTLS fingerprint are written, unlike the descriptions WebRTC
        // makes.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (String[] section : sections) {
            sdp.append(' ').append(section[1]);
        }
        sdp.append("\r\n");
        for (String[] section : sections) {
            boolean audio = "audio".equals(section[0]);
            sdp.append("m=").append(section[0]).append(audio ? " 9 UDP/TLS/RTP/SAVPF 111\r\n" : " 9 UDP/TLS/RTP/SAVPF 96 98 100\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:").append(section[1]).append("\r\n")
                    .append("a=sendrecv\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2\r\n"
                            : "a=rtpmap:96 VP8/90000\r\na=rtpmap:98 VP9/90000\r\na=rtpmap:100 H264/90000\r\n");
        }
        return sdp.toString();
    }

    /** Calls after the factory is disposed are dropped. */
    private void post(Runnable task) {
        try {
            signalingThread.execute(task);
        } catch (RejectedExecutionException e) {
            // the factory was disposed
        }
    }
}
