/*
 * Represents one chat message, mixing fields Gson fills from JSON with public fields the app sets
 * for display, files and status. The JSON side brings account, chat, sender and thread ids,
 * creation date, names, user, translation and the message text. The display side tracks file URLs
 * and paths, read and feedback flags, timing and the int isMine, which getType returns. Equality
 * and hashing use msgId only, so two items with the same msgId count as one message in
 * collections.
 */
package com.elsalix.sdk.model;

import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class ChatItem {
    /**
     * These four start as empty strings rather than null, so string methods work on them before
     * any value is set.
     */
    public String url = "";
    public String fullUrl = "";
    public String fileName = "";
    public String filePath = "";
    public String fileSize;
    public boolean isBotFeedbackActivate;
    public boolean isFeedBackSent;
    public int isRoundCorner;
    public int msgStatus = 0;
    public String seen;
    public String translated_text;
    @SerializedName("account_id")
    private Long mAccountId;
    @SerializedName("chat_id")
    private Long mChatId;
    @SerializedName("date_created")
    private String mDateCreated;
    @SerializedName("first_name")
    private String mFirstName;
    @SerializedName("id")
    private String mId;
    @SerializedName("last_name")
    private String mLastName;
    @SerializedName("photo")
    private Object mPhoto;
    @SerializedName("sender_id")
    private String mSenderId;
    @SerializedName("sender_type")
    private String mSenderType;
    @SerializedName("translated")
    private Translated mTranslated;
    @SerializedName("user")
    private User mUser;
    @SerializedName("vd_id")
    private Long mVdId;
    @SerializedName("vd_name")
    private String mVdName;
    public String type;
    public String msgId;
    public boolean isFileExits;
    /**
     * Public but annotated, so Gson reads the JSON key "message" into msg, not into a field named
     * message.
     */
    @SerializedName("message")
    public String msg;
    public long timeInMilis;
    public int isMine;
    public String time;
    public String name;
    public String showTime;
    @SerializedName("thread_id")
    private String threadId;

    private boolean addButton;

    public ChatItem() {
    }

    /**
     * Builds a file-backed item that sets only the message id and file details; every other field
     * keeps its default.
     */
    public ChatItem(String msgId, String fileName, String filePath) {
        this.msgId = msgId;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    /**
     * Compares only msgId, so items with the same msgId and different text or time are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this)
            return true;
        if(!(obj instanceof ChatItem))
            return false;
        ChatItem modObj = (ChatItem)obj;
        return this.msgId.equals(modObj.msgId);

    }

    @Override
    public int hashCode() {
        // A null msgId hashes to 0, and equal msgIds hash alike, which keeps this in step with
        // equals.
        return msgId == null ? 0 : msgId.hashCode();
    }

    public Long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(Long accountId) {
        mAccountId = accountId;
    }

    public Long getChatId() {
        return mChatId;
    }

    public void setChatId(Long chatId) {
        mChatId = chatId;
    }

    /**
     * Calendar.getInstance() uses the device's default time zone, so the same millisecond value
     * can give different text on devices set to different zones. The HH pattern gives a 24-hour
     * clock.
     */
    public String getDate(long milliSeconds) {
        // Formats the given time as yyyy-MM-dd HH:mm:ss.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString();
    }

    public String getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(String dateCreated) {
        mDateCreated = dateCreated;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public Object getPhoto() {
        return mPhoto;
    }

    public void setPhoto(Object photo) {
        mPhoto = photo;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public void setSenderId(String senderId) {
        mSenderId = senderId;
    }

    /**
     * Returns an empty string for a missing sender type, so callers can compare the result without
     * a null check.
     */
    public String getSenderType() {
        return mSenderType == null ? "" : mSenderType;
    }

    public void setSenderType(String senderType) {
        mSenderType = senderType;
    }

    public String getThreadId() {
        return threadId;
    }

    public Translated getTranslated() {
        return mTranslated;
    }

    public void setTranslated(Translated translated) {
        mTranslated = translated;
    }

    /**
     * Returns the int isMine, not the String field named type.
     */
    public int getType() {
        return isMine;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public Long getVdId() {
        return mVdId;
    }

    public void setVdId(Long vdId) {
        mVdId = vdId;
    }

    public String getVdName() {
        return mVdName;
    }

    public void setVdName(String vdName) {
        mVdName = vdName;
    }

    public boolean isAddBtns() {
        return addButton;
    }

    public void setAddBtns(boolean isAddBtns) {
        addButton = isAddBtns;
    }

    /**
     * The nine constants take distinct values from 0 through 8.
     */
    public static final int TYPE_BUTTON = 7;
    public static final int TYPE_EVENT = 2;
    public static final int TYPE_FEEDBACK_FORM = 6;
    public static final int TYPE_GET_NOTIFIED = 5;
    public static final int TYPE_CAROSOULE = 8;
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_SELF = 1;
    public static final int TYPE_TIME_OTHER = 4;
    public static final int TYPE_TIME_SELF = 3;
}
