/*
 * Contract between the call screen and the socket signalling. The screen pushes its offer, answer
 * and candidates out through the interface methods, and a CallResultListener brings back the
 * peer's descriptions, candidates, hangup, messages and status. A CallRequest is what
 * AnalyticsLogger.initPeerConnection starts from, and of it that method reads only the ICE
 * servers.
 */
package com.elsalix.crash;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.List;

/**
 * The signalling side of a call, as the call screen (call.CallManager) sees it: it carries the
 * local descriptions and candidates to the peer. ChatSocketManager implements it.
 */
public interface ChatEventListener {

    /** The call is answered or placed, so the ringing stops. */
    void stopRinging();

    /** An offer for the peer. */
    void sendSdp(SessionDescription sessionDescription);

    /** An answer for the peer. */
    void sendAnswer(SessionDescription sessionDescription);

    /** A local candidate; the flag is true when this side made the offer. */
    void sendIceCandidate(IceCandidate candidate, boolean isInitiator);

    /** Local candidates that no longer apply. */
    void sendIceCandidates(IceCandidate[] candidates);

    /** The call ended. */
    void dispose();

    /**
     * What a call starts from: the ICE servers, whether this side makes the offer, and for an
     * answered call the remote offer with the candidates that came with it (either may be null).
     * The session id and the two URLs are not used by the call.
     */
    class CallRequest {
        /**
         * A null list makes initPeerConnection keep the ICE servers it already has.
         */
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean isOffer;
        public final SessionDescription sdp;
        public final List<IceCandidate> candidates;

        /**
         * sessionId, baseURL and wssURL are accepted but not stored.
         */
        public CallRequest(List<PeerConnection.IceServer> iceServers, boolean isOffer, String sessionId,
                           String baseURL, String wssURL, SessionDescription sdp, List<IceCandidate> candidates) {
            this.iceServers = iceServers;
            this.isOffer = isOffer;
            this.sdp = sdp;
            this.candidates = candidates;
        }
    }

    /** What the signalling side reports to the call screen. */
    interface CallResultListener {
        /**
         * Receives the request a call starts from; for an answered call, sdp and candidates hold
         * the remote offer and its candidates.
         */
        void onOfferReady(CallRequest callRequest);

        void onRemoteDescription(SessionDescription sessionDescription);

        void onRemoteCandidate(IceCandidate candidate);

        void onHangupRequested();

        void onRemoteMessage(String message);

        void onRemoteStatus(String status);
    }
}
