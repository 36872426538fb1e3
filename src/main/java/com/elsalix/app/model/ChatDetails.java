/*
 * Gson mapping for one chat record: @SerializedName binds each field to a snake_case JSON key, and
 * plain getters and setters expose the fields. Ids and counts are boxed Integers that stay null
 * when their key is missing. The two recording-id getters return an empty string in place of null.
 */
package com.elsalix.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatDetails {
    @Expose
    @SerializedName("chat_id")
    private Integer chatId;
    @Expose
    @SerializedName("thread_id")
    private Integer threadId;
    @Expose
    @SerializedName("visitor_id")
    private Integer visitorId;
    @Expose
    @SerializedName("chat_updated")
    private String chatUpdated;
    @Expose
    @SerializedName("chat_created")
    private String chatCreated;
    @Expose
    @SerializedName("count_chat")
    private Integer countChat;
    /**
     * chat_ids, users, user_id and agents are kept as single strings, and no parsing happens in
     * this class.
     */
    @Expose
    @SerializedName("chat_ids")
    private String chatIds;
    @Expose
    @SerializedName("users")
    private String users;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("agents")
    private String agents;
    @Expose
    @SerializedName("recording_available_ids")
    private String recordingAvailableIds;
    @Expose
    @SerializedName("cobrowse_recording_ids")
    private String cobrowseRecordingIds;
    /**
     * rating and encrypt_key stay null when the JSON has no such key, so callers need a null check
     * before iterating them.
     */
    @Expose
    @SerializedName("rating")
    private List<String> rating = null;
    @Expose
    @SerializedName("encrypt_key")
    private List<String> encryptKey = null;

    /**
     * Gson can create instances through this no-argument constructor, so the field initialisers
     * run before the parsed values are filled in.
     */
    public ChatDetails() {

    }

    public void setUsers(String users) {
        this.users = users;
    }

    public void setVisitorId(Integer visitorId) {
        this.visitorId = visitorId;
    }

    public String getAgents() {
        return agents;
    }

    public String getChatCreated() {
        return chatCreated;
    }

    public Integer getChatId() {
        return chatId;
    }

    public String getChatIds() {
        return chatIds;
    }

    public String getChatUpdated() {
        return chatUpdated;
    }

    /**
     * Returns "" in place of null, so callers can split or test the value directly; a null passed
     * to the setter still reads back as "".
     */
    public String getCobrowseRecordingIds() {
        return cobrowseRecordingIds == null ? "" : cobrowseRecordingIds;
    }

    public Integer getCountChat() {
        return countChat;
    }

    public List<String> getEncryptKey() {
        return encryptKey;
    }

    public List<String> getRating() {
        return rating;
    }

    public String getRecordingAvailableIds() {
        // Follows the same null-to-empty rule as getCobrowseRecordingIds.
        return recordingAvailableIds == null ? "" : recordingAvailableIds;
    }

    public Integer getThreadId() {
        return threadId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsers() {
        return users;
    }

    public Integer getVisitorId() {
        return visitorId;
    }

    public void setAgents(String agents) {
        this.agents = agents;
    }

    public void setChatCreated(String chatCreated) {
        this.chatCreated = chatCreated;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public void setChatIds(String chatIds) {
        this.chatIds = chatIds;
    }

    public void setChatUpdated(String chatUpdated) {
        this.chatUpdated = chatUpdated;
    }

    public void setCobrowseRecordingIds(String cobrowseRecordingIds) {
        this.cobrowseRecordingIds = cobrowseRecordingIds;
    }

    public void setCountChat(Integer countChat) {
        this.countChat = countChat;
    }

    public void setEncryptKey(List<String> encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setRating(List<String> rating) {
        this.rating = rating;
    }

    public void setRecordingAvailableIds(String recordingAvailableIds) {
        this.recordingAvailableIds = recordingAvailableIds;
    }

    public void setThreadId(Integer threadId) {
        this.threadId = threadId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
