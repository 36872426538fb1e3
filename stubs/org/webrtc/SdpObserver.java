// Stand-in for the WebRTC engine's SdpObserver (org.webrtc, not served for this build): the result
// of creating or setting a session description, called on the connection's signalling thread.
package org.webrtc;

public interface SdpObserver {

    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
