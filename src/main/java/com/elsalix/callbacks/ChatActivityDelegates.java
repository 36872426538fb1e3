/*
 * Two callbacks a chat screen implements: opening a message's file, stored locally or remotely,
 * and showing its toolbar.
 */
package com.elsalix.callbacks;

/** What a chat screen does for its MessageAdapter rows. */
public interface ChatActivityDelegates {

    void openFile(int position, String msgId, String fileUrl, double size, String name, String path, boolean isLocal);

    void showToolbar();
}
