/*
 * Holds one conversation-thread row that Gson reads from JSON keys such as thread_id, last_chat_id
 * and unseen_count, with plain getters and setters over the fields. Counts, ids and timestamps are
 * kept as Strings as delivered, so callers parse them themselves. A boolean flag with no
 * @SerializedName lets a list mark rows that carry no server data.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThreadItem {
    /**
     * Read as a JSON array of strings; null when agent_imgs is absent.
     */
    @SerializedName("agent_imgs")
    private List<String> mAgentImgs;
    /**
     * agents and users are single Strings, so Gson needs a JSON string or number under those keys;
     * a JSON object or array there makes parsing fail.
     */
    @SerializedName("agents")
    private String mAgents;
    /**
     * Gson's String handling also accepts a JSON number here and keeps its text, so 3 becomes "3".
     */
    @SerializedName("count_chat")
    private String mCountChat;
    @SerializedName("date_updated")
    private String mDateUpdated;
    @SerializedName("last_chat_id")
    private String mLastChatId;
    @SerializedName("last_chat_status")
    private String mLastChatStatus;
    @SerializedName("last_chat_type")
    private String mLastChatType;
    @SerializedName("last_message_type")
    private String mLastMessageType;
    @SerializedName("message")
    private String mMessage;
    /**
     * Held as one raw String; the same rule applies, so a JSON object under meta_fields makes Gson
     * fail instead of storing it.
     */
    @SerializedName("meta_fields")
    private String metaField;
    @SerializedName("thread_id")
    private String mThreadId;
    @SerializedName("thread_status")
    private String mThreadStatus;
    @SerializedName("timestamp")
    private String mTimestamp;
    @SerializedName("unseen_count")
    private String mUnseenCount;
    @SerializedName("users")
    private String mUsers;

    @SerializedName("visitor_id")
    private String mVisitorId;
    private boolean isDummyItem;

    public List<String> getAgentImgs() {
        return mAgentImgs;
    }

    public void setAgentImgs(List<String> agentImgs) {
        mAgentImgs = agentImgs;
    }

    public String getAgents() {
        return mAgents;
    }

    public void setAgents(String agents) {
        mAgents = agents;
    }

    public String getCountChat() {
        return mCountChat;
    }

    public void setCountChat(String countChat) {
        mCountChat = countChat;
    }

    public String getDateUpdated() {
        return mDateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        mDateUpdated = dateUpdated;
    }

    public String getLastChatId() {
        return mLastChatId;
    }

    public void setLastChatId(String lastChatId) {
        mLastChatId = lastChatId;
    }

    public String getLastChatStatus() {
        return mLastChatStatus;
    }

    public void setLastChatStatus(String lastChatStatus) {
        mLastChatStatus = lastChatStatus;
    }

    public String getLastChatType() {
        return mLastChatType;
    }

    public void setLastChatType(String lastChatType) {
        mLastChatType = lastChatType;
    }


    /**
     * Yields mMessage whatever getLastMessageType() returns; the null check only guards the
     * equalsIgnoreCase call from a NullPointerException.
     */
    public String getMessage() {
        if (getLastMessageType() != null && getLastMessageType().equalsIgnoreCase("translated")) {
            return mMessage;
        }
        return mMessage;
    }

    private String translated_text;

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMetaField() {
        return metaField;
    }

    public void setMetaField(String metaField) {
        this.metaField = metaField;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public void setThreadId(String threadId) {
        mThreadId = threadId;
    }

    public String getThreadStatus() {
        return mThreadStatus;
    }

    public void setThreadStatus(String threadStatus) {
        mThreadStatus = threadStatus;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    public String getUnseenCount() {
        return mUnseenCount;
    }

    public void setUnseenCount(String unseenCount) {
        mUnseenCount = unseenCount;
    }

    public String getUsers() {
        return mUsers;
    }

    public void setUsers(String users) {
        mUsers = users;
    }

    public String getVisitorId() {
        return mVisitorId;
    }

    public void setVisitorId(String visitorId) {
        mVisitorId = visitorId;
    }


    public String getLastMessageType() {
        return mLastMessageType;
    }

    public void setLastMessageType(String lastMessageType) {
        mLastMessageType = lastMessageType;
    }

    public boolean isDummyItem() {
        return isDummyItem;
    }

    public void setDummyItem(boolean dummyItem) {
        isDummyItem = dummyItem;
    }
}
