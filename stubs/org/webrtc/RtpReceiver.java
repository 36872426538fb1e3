// Stand-in for the WebRTC engine's RtpReceiver (org.webrtc, not served for this build): only the
// type named by PeerConnection.Observer; the stand-in receives no RTP.
package org.webrtc;

public class RtpReceiver {
}
