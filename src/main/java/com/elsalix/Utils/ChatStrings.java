/*
 * Holds three public static label strings; they are not final, so any code can reassign them at
 * runtime.
 */
package com.elsalix.Utils;

public class ChatStrings {

    public static String supportLabel = "Support";
    public static String conversationLabel = "CONVERSATION";
    public static String startConversationLabel = "Start Conversation";

}
