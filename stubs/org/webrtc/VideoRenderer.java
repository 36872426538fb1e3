// Stand-in for the WebRTC engine's (older) VideoRenderer (org.webrtc, not served for this build):
// the frame sink interface and the frame type. The stand-in has no media source: no frame is
// ever made.
package org.webrtc;

public class VideoRenderer {

    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    public static class I420Frame {
    }

    /** Gives a frame's buffer back; the stand-in's frames hold none. */
    public static void renderFrameDone(I420Frame frame) {
    }
}
