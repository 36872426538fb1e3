/*
 * Declares onUserTyping with an empty default, so a screen can implement the interface without
 * handling it.
 */
package com.elsalix.app.Util;

/**
 * Chat events a screen may take; each has an empty default, so implementers override only what
 * they need.
 */
public interface ChatListener {

    default void onUserTyping(String id) {
    }
}
