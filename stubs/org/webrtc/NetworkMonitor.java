// Stand-in for the WebRTC engine's NetworkMonitor (org.webrtc, not served for this build). The
// stand-in starts no network auto-detector, so there is never one to hand out.
package org.webrtc;

public class NetworkMonitor {

    public static NetworkMonitorAutoDetect getAutoDetectorForTest() {
        return null;
    }
}
