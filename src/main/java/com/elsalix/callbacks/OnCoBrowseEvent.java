/*
 * Two callbacks: an agent joined co-browsing, or the session ended with a reason.
 */
package com.elsalix.callbacks;

/** Co-browse session events for the host app. */
public interface OnCoBrowseEvent {

    void onAgentConnected();

    void onCoBrowseDisconnect(String reason);
}
