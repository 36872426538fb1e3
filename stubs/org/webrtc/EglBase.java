// Stand-in for the WebRTC engine's EglBase (org.webrtc, not served for this build). The stand-in
// renders no frames, so the shared "EGL context" is a plain token handed to renderers.
package org.webrtc;

public class EglBase {

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
