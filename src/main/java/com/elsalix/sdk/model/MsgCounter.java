/*
 * Mutable holder with public fields; msgCount starts at 0 and nothing bounds it.
 */
package com.elsalix.sdk.model;

public class MsgCounter {

    public String chatId;
    public int msgCount;
    public String sessionId;
}
