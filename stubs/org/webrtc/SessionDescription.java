// Stand-in for the WebRTC engine's SessionDescription (org.webrtc, not served for this build):
// an offer or answer as SDP text.
package org.webrtc;

public class SessionDescription {

    public enum Type {
        OFFER,
        /**
         * WebRTC's enum also has PRANSWER.
         */
        ANSWER;

        public static Type fromCanonicalForm(String canonical) {
            return valueOf(canonical.toUpperCase());
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
