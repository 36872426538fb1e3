// Stand-in for the WebRTC engine's RendererCommon (org.webrtc, not served for this build): the
// renderer callbacks and the scaling type the call screens use.
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /**
     * WebRTC also has SCALE_ASPECT_FILL and SCALE_ASPECT_BALANCED.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT
    }
}
