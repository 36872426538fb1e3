// Stand-in for the WebRTC engine's MediaStream (org.webrtc, not served for this build). The
// stand-in carries no media: a remote stream only marks that the remote side's media was added.
package org.webrtc;

public class MediaStream {
}
