// Stand-in for the WebRTC engine's CameraVideoCapturer (org.webrtc, not served for this build): a
// capturer bound to one of the device's cameras, which can move to the next camera.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    /** The type of createCapturer's events argument; the stand-in reports no camera events. */
    interface CameraEventsHandler {
    }

    void switchCamera();
}
