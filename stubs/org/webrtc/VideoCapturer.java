// Stand-in for the WebRTC engine's VideoCapturer (org.webrtc, not served for this build). The
// stand-in opens no camera and makes no frames.
package org.webrtc;

public interface VideoCapturer {

    void startCapture(int width, int height, int framerate);

    void stopCapture();

    void dispose();
}
