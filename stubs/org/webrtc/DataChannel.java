// Stand-in for the WebRTC engine's DataChannel (org.webrtc, not served for this build): only the
// type named by PeerConnection.Observer; the stand-in opens no data channels.
package org.webrtc;

public class DataChannel {
}
