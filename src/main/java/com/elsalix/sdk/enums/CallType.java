/*
 * Lists the four kinds of session a visitor can start.
 */
package com.elsalix.sdk.enums;

/** How a visitor session is started; name().toLowerCase() is sent as callType. */
public enum CallType {
    TEXT, AUDIO, VIDEO, SCREEN_SHARING
}
