// Stand-in for the WebRTC engine's StatsReport (org.webrtc, not served for this build): only the
// type named by the call code's stats callback; the stand-in gathers no statistics.
package org.webrtc;

public class StatsReport {
}
