// Stand-in for the WebRTC engine's CameraEnumerator (org.webrtc, not served for this build): the
// device's cameras by name.
package org.webrtc;

public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
