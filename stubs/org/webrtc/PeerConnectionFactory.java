// Stand-in for the WebRTC engine's PeerConnectionFactory (org.webrtc, not served for this build):
// makes PeerConnections that share one signalling thread, ended by dispose().
package org.webrtc;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnectionFactory {

    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "webrtc-signaling");
        thread.setDaemon(true);
        return thread;
    });

    /** The ICE servers are kept for the caller's form only: the stand-in gathers host candidates. */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(signalingThread, observer);
    }

    public void dispose() {
        signalingThread.shutdown();
    }
}
