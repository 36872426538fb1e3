/*
 * Models a website visitor read by Gson, combining server fields such as chat counts, location,
 * network, user agent, widget state, tags and visits with public display fields such as colours,
 * heading text and unread count. Most getters return a field as stored, but getId rewrites numeric
 * ids in plain form and getChatCount turns the count into text. DIFF_CALLBACK lets a RecyclerView
 * list adapter match visitors by id when a new list is submitted.
 */
package com.elsalix.sdk.model;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Visitor {

    @SerializedName("all_chat_count")
    private Long mAllChatCount;

    @SerializedName("chats")
    private List<ChatInfo> mChats;
    @SerializedName("chat_count")
    private Long mChatCount;
    @SerializedName("date_created")
    private String mDateCreated;
    @SerializedName("details")
    private Details mDetails;
    @SerializedName("disabled")
    private Boolean mDisabled;
    @SerializedName("hash")
    private Object mHash;
    @SerializedName("id")
    private String mId;
    @SerializedName("ip")
    private String mIp;
    @SerializedName("lang")
    private String mLang;
    @SerializedName("last_chat")
    private LastChat mLastChat;
    @SerializedName("last_chat_id")
    private Object mLastChatId;
    @SerializedName("location")
    private Location mLocation;
    @SerializedName("network")
    private Network mNetwork;
    @SerializedName("online_since")
    private String mOnlineSince;
    @SerializedName("ref")
    private String mRef;
    @SerializedName("session_offline_chat")
    private SessionOfflineChat mSessionOfflineChat;
    @SerializedName("ua")
    private Ua mUa;
    @SerializedName("verified")
    private Boolean mVerified;
    @SerializedName("virtual")
    private Boolean mVirtual;
    @SerializedName("widget_state")
    private WidgetState mWidgetState;
    /**
     * Read as a flat string-to-string map; null when tags is absent.
     */
    @SerializedName("tags")
    public Map<String, String> tagsMap;

    /**
     * The values are typed Object, so Gson returns each nested visit as a map of its keys rather
     * than as a VisitObj.
     */
    @SerializedName("visits")
    public Map<String, Object> visitObjMap;

    public int randColor;
    public String chatId, callType;
    public int type;
    public String threadId;
    public String randomColor, headingtext, flagPath, message, last_chatted;
    public int unreadMsg;
    private String sessionId;
    /**
     * Visitor's implicit no-arg constructor lets Gson run these initializers, so both lists start
     * empty, not null, unless the JSON supplies them.
     */
    public List<String> activeAgents = new ArrayList<>();
    public List<String> pendingAgents = new ArrayList<>();


    /**
     * One entry of the chats array; users maps each user key to a map of that user's string
     * fields.
     */
    public class ChatInfo {
        public String id;
        public String translate_to, status, translate_form_show;
        public Map<String, Map<String, String>> users;
    }

    public Long getAllChatCount() {
        return mAllChatCount;
    }

    /**
     * String concatenation turns the Long into text: 7L gives "7", and a missing count gives the
     * four-letter string "null", not null.
     */
    public String getChatCount() {
        return mChatCount + "";
    }

    public List<ChatInfo> getChats() {
        return mChats;
    }

    public String getDateCreated() {
        return mDateCreated;
    }

    public Details getDetails() {
        return mDetails;
    }

    public Boolean getDisabled() {
        return mDisabled;
    }

    public Object getHash() {
        return mHash;
    }

    /**
     * Rewrites the stored id in plain decimal form: "1.5E+3" becomes "1500" and "42" stays "42". A
     * null id returns null, and a non-numeric id makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public String getId() {
        if (mId == null)
            return null;
        BigDecimal bigDecimal = new BigDecimal(mId);
        return bigDecimal.toPlainString();
    }

    public String getIp() {
        return mIp;
    }

    public String getLang() {
        return mLang;
    }

    public LastChat getLastChat() {
        return mLastChat;
    }

    public Object getLastChatId() {
        return mLastChatId;
    }

    public Location getLocation() {
        return mLocation;
    }

    public Network getNetwork() {
        return mNetwork;
    }

    public String getOnlineSince() {
        return mOnlineSince;
    }

    public String getRef() {
        return mRef;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionOfflineChat getSessionOfflineChat() {
        return mSessionOfflineChat;
    }

    public Ua getUa() {
        return mUa;
    }

    public Boolean getVerified() {
        return mVerified;
    }

    public Boolean getVirtual() {
        return mVirtual;
    }

    public WidgetState getWidgetState() {
        return mWidgetState;
    }

    public void setAllChatCount(Long allChatCount) {
        mAllChatCount = allChatCount;
    }

    public void setChatCount(Long chatCount) {
        mChatCount = chatCount;
    }

    public void setChats(List<ChatInfo> chats) {
        mChats = chats;
    }

    public void setDateCreated(String dateCreated) {
        mDateCreated = dateCreated;
    }

    public void setDetails(Details details) {
        mDetails = details;
    }

    public void setDisabled(Boolean disabled) {
        mDisabled = disabled;
    }

    public void setHash(Object hash) {
        mHash = hash;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public void setLang(String lang) {
        mLang = lang;
    }

    public void setLastChat(LastChat lastChat) {
        mLastChat = lastChat;
    }

    public void setLastChatId(Object lastChatId) {
        mLastChatId = lastChatId;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setNetwork(Network network) {
        mNetwork = network;
    }

    public void setOnlineSince(String onlineSince) {
        mOnlineSince = onlineSince;
    }

    public void setRef(String ref) {
        mRef = ref;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionOfflineChat(SessionOfflineChat sessionOfflineChat) {
        mSessionOfflineChat = sessionOfflineChat;
    }

    public void setUa(Ua ua) {
        mUa = ua;
    }

    public void setVerified(Boolean verified) {
        mVerified = verified;
    }

    public void setVirtual(Boolean virtual) {
        mVirtual = virtual;
    }

    public void setWidgetState(WidgetState widgetState) {
        mWidgetState = widgetState;
    }

    /**
     * One static callback shared by every list; it relies on getId, so both visitors need numeric
     * ids.
     */
    public static DiffUtil.ItemCallback<Visitor> DIFF_CALLBACK = new DiffUtil.ItemCallback<Visitor>() {
        @Override
        public boolean areItemsTheSame(@NonNull Visitor oldItem, @NonNull Visitor newItem) {
            // Two visitors count as the same row when their normalized ids match, ignoring case; a
            // null id on oldItem throws NullPointerException.
            return oldItem.getId().equalsIgnoreCase(newItem.getId());
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull Visitor oldItem, @NonNull Visitor newItem) {
            // Visitor does not override equals, so this compares references: a freshly parsed copy
            // with identical data reports changed contents. The lint check for this is suppressed
            // above.
            return oldItem.equals(newItem);
        }
    };
}
