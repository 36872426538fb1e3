/*
 * Holds a flat set of settings that Gson reads from JSON. Each field's @SerializedName fixes the
 * exact JSON key, so renaming a Java field keeps the wire format, but editing an annotation string
 * stops that key from being read. Nearly every value is kept as a String: offlineFormBeforeChat is
 * a Long, offlineVisitorMailVisibility is an untyped Object and onlineFormCustomFields is a list
 * of OnlineFormCustomField. The accessors do no checking or conversion, so a key absent from the
 * JSON leaves its field null and every caller must be ready for that.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormSetting {

    /**
     * Like every String field below, this takes a JSON number or boolean as its text through
     * Gson's String adapter, so 1 arrives as "1" and true as "true", and callers must compare
     * text, not booleans. A JSON object or array under the key makes Gson fail the whole parse.
     */
    @SerializedName("after_chat_notification_visible")
    private String afterChatNotificationVisible;
    @SerializedName("ask_to_visitor_title")
    private String askToVisitorTitle;
    /**
     * The bot message fields are plain text stored exactly as received; nothing here formats,
     * trims or checks them.
     */
    @SerializedName("bot_email_message")
    private String botEmailMessage;
    @SerializedName("bot_invalid_email_message")
    private String botInvalidEmailMessage;
    @SerializedName("bot_invalid_phone_message")
    private String botInvalidPhoneMessage;
    @SerializedName("bot_name_message")
    private String botNameMessage;
    @SerializedName("bot_phone_message")
    private String botPhoneMessage;
    @SerializedName("bot_query_message")
    private String botQueryMessage;
    @SerializedName("bot_success_query_message")
    private String botSuccessQueryMessage;
    @SerializedName("bot_wait_for_reply_message")
    private String botWaitForReplyMessage;
    @SerializedName("chat_wait_notified_title")
    private String chatWaitNotifiedTitle;
    /**
     * Kept as text, so any arithmetic on it needs a parse first; a null or non-numeric value makes
     * Integer.parseInt or Long.parseLong throw NumberFormatException.
     */
    @SerializedName("chat_wait_time")
    private String chatWaitTime;
    @SerializedName("enable_leave_msg")
    private String enableLeaveMsg;
    @SerializedName("offline_chat_mail_transcript_visibility")
    private String offlineChatMailTranscriptVisibility;
    @SerializedName("offline_email")
    private String offlineEmail;
    @SerializedName("offline_email_text")
    private String offlineEmailText;
    /**
     * The JSON key is spelled as written in the annotation and must match the server's key letter
     * for letter; the Java field name could differ without affecting the mapping.
     */
    @SerializedName("offline_fields_visiblility")
    private String offlineFieldsVisiblility;
    /**
     * The only numeric field. Gson's Long adapter accepts a JSON integer or a quoted integer such
     * as "1", but a fractional value like 1.5 makes the parse fail, and an absent key leaves null.
     */
    @SerializedName("offline_form_before_chat")
    private Long offlineFormBeforeChat;
    /**
     * Typed as String, unlike the List used for onlineFormCustomFields, so a JSON array under this
     * key cannot be read into it and fails the parse; a JSON string is stored unparsed.
     */
    @SerializedName("offline_form_custom_fields")
    private String offlineFormCustomFields;
    @SerializedName("offline_form_type")
    private String offlineFormType;
    @SerializedName("offline_message")
    private String offlineMessage;
    /**
     * Nothing here links a field to its _req or _text partner, so keeping each group consistent is
     * left to the JSON source and to callers.
     */
    @SerializedName("offline_message_req")
    private String offlineMessageReq;
    @SerializedName("offline_message_text")
    private String offlineMessageText;
    @SerializedName("offline_message_to")
    private String offlineMessageTo;
    @SerializedName("offline_name")
    private String offlineName;
    @SerializedName("offline_name_req")
    private String offlineNameReq;
    @SerializedName("offline_name_text")
    private String offlineNameText;
    @SerializedName("offline_phone")
    private String offlinePhone;
    @SerializedName("offline_phone_req")
    private String offlinePhoneReq;
    @SerializedName("offline_phone_text")
    private String offlinePhoneText;
    @SerializedName("offline_visitor_mail_body")
    private String offlineVisitorMailBody;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes
     * String, a boolean Boolean, a number Double (so 1 reads back as 1.0), an object a Map and an
     * array a List. Callers need an instanceof check before casting.
     */
    @SerializedName("offline_visitor_mail_visibility")
    private Object offlineVisitorMailVisibility;
    @SerializedName("online_department")
    private String onlineDepartment;
    @SerializedName("online_department_req")
    private String onlineDepartmentReq;
    @SerializedName("online_department_text")
    private String onlineDepartmentText;
    @SerializedName("online_email")
    private String onlineEmail;
    @SerializedName("online_email_after_chat_text")
    private String onlineEmailAfterChatText;
    @SerializedName("online_email_req")
    private String onlineEmailReq;
    @SerializedName("online_email_text")
    private String onlineEmailText;
    @SerializedName("online_fields_visiblility")
    private String onlineFieldsVisiblility;
    private List<OnlineFormCustomField> onlineFormCustomFields = null;
    @SerializedName("online_message")
    private String onlineMessage;
    @SerializedName("online_message_req")
    private String onlineMessageReq;
    @SerializedName("online_message_text")
    private String onlineMessageText;
    @SerializedName("online_name")
    private String onlineName;
    @SerializedName("online_name_req")
    private String onlineNameReq;
    @SerializedName("online_name_text")
    private String onlineNameText;
    @SerializedName("online_phone")
    private String onlinePhone;
    @SerializedName("online_phone_after_chat_text")
    private String onlinePhoneAfterChatText;
    @SerializedName("online_phone_req")
    private String onlinePhoneReq;
    @SerializedName("online_phone_text")
    private String onlinePhoneText;

    /**
     * Each getter returns its field as stored, with no default substituted, so any of them may
     * return null when the key was missing or the JSON value was null.
     */
    public String getAfterChatNotificationVisible() {
        return afterChatNotificationVisible;
    }

    public String getAskToVisitorTitle() {
        return askToVisitorTitle;
    }

    public String getBotEmailMessage() {
        return botEmailMessage;
    }

    public String getBotInvalidEmailMessage() {
        return botInvalidEmailMessage;
    }

    public String getBotInvalidPhoneMessage() {
        return botInvalidPhoneMessage;
    }

    public String getBotNameMessage() {
        return botNameMessage;
    }

    public String getBotPhoneMessage() {
        return botPhoneMessage;
    }

    public String getBotQueryMessage() {
        return botQueryMessage;
    }

    public String getBotSuccessQueryMessage() {
        return botSuccessQueryMessage;
    }

    public String getBotWaitForReplyMessage() {
        return botWaitForReplyMessage;
    }

    public String getChatWaitNotifiedTitle() {
        return chatWaitNotifiedTitle;
    }

    public String getChatWaitTime() {
        return chatWaitTime;
    }

    public String getEnableLeaveMsg() {
        return enableLeaveMsg;
    }

    public String getOfflineChatMailTranscriptVisibility() {
        return offlineChatMailTranscriptVisibility;
    }

    public String getOfflineEmail() {
        return offlineEmail;
    }

    public String getOfflineEmailText() {
        return offlineEmailText;
    }

    public String getOfflineFieldsVisiblility() {
        return offlineFieldsVisiblility;
    }

    /**
     * Returns a boxed Long that may be null; assigning it to a long unboxes it and throws
     * NullPointerException in that case.
     */
    public Long getOfflineFormBeforeChat() {
        return offlineFormBeforeChat;
    }

    /**
     * Returns the raw text; the caller has to parse any structure it holds.
     */
    public String getOfflineFormCustomFields() {
        return offlineFormCustomFields;
    }

    public String getOfflineFormType() {
        return offlineFormType;
    }

    public String getOfflineMessage() {
        return offlineMessage;
    }

    public String getOfflineMessageReq() {
        return offlineMessageReq;
    }

    public String getOfflineMessageText() {
        return offlineMessageText;
    }

    public String getOfflineMessageTo() {
        return offlineMessageTo;
    }

    public String getOfflineName() {
        return offlineName;
    }

    public String getOfflineNameReq() {
        return offlineNameReq;
    }

    public String getOfflineNameText() {
        return offlineNameText;
    }

    public String getOfflinePhone() {
        return offlinePhone;
    }

    public String getOfflinePhoneReq() {
        return offlinePhoneReq;
    }

    public String getOfflinePhoneText() {
        return offlinePhoneText;
    }

    public String getOfflineVisitorMailBody() {
        return offlineVisitorMailBody;
    }

    /**
     * Returns whatever Gson built for this key, as described on the field; a number comes back as
     * Double, not Long or Integer.
     */
    public Object getOfflineVisitorMailVisibility() {
        return offlineVisitorMailVisibility;
    }

    public String getOnlineDepartment() {
        return onlineDepartment;
    }

    public String getOnlineDepartmentReq() {
        return onlineDepartmentReq;
    }

    public String getOnlineDepartmentText() {
        return onlineDepartmentText;
    }

    public String getOnlineEmail() {
        return onlineEmail;
    }

    public String getOnlineEmailAfterChatText() {
        return onlineEmailAfterChatText;
    }

    public String getOnlineEmailReq() {
        return onlineEmailReq;
    }

    public String getOnlineEmailText() {
        return onlineEmailText;
    }

    public String getOnlineFieldsVisiblility() {
        return onlineFieldsVisiblility;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this object's state; it is null when the key was absent.
     */
    public List<OnlineFormCustomField> getOnlineFormCustomFields() {
        return onlineFormCustomFields;
    }

    public String getOnlineMessage() {
        return onlineMessage;
    }

    public String getOnlineMessageReq() {
        return onlineMessageReq;
    }

    public String getOnlineMessageText() {
        return onlineMessageText;
    }

    public String getOnlineName() {
        return onlineName;
    }

    public String getOnlineNameReq() {
        return onlineNameReq;
    }

    public String getOnlineNameText() {
        return onlineNameText;
    }

    public String getOnlinePhone() {
        return onlinePhone;
    }

    public String getOnlinePhoneAfterChatText() {
        return onlinePhoneAfterChatText;
    }

    public String getOnlinePhoneReq() {
        return onlinePhoneReq;
    }

    public String getOnlinePhoneText() {
        return onlinePhoneText;
    }

    /**
     * Setters store the argument without validation; null is accepted and makes the matching
     * getter return null.
     */
    public void setAfterChatNotificationVisible(String afterChatNotificationVisible) {
        this.afterChatNotificationVisible = afterChatNotificationVisible;
    }

    public void setAskToVisitorTitle(String askToVisitorTitle) {
        this.askToVisitorTitle = askToVisitorTitle;
    }

    public void setBotEmailMessage(String botEmailMessage) {
        this.botEmailMessage = botEmailMessage;
    }

    public void setBotInvalidEmailMessage(String botInvalidEmailMessage) {
        this.botInvalidEmailMessage = botInvalidEmailMessage;
    }

    public void setBotInvalidPhoneMessage(String botInvalidPhoneMessage) {
        this.botInvalidPhoneMessage = botInvalidPhoneMessage;
    }

    public void setBotNameMessage(String botNameMessage) {
        this.botNameMessage = botNameMessage;
    }

    public void setBotPhoneMessage(String botPhoneMessage) {
        this.botPhoneMessage = botPhoneMessage;
    }

    public void setBotQueryMessage(String botQueryMessage) {
        this.botQueryMessage = botQueryMessage;
    }

    public void setBotSuccessQueryMessage(String botSuccessQueryMessage) {
        this.botSuccessQueryMessage = botSuccessQueryMessage;
    }

    public void setBotWaitForReplyMessage(String botWaitForReplyMessage) {
        this.botWaitForReplyMessage = botWaitForReplyMessage;
    }

    public void setChatWaitNotifiedTitle(String chatWaitNotifiedTitle) {
        this.chatWaitNotifiedTitle = chatWaitNotifiedTitle;
    }

    public void setChatWaitTime(String chatWaitTime) {
        this.chatWaitTime = chatWaitTime;
    }

    public void setEnableLeaveMsg(String enableLeaveMsg) {
        this.enableLeaveMsg = enableLeaveMsg;
    }

    public void setOfflineChatMailTranscriptVisibility(String offlineChatMailTranscriptVisibility) {
        this.offlineChatMailTranscriptVisibility = offlineChatMailTranscriptVisibility;
    }

    public void setOfflineEmail(String offlineEmail) {
        this.offlineEmail = offlineEmail;
    }

    public void setOfflineEmailText(String offlineEmailText) {
        this.offlineEmailText = offlineEmailText;
    }

    public void setOfflineFieldsVisiblility(String offlineFieldsVisiblility) {
        this.offlineFieldsVisiblility = offlineFieldsVisiblility;
    }

    /**
     * Accepts null, which puts the value back into the same state as an absent key.
     */
    public void setOfflineFormBeforeChat(Long offlineFormBeforeChat) {
        this.offlineFormBeforeChat = offlineFormBeforeChat;
    }

    /**
     * Stores the text as given, with no list parsing, unlike the online counterpart, which holds
     * typed elements.
     */
    public void setOfflineFormCustomFields(String offlineFormCustomFields) {
        this.offlineFormCustomFields = offlineFormCustomFields;
    }

    public void setOfflineFormType(String offlineFormType) {
        this.offlineFormType = offlineFormType;
    }

    public void setOfflineMessage(String offlineMessage) {
        this.offlineMessage = offlineMessage;
    }

    public void setOfflineMessageReq(String offlineMessageReq) {
        this.offlineMessageReq = offlineMessageReq;
    }

    public void setOfflineMessageText(String offlineMessageText) {
        this.offlineMessageText = offlineMessageText;
    }

    public void setOfflineMessageTo(String offlineMessageTo) {
        this.offlineMessageTo = offlineMessageTo;
    }

    public void setOfflineName(String offlineName) {
        this.offlineName = offlineName;
    }

    public void setOfflineNameReq(String offlineNameReq) {
        this.offlineNameReq = offlineNameReq;
    }

    public void setOfflineNameText(String offlineNameText) {
        this.offlineNameText = offlineNameText;
    }

    public void setOfflinePhone(String offlinePhone) {
        this.offlinePhone = offlinePhone;
    }

    public void setOfflinePhoneReq(String offlinePhoneReq) {
        this.offlinePhoneReq = offlinePhoneReq;
    }

    public void setOfflinePhoneText(String offlinePhoneText) {
        this.offlinePhoneText = offlinePhoneText;
    }

    public void setOfflineVisitorMailBody(String offlineVisitorMailBody) {
        this.offlineVisitorMailBody = offlineVisitorMailBody;
    }

    /**
     * Accepts any object; if this instance is serialized with Gson, the runtime type of the value
     * decides the JSON written.
     */
    public void setOfflineVisitorMailVisibility(Object offlineVisitorMailVisibility) {
        this.offlineVisitorMailVisibility = offlineVisitorMailVisibility;
    }

    public void setOnlineDepartment(String onlineDepartment) {
        this.onlineDepartment = onlineDepartment;
    }

    public void setOnlineDepartmentReq(String onlineDepartmentReq) {
        this.onlineDepartmentReq = onlineDepartmentReq;
    }

    public void setOnlineDepartmentText(String onlineDepartmentText) {
        this.onlineDepartmentText = onlineDepartmentText;
    }

    public void setOnlineEmail(String onlineEmail) {
        this.onlineEmail = onlineEmail;
    }

    public void setOnlineEmailAfterChatText(String onlineEmailAfterChatText) {
        this.onlineEmailAfterChatText = onlineEmailAfterChatText;
    }

    public void setOnlineEmailReq(String onlineEmailReq) {
        this.onlineEmailReq = onlineEmailReq;
    }

    public void setOnlineEmailText(String onlineEmailText) {
        this.onlineEmailText = onlineEmailText;
    }

    public void setOnlineFieldsVisiblility(String onlineFieldsVisiblility) {
        this.onlineFieldsVisiblility = onlineFieldsVisiblility;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so later changes to that list
     * show through getOnlineFormCustomFields.
     */
    public void setOnlineFormCustomFields(List<OnlineFormCustomField> onlineFormCustomFields) {
        this.onlineFormCustomFields = onlineFormCustomFields;
    }

    public void setOnlineMessage(String onlineMessage) {
        this.onlineMessage = onlineMessage;
    }

    public void setOnlineMessageReq(String onlineMessageReq) {
        this.onlineMessageReq = onlineMessageReq;
    }

    public void setOnlineMessageText(String onlineMessageText) {
        this.onlineMessageText = onlineMessageText;
    }

    public void setOnlineName(String onlineName) {
        this.onlineName = onlineName;
    }

    public void setOnlineNameReq(String onlineNameReq) {
        this.onlineNameReq = onlineNameReq;
    }

    public void setOnlineNameText(String onlineNameText) {
        this.onlineNameText = onlineNameText;
    }

    public void setOnlinePhone(String onlinePhone) {
        this.onlinePhone = onlinePhone;
    }

    public void setOnlinePhoneAfterChatText(String onlinePhoneAfterChatText) {
        this.onlinePhoneAfterChatText = onlinePhoneAfterChatText;
    }

    public void setOnlinePhoneReq(String onlinePhoneReq) {
        this.onlinePhoneReq = onlinePhoneReq;
    }

    public void setOnlinePhoneText(String onlinePhoneText) {
        this.onlinePhoneText = onlinePhoneText;
    }

}
