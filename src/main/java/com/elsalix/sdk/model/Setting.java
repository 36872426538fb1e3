/*
 * Holds chat widget settings that Gson maps to and from JSON, with one private String field for
 * each key named in its @SerializedName annotation. Gson sets the fields directly by reflection,
 * so parsing never runs the setters, and a key missing from the JSON leaves its field null. Every
 * value stays text, including keys ending in _req and chat_wait_time. No getter converts, defaults
 * or validates, so a caller needing a number or boolean parses the string itself. The setters only
 * assign, for building or adjusting an instance in code.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * With no constructor declared, Gson and callers use the implicit no-argument one, so every field
 * starts out null.
 */
public class Setting {

	/**
	 * The annotation string is the JSON key and the field name plays no part in mapping, so
	 * renaming a field is harmless while editing the string stops that key from being read or
	 * written.
	 */
	@SerializedName("offline_phone_text")
	private String mOfflinePhoneText;

	/**
	 * Raw text; nothing in this class limits which form type values are accepted.
	 */
	@SerializedName("offline_form_type")
	private String mOfflineFormType;

	@SerializedName("online_email_after_chat_text")
	private String mOnlineEmailAfterChatText;

	/**
	 * Kept as String, not boolean: Gson's string adapter turns a JSON true or false into the text
	 * "true" or "false", so callers must compare text.
	 */
	@SerializedName("after_chat_notification_visible")
	private String mAfterChatNotificationVisible;

	@SerializedName("offline_name")
	private String mOfflineName;

	@SerializedName("offline_phone")
	private String mOfflinePhone;

	@SerializedName("online_department_text")
	private String mOnlineDepartmentText;

	@SerializedName("offline_email")
	private String mOfflineEmail;

	@SerializedName("offline_message")
	private String mOfflineMessage;

	/**
	 * Keys ending in _req are text like every other field; how their values are read is up to the
	 * calling code.
	 */
	@SerializedName("online_department_req")
	private String mOnlineDepartmentReq;

	@SerializedName("online_phone_req")
	private String mOnlinePhoneReq;

	@SerializedName("offline_phone_req")
	private String mOfflinePhoneReq;

	@SerializedName("ask_to_visitor_title")
	private String mAskToVisitorTitle;

	@SerializedName("offline_email_text")
	private String mOfflineEmailText;

	@SerializedName("bot_query_message")
	private String mBotQueryMessage;

	@SerializedName("offline_message_text")
	private String mOfflineMessageText;

	/**
	 * Whatever text the server sends here is handed back unchanged by getEnableLeaveMsg.
	 */
	@SerializedName("enable_leave_msg")
	private String mEnableLeaveMsg;

	@SerializedName("offline_name_req")
	private String mOfflineNameReq;

	@SerializedName("online_phone_after_chat_text")
	private String mOnlinePhoneAfterChatText;

	@SerializedName("offline_message_req")
	private String mOfflineMessageReq;

	@SerializedName("online_department")
	private String mOnlineDepartment;

	@SerializedName("bot_name_message")
	private String mBotNameMessage;

	@SerializedName("bot_success_query_message")
	private String mBotSuccessQueryMessage;

	@SerializedName("bot_phone_message")
	private String mBotPhoneMessage;

	@SerializedName("online_email")
	private String mOnlineEmail;

	/**
	 * Named as a time but held as text: a JSON number such as 30 becomes the string "30", and a
	 * caller must parse it and allow for null when the key is absent.
	 */
	@SerializedName("chat_wait_time")
	private String mChatWaitTime;

	@SerializedName("online_message_text")
	private String mOnlineMessageText;

	@SerializedName("bot_invalid_phone_message")
	private String mBotInvalidPhoneMessage;

	@SerializedName("offline_name_text")
	private String mOfflineNameText;

	@SerializedName("chat_wait_notified_title")
	private String mChatWaitNotifiedTitle;

	@SerializedName("online_name")
	private String mOnlineName;

	@SerializedName("online_message_req")
	private String mOnlineMessageReq;

	@SerializedName("bot_invalid_email_message")
	private String mBotInvalidEmailMessage;

	@SerializedName("online_phone")
	private String mOnlinePhone;

	@SerializedName("online_name_text")
	private String mOnlineNameText;

	@SerializedName("online_message")
	private String mOnlineMessage;

	@SerializedName("online_email_text")
	private String mOnlineEmailText;

	/**
	 * Stored as sent, with no format check.
	 */
	@SerializedName("offline_message_to")
	private String mOfflineMessageTo;

	@SerializedName("online_email_req")
	private String mOnlineEmailReq;

	@SerializedName("bot_email_message")
	private String mBotEmailMessage;

	@SerializedName("online_name_req")
	private String mOnlineNameReq;

	@SerializedName("online_phone_text")
	private String mOnlinePhoneText;

	/**
	 * The accessors below do not follow field order; each one reads or writes only the field with
	 * the matching name, with no conversion or null check.
	 */
	public String getOnlinePhoneReq() {
		return mOnlinePhoneReq;
	}

	public void setOnlinePhoneReq(String onlinePhoneReq) {
		this.mOnlinePhoneReq = onlinePhoneReq;
	}

	public String getOnlineNameReq() {
		return mOnlineNameReq;
	}

	public void setOnlineNameReq(String onlineNameReq) {
		this.mOnlineNameReq = onlineNameReq;
	}

	public String getOnlineEmailReq() {
		return mOnlineEmailReq;
	}

	public void setOnlineEmailReq(String onlineEmailReq) {
		this.mOnlineEmailReq = onlineEmailReq;
	}

	/**
	 * This setter sits apart from getOnlinePhoneText further down, but both use mOnlinePhoneText.
	 */
	public void setOnlinePhoneText(String onlinePhoneText) {
		this.mOnlinePhoneText = onlinePhoneText;
	}

	public String getOfflineNameReq() {
		return mOfflineNameReq;
	}

	public void setOfflineNameReq(String offlineNameReq) {
		this.mOfflineNameReq = offlineNameReq;
	}

	public String getOnlineDepartmentReq() {
		return mOnlineDepartmentReq;
	}

	public void setOnlineDepartmentReq(String onlineDepartmentReq) {
		this.mOnlineDepartmentReq = onlineDepartmentReq;
	}

	public String getOnlinePhoneText() {
		return mOnlinePhoneText;
	}

	public String getBotEmailMessage() {
		return mBotEmailMessage;
	}

	public void setBotEmailMessage(String botEmailMessage) {
		this.mBotEmailMessage = botEmailMessage;
	}

	public String getOnlineEmailText() {
		return mOnlineEmailText;
	}

	public void setOnlineEmailText(String onlineEmailText) {
		this.mOnlineEmailText = onlineEmailText;
	}

	public String getOnlineDepartmentText() {
		return mOnlineDepartmentText;
	}

	public void setOnlineDepartmentText(String onlineDepartmentText) {
		this.mOnlineDepartmentText = onlineDepartmentText;
	}

	/**
	 * One-line form of the same plain getter used throughout the class.
	 */
	public String getOnlineMessageText() { return mOnlineMessageText; }

	public void setOnlineMessageText(String onlineMessageText) {
		this.mOnlineMessageText = onlineMessageText;
	}

	/**
	 * Returns null, not a default, when the settings JSON left out
	 * after_chat_notification_visible.
	 */
	public String getAfterChatNotificationVisible() {
		return mAfterChatNotificationVisible;
	}

	public void setAfterChatNotificationVisible(String afterChatNotificationVisible) {
		this.mAfterChatNotificationVisible = afterChatNotificationVisible;
	}

	public String getOnlineNameText() {
		return mOnlineNameText;
	}

	public void setOnlineNameText(String onlineNameText) {
		this.mOnlineNameText = onlineNameText;
	}


	/**
	 * Offline accessors mirror the online ones: each returns the stored text for its offline_ key,
	 * or null if that key was absent.
	 */
	public String getOfflinePhoneReq() {
		return mOfflinePhoneReq;
	}

	public void setOfflinePhoneReq(String offlinePhoneReq) {
		this.mOfflinePhoneReq = offlinePhoneReq;
	}

	public String getOfflinePhoneText() {
		return mOfflinePhoneText;
	}

	public void setOfflinePhoneText(String offlinePhoneText) {
		this.mOfflinePhoneText = offlinePhoneText;
	}

	public String getOnlineEmailAfterChatText() {
		return mOnlineEmailAfterChatText;
	}

	public void setOnlineEmailAfterChatText(String onlineEmailAfterChatText) {
		this.mOnlineEmailAfterChatText = onlineEmailAfterChatText;
	}

	public String getOfflineName() {
		return mOfflineName;
	}

	public void setOfflineName(String offlineName) {
		this.mOfflineName = offlineName;
	}

	public String getOfflinePhone() {
		return mOfflinePhone;
	}

	public void setOfflinePhone(String offlinePhone) {
		this.mOfflinePhone = offlinePhone;
	}

	public String getOfflineEmail() {
		return mOfflineEmail;
	}

	public void setOfflineEmail(String offlineEmail) {
		this.mOfflineEmail = offlineEmail;
	}

	public String getOfflineMessage() {
		return mOfflineMessage;
	}

	public void setOfflineMessage(String offlineMessage) {
		this.mOfflineMessage = offlineMessage;
	}

	public String getAskToVisitorTitle() {
		return mAskToVisitorTitle;
	}

	public void setAskToVisitorTitle(String askToVisitorTitle) {
		this.mAskToVisitorTitle = askToVisitorTitle;
	}

	/**
	 * Bot message getters return the configured text as received; nothing here fills in a fallback
	 * message.
	 */
	public String getBotQueryMessage() {
		return mBotQueryMessage;
	}

	public void setBotQueryMessage(String botQueryMessage) {
		this.mBotQueryMessage = botQueryMessage;
	}

	public String getOfflineMessageText() {
		return mOfflineMessageText;
	}

	public void setOfflineMessageText(String offlineMessageText) {
		this.mOfflineMessageText = offlineMessageText;
	}

	public String getOnlinePhoneAfterChatText() {
		return mOnlinePhoneAfterChatText;
	}

	public void setOnlinePhoneAfterChatText(String onlinePhoneAfterChatText) {
		this.mOnlinePhoneAfterChatText = onlinePhoneAfterChatText;
	}

	public String getOfflineMessageReq() {
		return mOfflineMessageReq;
	}

	public void setOfflineMessageReq(String offlineMessageReq) {
		this.mOfflineMessageReq = offlineMessageReq;
	}

	public String getOnlineDepartment() {
		return mOnlineDepartment;
	}

	public void setOnlineDepartment(String onlineDepartment) {
		this.mOnlineDepartment = onlineDepartment;
	}

	public String getBotNameMessage() {
		return mBotNameMessage;
	}

	public void setBotNameMessage(String botNameMessage) {
		this.mBotNameMessage = botNameMessage;
	}

	public String getBotSuccessQueryMessage() {
		return mBotSuccessQueryMessage;
	}

	public void setBotSuccessQueryMessage(String botSuccessQueryMessage) {
		this.mBotSuccessQueryMessage = botSuccessQueryMessage;
	}

	public String getBotPhoneMessage() {
		return mBotPhoneMessage;
	}

	public void setBotPhoneMessage(String botPhoneMessage) {
		this.mBotPhoneMessage = botPhoneMessage;
	}

	public String getOnlineEmail() {
		return mOnlineEmail;
	}

	public void setOnlineEmail(String onlineEmail) {
		this.mOnlineEmail = onlineEmail;
	}

	/**
	 * Returns raw text; Integer.parseInt on it would throw NumberFormatException for null or
	 * non-numeric input, so callers parsing it need to handle both.
	 */
	public String getChatWaitTime() {
		return mChatWaitTime;
	}

	/**
	 * Accepts any text, null included, with no range or format check.
	 */
	public void setChatWaitTime(String chatWaitTime) {
		this.mChatWaitTime = chatWaitTime;
	}

	public String getBotInvalidPhoneMessage() {
		return mBotInvalidPhoneMessage;
	}

	public void setBotInvalidPhoneMessage(String botInvalidPhoneMessage) {
		this.mBotInvalidPhoneMessage = botInvalidPhoneMessage;
	}

	public String getOfflineNameText() {
		return mOfflineNameText;
	}

	public void setOfflineNameText(String offlineNameText) {
		this.mOfflineNameText = offlineNameText;
	}

	public String getChatWaitNotifiedTitle() {
		return mChatWaitNotifiedTitle;
	}

	public void setChatWaitNotifiedTitle(String chatWaitNotifiedTitle) {
		this.mChatWaitNotifiedTitle = chatWaitNotifiedTitle;
	}

	/**
	 * getOnlineName and getOnlineNameText read separate keys, online_name and online_name_text.
	 */
	public String getOnlineName() {
		return mOnlineName;
	}

	public void setOnlineName(String onlineName) {
		this.mOnlineName = onlineName;
	}

	public String getOnlineMessageReq() {
		return mOnlineMessageReq;
	}

	public void setOnlineMessageReq(String onlineMessageReq) {
		this.mOnlineMessageReq = onlineMessageReq;
	}

	public String getOnlineMessage() {
		return mOnlineMessage;
	}

	public void setOnlineMessage(String onlineMessage) {
		this.mOnlineMessage = onlineMessage;
	}

	/**
	 * Returns the configured text for bot_invalid_email_message; no email validation is done in
	 * this class.
	 */
	public String getBotInvalidEmailMessage() {
		return mBotInvalidEmailMessage;
	}

	public void setBotInvalidEmailMessage(String botInvalidEmailMessage) {
		this.mBotInvalidEmailMessage = botInvalidEmailMessage;
	}

	public String getOnlinePhone() {
		return mOnlinePhone;
	}

	public void setOnlinePhone(String onlinePhone) {
		this.mOnlinePhone = onlinePhone;
	}

	/**
	 * Returns the offline_message_to text unchanged.
	 */
	public String getOfflineMessageTo() {
		return mOfflineMessageTo;
	}

	public void setOfflineMessageTo(String offlineMessageTo) {
		this.mOfflineMessageTo = offlineMessageTo;
	}

	/**
	 * Returns the enable_leave_msg text as received, or null if absent.
	 */
	public String getEnableLeaveMsg() {
		return mEnableLeaveMsg;
	}

	public void setEnableLeaveMsg(String enableLeaveMsg) {
		this.mEnableLeaveMsg = enableLeaveMsg;
	}

	public String getOfflineEmailText() {
		return mOfflineEmailText;
	}

	public void setOfflineEmailText(String offlineEmailText) {
		this.mOfflineEmailText = offlineEmailText;
	}

	/**
	 * Returns null when offline_form_type was not in the JSON.
	 */
	public String getOfflineFormType() {
		return mOfflineFormType;
	}

	/**
	 * A value set here is what Gson writes under offline_form_type on serialization; by default
	 * Gson omits a field left null.
	 */
	public void setOfflineFormType(String offlineFormType) {
		this.mOfflineFormType = offlineFormType;
	}


}
