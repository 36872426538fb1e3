/*
 * Holds one chat as decoded from JSON, plus state kept on the client side for display. The private
 * fields are bound to snake_case JSON keys through Gson's @SerializedName. The public fields
 * (agent map, heading, current chat id, adapter type, unread count, visitor) carry no mapping, and
 * callers fill them in. Identity rests only on curChatID: equals and hashCode ignore every other
 * field. Two objects for the same chat id therefore count as equal in sets and as map keys even
 * when their decoded data differs.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ChatObj {

    /**
     * Created when either constructor runs, so it starts as an empty map rather than null; callers
     * add entries directly since the field is public.
     */
    public HashMap<String,String> agentIds = new HashMap<String,String>();
    public String headingtext;
    /**
     * The only field that equals and hashCode read. Changing it, by assignment or through
     * setCurChatID, while the object sits in a HashSet or is a HashMap key leaves it filed under
     * its old hash, so lookups would then miss it.
     */
    public String curChatID;
    /**
     * This and unreadCount are primitives, so they start at 0 rather than null, and neither has a
     * getter or setter here.
     */
    public int typeAdapter;
    public int unreadCount;
    public Visitor visitor;


    /**
     * From here down, each private field is bound to the JSON key named in its annotation; for
     * example "account_id" fills AccountId. A key absent from the JSON leaves the field null.
     */
    @SerializedName("account_id")
    private String AccountId;
    @SerializedName("account_translate_language")
    private String AccountTranslateLanguage;
    @SerializedName("ahead_chats")
    private String AheadChats;
    @SerializedName("ahead_time")
    private String AheadTime;
    @SerializedName("chat_duration")
    private String ChatDuration;
    @SerializedName("chat_notes")
    private ChatNotes ChatNotes;
    @SerializedName("chat_wait_time")
    private String ChatWaitTime;
    @SerializedName("comments")
    private List<String> Comments;
    @SerializedName("date_created")
    private String DateCreated;
    @SerializedName("date_updated")
    private String DateUpdated;
    @SerializedName("department_id")
    private String DepartmentId;
    @SerializedName("details")
    private Details Details;
    @SerializedName("id")
    private String Id;
    @SerializedName("invite_code")
    private String InviteCode;
    @SerializedName("params")
    private Params Params;
    @SerializedName("past_chat")
    private List<String> PastChat;
    @SerializedName("past_comment")
    private List<String> PastComment;
    @SerializedName("room_id")
    private String RoomId;
    @SerializedName("session_id")
    private String SessionId;
    @SerializedName("status")
    private String Status;
    @SerializedName("tags")
    private Tags Tags;
    @SerializedName("thread_id")
    private String ThreadId;
    /**
     * Boxed Boolean, so a missing "translate_form_show" key gives null rather than false; callers
     * that unbox it must check for null first.
     */
    @SerializedName("translate_form_show")
    private Boolean TranslateFormShow;
    @SerializedName("translate_to")
    private String TranslateTo;
    @SerializedName("translation_mode")
    private Boolean TranslationMode;
    @SerializedName("type")
    private String Type;
    @SerializedName("visitor_id")
    private String VisitorId;

    /**
     * Equal when the other object is a ChatObj, a subclass included, with the same curChatID
     * compared by String.equals; no decoded field such as Id or Status takes part.
     */
    @Override
    public boolean equals (Object object) {
        if (object == this) return true;
        if (!(object instanceof ChatObj)) return false;

        ChatObj c = (ChatObj) object;
        return this.curChatID.equals(c.curChatID) ;
    }

    /**
     * Matches equals by hashing only curChatID and using 0 when it is null, so objects with equal
     * chat ids always share a hash.
     */
    @Override
    public int hashCode() {
        return curChatID == null ? 0 : curChatID.hashCode();
    }

    public String getAccountId() {
        return AccountId;
    }

    public String getAccountTranslateLanguage() {
        return AccountTranslateLanguage;
    }

    public String getAheadChats() {
        return AheadChats;
    }

    public String getAheadTime() {
        return AheadTime;
    }

    public String getChatDuration() {
        return ChatDuration;
    }

    public ChatNotes getChatNotes() {
        return ChatNotes;
    }

    public String getChatWaitTime() {
        return ChatWaitTime;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are visible in this
     * object.
     */
    public List<String> getComments() {
        return Comments;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public String getDateUpdated() {
        return DateUpdated;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    public Details getDetails() {
        return Details;
    }

    public String getId() {
        return Id;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public Params getParams() {
        return Params;
    }

    public List<String> getPastChat() {
        return PastChat;
    }

    public List<String> getPastComment() {
        return PastComment;
    }

    public String getRoomId() {
        return RoomId;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getStatus() {
        return Status;
    }

    public Tags getTags() {
        return Tags;
    }

    public String getThreadId() {
        return ThreadId;
    }

    public Boolean getTranslateFormShow() {
        return TranslateFormShow;
    }

    public String getTranslateTo() {
        return TranslateTo;
    }

    public Boolean getTranslationMode() {
        return TranslationMode;
    }

    public String getType() {
        return Type;
    }

    public String getVisitorId() {
        return VisitorId;
    }

    public void setAccountId(String accountId) {
        this.AccountId = accountId;
    }

    public void setAccountTranslateLanguage(String accountTranslateLanguage) {
        this.AccountTranslateLanguage = accountTranslateLanguage;
    }

    public void setAheadChats(String aheadChats) {
        this.AheadChats = aheadChats;
    }

    public void setAheadTime(String aheadTime) {
        this.AheadTime = aheadTime;
    }

    public void setChatDuration(String chatDuration) {
        this.ChatDuration = chatDuration;
    }

    public void setChatNotes(ChatNotes chatNotes) {
        this.ChatNotes = chatNotes;
    }

    public void setChatWaitTime(String chatWaitTime) {
        this.ChatWaitTime = chatWaitTime;
    }

    public void setComments(List<String> comments) {
        this.Comments = comments;
    }

    /**
     * The only setter for a public field, and it changes the identity that equals and hashCode
     * use.
     */
    public void setCurChatID(String curChatID) {
        this.curChatID = curChatID;
    }

    public void setDateCreated(String dateCreated) {
        this.DateCreated = dateCreated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.DateUpdated = dateUpdated;
    }

    public void setDepartmentId(String departmentId) {
        this.DepartmentId = departmentId;
    }

    public void setDetails(Details details) {
        this.Details = details;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setInviteCode(String inviteCode) {
        this.InviteCode = inviteCode;
    }

    public void setParams(Params params) {
        this.Params = params;
    }

    public void setPastChat(List<String> pastChat) {
        this.PastChat = pastChat;
    }

    public void setPastComment(List<String> pastComment) {
        this.PastComment = pastComment;
    }

    public void setRoomId(String roomId) {
        this.RoomId = roomId;
    }

    public void setSessionId(String sessionId) {
        this.SessionId = sessionId;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public void setTags(Tags tags) {
        this.Tags = tags;
    }

    public void setThreadId(String threadId) {
        this.ThreadId = threadId;
    }

    public void setTranslateFormShow(Boolean translateFormShow) {
        this.TranslateFormShow = translateFormShow;
    }

    public void setTranslateTo(String translateTo) {
        this.TranslateTo = translateTo;
    }

    public void setTranslationMode(Boolean translationMode) {
        this.TranslationMode = translationMode;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public void setVisitorId(String visitorId) {
        this.VisitorId = visitorId;
    }

    /**
     * Builds a chat keyed only by its id; every decoded field stays null until its setter is
     * called.
     */
    public ChatObj(String curChatID) {
        this.curChatID = curChatID;
    }

    /**
     * Gson uses a no-argument constructor when one is present, which also runs the agentIds
     * initializer, so the map is not null after decoding.
     */
    public ChatObj() {
    }
}
