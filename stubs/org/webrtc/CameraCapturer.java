// Part of the org.webrtc stand-in (not served for this build): the capturer both camera
// enumerators make. It keeps which camera it is on; with no media it opens none and captures
// nothing.
package org.webrtc;

import java.util.Arrays;

class CameraCapturer implements CameraVideoCapturer {

    private final CameraEnumerator enumerator;
    private String deviceName;

    CameraCapturer(CameraEnumerator enumerator, String deviceName) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void switchCamera() {
        String[] names = enumerator.getDeviceNames();
        deviceName = names[(Arrays.asList(names).indexOf(deviceName) + 1) % names.length];
    }
}
