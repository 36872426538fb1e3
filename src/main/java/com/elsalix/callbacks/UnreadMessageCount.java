/*
 * One callback that carries the new unread count.
 */
package com.elsalix.callbacks;

/** The visitor's unread message count changed. */
public interface UnreadMessageCount {

    void updateUnreadMessageCount(int count);
}
