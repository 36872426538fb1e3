// Stand-in for the WebRTC engine's VideoFileRenderer (org.webrtc, not served for this build): the
// call code only releases one; with no media the stand-in records nothing.
package org.webrtc;

public class VideoFileRenderer {

    public void release() {
    }
}
