/*
 * Holds one set of configuration values, each field tied to a JSON key by a Gson @SerializedName
 * annotation, plus two public fields that carry no annotation. Most values are kept as raw
 * Strings. Several are typed Object or List<Object>, so the stored Java type follows whatever JSON
 * shape arrives rather than a fixed schema. Values come in either by Gson reflection or through
 * the setters, which copy what they are given with no checking or conversion. The getters hand
 * those stored values back unchanged. No method depends on another and no call order is required,
 * since each accessor touches exactly one field.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance made with new starts with every
 * field null. An instance built by Gson leaves null any field whose key is absent from the JSON or
 * given as JSON null.
 */
public class Settings {

    /**
     * Gson matches the JSON key only by the annotation value, so the Java field can be renamed
     * freely. Changing the string itself stops existing payloads from filling this field, and the
     * same holds for every annotated field below.
     */
    @SerializedName("force_single_thread")
    private String ForceSingleThread;

    @SerializedName("timezone")

    private String mTimezone;

    /**
     * Gson's String adapter also accepts JSON numbers and booleans for a String field and stores
     * their text, so a payload value of true or 5 arrives as "true" or "5". Only a JSON object or
     * array for this or any other String field makes parsing fail.
     */
    @SerializedName("language")
    private String mLanguage;

    /**
     * Typed Object, so with Gson's default settings the Java type comes from the JSON value. A
     * string stays a String, a number becomes a Double, a boolean a Boolean, an array an ArrayList
     * and an object a LinkedTreeMap. For example, "#336699" is stored as that String, while
     * 3368601 would be stored as the Double 3368601.0, so readers must check the runtime type.
     */
    @SerializedName("secondary_color")
    private Object mSecondaryColor;

    /**
     * Follows the same Object rule as secondary_color, so its stored type depends on the payload,
     * not on this declaration.
     */
    @SerializedName("text_color")
    private Object mTextColor;

    @SerializedName("background_color")
    private Object mBackgroundColor;

    @SerializedName("another_color")
    private Object mAnotherColor;

    /**
     * A JSON array of strings arrives here as an ArrayList of Strings, while a single JSON string
     * stays a plain String. Code reading this field must check which shape it holds before
     * casting.
     */
    @SerializedName("frontend_whitelist_domains")
    private Object mFrontendWhitelistDomains;

    /**
     * Bound the same way as frontend_whitelist_domains, so it can hold a list, a string or a map
     * depending on the payload.
     */
    @SerializedName("backend_whitelist_domains")
    private Object mBackendWhitelistDomains;

    /**
     * Any numeric use of this value needs parsing: a JSON 3 is stored as "3". That parse must also
     * cope with null when the key is absent and with non-numeric text.
     */
    @SerializedName("max_chat_per_agent")
    private String mMaxChatPerAgent;

    /**
     * Stored verbatim as one String, with no escaping or validation, exactly as the payload gave
     * it.
     */
    @SerializedName("custom_css")
    private String mCustomCss;

    @SerializedName("online_message")
    private String mOnlineMessage;

    @SerializedName("offline_message")
    private String mOfflineMessage;

    @SerializedName("offline_thankyou")
    private String mOfflineThankyou;

    @SerializedName("feedback_type")
    private String mFeedbackType;

    @SerializedName("custom_chat_button_img")
    private String mCustomChatButtonImg;

    @SerializedName("chat_window")
    private String mChatWindow;

    @SerializedName("window_size")
    private String mWindowSize;

    @SerializedName("tooltip_text_button")
    private String mTooltipTextButton;

    @SerializedName("tooltip_audio_button")
    private String mTooltipAudioButton;

    @SerializedName("tooltip_video_button")
    private String mTooltipVideoButton;

    @SerializedName("chat_start_message")
    private String mChatStartMessage;

    @SerializedName("cobrowse_inst")
    private String mCobrowseInst;

    /**
     * Typed Object, so a JSON true, 1 and "1" land here as Boolean, Double and String
     * respectively. Each of those compares unequal to the others.
     */
    @SerializedName("show_only_custom_plan")
    private Object mShowOnlyCustomPlan;

    @SerializedName("cobrowse_only")
    private String mCobrowseOnly;

    @SerializedName("form_settings")
    private String mFormSettings;

    @SerializedName("auto_record")
    private String mAutoRecord;

    @SerializedName("record_calls_tnc")
    private String mRecordCallsTnc;

    @SerializedName("chat_messages_language")
    private String mChatMessagesLanguage;

    @SerializedName("chat_form_heading")
    private String mChatFormHeading;

    @SerializedName("chat_form_text")
    private String mChatFormText;

    @SerializedName("chat_close_tags_required")
    private String mChatCloseTagsRequired;

    @SerializedName("self_developed_theme")
    private String mSelfDevelopedTheme;

    @SerializedName("custom_theme_button")
    private String mCustomThemeButton;

    @SerializedName("white_label_customization")
    private String mWhiteLabelCustomization;

    @SerializedName("chat_shortcut_key")
    private String mChatShortcutKey;

    @SerializedName("assign_agent_chat")
    private String mAssignAgentChat;

    /**
     * An equality check against this value must match its runtime type. For example, comparing to
     * Boolean.TRUE fails when the payload sent the number 1, which is stored as Double 1.0.
     */
    @SerializedName("show_visitor_ip_mask")
    private Object mShowVisitorIpMask;

    @SerializedName("agent_new_chat_notification")
    private String mAgentNewChatNotification;

    @SerializedName("agent_new_msg_notification")
    private String mAgentNewMsgNotification;

    @SerializedName("agent_new_chat_sound")
    private String mAgentNewChatSound;

    @SerializedName("agent_new_msg_sound")
    private String mAgentNewMsgSound;

    @SerializedName("agent_new_chat_sound_repeat")
    private String mAgentNewChatSoundRepeat;

    @SerializedName("please_wait")
    private String mPleaseWait;

    @SerializedName("please_wait_counter")
    private String mPleaseWaitCounter;

    @SerializedName("working_hours_toggle")
    private String mWorkingHoursToggle;

    /**
     * A JSON array here becomes an ArrayList whose elements follow the Object rules. A list of
     * date objects therefore comes back as a list of LinkedTreeMap instances rather than any typed
     * class.
     */
    @SerializedName("special_holidays")
    private Object mSpecialHolidays;

    /**
     * Gson's key matching is case-sensitive, so this camelCase annotation value must match the
     * payload key character for character.
     */
    @SerializedName("iframeLoadClient")
    private String mIframeLoadClient;

    @SerializedName("nestedFrame")
    private String mNestedFrame;

    @SerializedName("hdClient")
    private String mHdClient;

    @SerializedName("high_load_dashboard")
    private String mHighLoadDashboard;

    @SerializedName("offline_agents")
    private String mOfflineAgents;

    @SerializedName("company_name")
    private String mCompanyName;

    @SerializedName("show_all_agent_on_init")
    private String mShowAllAgentOnInit;

    @SerializedName("agent_round_time")
    private String mAgentRoundTime;

    @SerializedName("drawingMode")
    private String mDrawingMode;

    @SerializedName("hide_button")
    private String mHideButton;

    /**
     * Kept as Object, so it holds a String if the payload sends text and a map or list if it sends
     * structured JSON.
     */
    @SerializedName("cobrowse_css")
    private Object mCobrowseCss;

    /**
     * The field name differs from its key, which includes "widget". Only the annotation value
     * decides which JSON key fills it.
     */
    @SerializedName("cobrowse_widget_heading")
    private String mCobrowseHeading;

    @SerializedName("offline_widget_heading")
    private String mOfflineWidgetHeading;

    @SerializedName("cobrowse_request_alert")
    private String mCobrowseRequestAlert;

    @SerializedName("cobrowse_response_declined")
    private String mCobrowseResponseDeclined;

    @SerializedName("screen_share_request_alert")
    private String mScreenShareRequestAlert;

    @SerializedName("screen_share_response_declined")
    private String mScreenShareResponseDeclined;

    @SerializedName("how_support_is")
    private String mHowSupportIs;

    @SerializedName("how_support_text")
    private String mHowSupportText;

    @SerializedName("widget_position")
    private String mWidgetPosition;

    @SerializedName("widget_theme")
    private String mWidgetTheme;

    @SerializedName("offline_button_color")
    private Object mOfflineButtonColor;

    @SerializedName("modern_btn_background_color")
    private Object mModernBtnBackgroundColor;

    @SerializedName("primary_color")
    private Object mPrimaryColor;

    /**
     * Gson builds an ArrayList here, converting each element by the Object rules, so a list of
     * JSON objects becomes a list of LinkedTreeMap entries. A missing key or JSON null leaves the
     * field null rather than an empty list.
     */
    @SerializedName("feedback_questions")
    private List<Object> mFeedbackQuestions;

    /**
     * Whatever nested structure the payload sends is kept as generic maps and lists, with no typed
     * schedule model.
     */
    @SerializedName("working_schedule")
    private Object mWorkingSchedule;

    @SerializedName("communication_enable")
    private String mCommunicationEnable;

    /**
     * Has no annotation, so under Gson's default naming policy the field name itself is the JSON
     * key. Being public with no accessor, it can also be written directly by any caller.
     */
    public String department_access_level;

    /**
     * Bound the same way as department_access_level, through its own field name.
     */
    public String profile_access_level;

    /**
     * Each getter returns the stored value unchanged, with no default, trimming or conversion. A
     * missing key therefore yields null here and callers must null-check before use.
     */
    public String getAgentNewChatNotification() {
        return mAgentNewChatNotification;
    }

    public String getAgentNewChatSound() {
        return mAgentNewChatSound;
    }

    public String getAgentNewChatSoundRepeat() {
        return mAgentNewChatSoundRepeat;
    }

    public String getAgentNewMsgNotification() {
        return mAgentNewMsgNotification;
    }

    public String getAgentNewMsgSound() {
        return mAgentNewMsgSound;
    }

    public String getAgentRoundTime() {
        return mAgentRoundTime;
    }

    /**
     * Object getters such as this one return whatever Gson produced. Cast only after an instanceof
     * check, because the type depends on the JSON value received.
     */
    public Object getAnotherColor() {
        return mAnotherColor;
    }

    public String getAssignAgentChat() {
        return mAssignAgentChat;
    }

    public String getAutoRecord() {
        return mAutoRecord;
    }

    public Object getBackendWhitelistDomains() {
        return mBackendWhitelistDomains;
    }

    public Object getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getChatCloseTagsRequired() {
        return mChatCloseTagsRequired;
    }

    public String getChatFormHeading() {
        return mChatFormHeading;
    }

    public String getChatFormText() {
        return mChatFormText;
    }

    public String getChatMessagesLanguage() {
        return mChatMessagesLanguage;
    }

    public String getChatShortcutKey() {
        return mChatShortcutKey;
    }

    public String getChatStartMessage() {
        return mChatStartMessage;
    }

    public String getChatWindow() {
        return mChatWindow;
    }

    public Object getCobrowseCss() {
        return mCobrowseCss;
    }

    public String getCobrowseHeading() {
        return mCobrowseHeading;
    }

    public String getCobrowseInst() {
        return mCobrowseInst;
    }

    public String getCobrowseOnly() {
        return mCobrowseOnly;
    }

    public String getCobrowseRequestAlert() {
        return mCobrowseRequestAlert;
    }

    public String getCobrowseResponseDeclined() {
        return mCobrowseResponseDeclined;
    }

    public String getCommunicationEnable() {
        return mCommunicationEnable;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getCustomChatButtonImg() {
        return mCustomChatButtonImg;
    }

    public String getCustomCss() {
        return mCustomCss;
    }

    public String getCustomThemeButton() {
        return mCustomThemeButton;
    }

    public String getDrawingMode() {
        return mDrawingMode;
    }

    /**
     * Returns the live list reference, not a copy, so adding or removing elements through the
     * result changes this Settings object too.
     */
    public List<Object> getFeedbackQuestions() {
        return mFeedbackQuestions;
    }

    public String getFeedbackType() {
        return mFeedbackType;
    }

    /**
     * Reads the field bound to force_single_thread. Since the field is text, a JSON boolean there
     * comes back as "true" or "false".
     */
    public String getForceSingleThread() {
        return ForceSingleThread;
    }

    public String getFormSettings() {
        return mFormSettings;
    }

    public Object getFrontendWhitelistDomains() {
        return mFrontendWhitelistDomains;
    }

    public String getHdClient() {
        return mHdClient;
    }

    public String getHideButton() {
        return mHideButton;
    }

    public String getHighLoadDashboard() {
        return mHighLoadDashboard;
    }

    public String getHowSupportIs() {
        return mHowSupportIs;
    }

    public String getHowSupportText() {
        return mHowSupportText;
    }

    public String getIframeLoadClient() {
        return mIframeLoadClient;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Returns the raw text of the value. For example, a payload of 10 gives "10", and a payload of
     * "ten" would also be returned without complaint.
     */
    public String getMaxChatPerAgent() {
        return mMaxChatPerAgent;
    }

    public Object getModernBtnBackgroundColor() {
        return mModernBtnBackgroundColor;
    }

    public String getNestedFrame() {
        return mNestedFrame;
    }

    public String getOfflineAgents() {
        return mOfflineAgents;
    }

    public Object getOfflineButtonColor() {
        return mOfflineButtonColor;
    }

    public String getOfflineMessage() {
        return mOfflineMessage;
    }

    public String getOfflineThankyou() {
        return mOfflineThankyou;
    }

    public String getOfflineWidgetHeading() {
        return mOfflineWidgetHeading;
    }

    public String getOnlineMessage() {
        return mOnlineMessage;
    }

    public String getPleaseWait() {
        return mPleaseWait;
    }

    public String getPleaseWaitCounter() {
        return mPleaseWaitCounter;
    }

    public Object getPrimaryColor() {
        return mPrimaryColor;
    }

    public String getRecordCallsTnc() {
        return mRecordCallsTnc;
    }

    public String getScreenShareRequestAlert() {
        return mScreenShareRequestAlert;
    }

    public String getScreenShareResponseDeclined() {
        return mScreenShareResponseDeclined;
    }

    public Object getSecondaryColor() {
        return mSecondaryColor;
    }

    public String getSelfDevelopedTheme() {
        return mSelfDevelopedTheme;
    }

    public String getShowAllAgentOnInit() {
        return mShowAllAgentOnInit;
    }

    public Object getShowOnlyCustomPlan() {
        return mShowOnlyCustomPlan;
    }

    public Object getShowVisitorIpMask() {
        return mShowVisitorIpMask;
    }

    public Object getSpecialHolidays() {
        return mSpecialHolidays;
    }

    public Object getTextColor() {
        return mTextColor;
    }

    public String getTimezone() {
        return mTimezone;
    }

    public String getTooltipAudioButton() {
        return mTooltipAudioButton;
    }

    public String getTooltipTextButton() {
        return mTooltipTextButton;
    }

    public String getTooltipVideoButton() {
        return mTooltipVideoButton;
    }

    public String getWhiteLabelCustomization() {
        return mWhiteLabelCustomization;
    }

    public String getWidgetPosition() {
        return mWidgetPosition;
    }

    public String getWidgetTheme() {
        return mWidgetTheme;
    }

    public String getWindowSize() {
        return mWindowSize;
    }

    public String getWorkingHoursToggle() {
        return mWorkingHoursToggle;
    }

    public Object getWorkingSchedule() {
        return mWorkingSchedule;
    }

    /**
     * Setters overwrite their field with no validation, and passing null clears it. When
     * serialized, a null field is then left out of the JSON unless the Gson instance was built
     * with serializeNulls.
     */
    public void setAgentNewChatNotification(String agentNewChatNotification) {
        mAgentNewChatNotification = agentNewChatNotification;
    }

    public void setAgentNewChatSound(String agentNewChatSound) {
        mAgentNewChatSound = agentNewChatSound;
    }

    public void setAgentNewChatSoundRepeat(String agentNewChatSoundRepeat) {
        mAgentNewChatSoundRepeat = agentNewChatSoundRepeat;
    }

    public void setAgentNewMsgNotification(String agentNewMsgNotification) {
        mAgentNewMsgNotification = agentNewMsgNotification;
    }

    public void setAgentNewMsgSound(String agentNewMsgSound) {
        mAgentNewMsgSound = agentNewMsgSound;
    }

    public void setAgentRoundTime(String agentRoundTime) {
        mAgentRoundTime = agentRoundTime;
    }

    /**
     * Accepts any Object, so a caller can store a type Gson never produces when reading.
     * Serialization then writes whatever Gson makes of that runtime type.
     */
    public void setAnotherColor(Object anotherColor) {
        mAnotherColor = anotherColor;
    }

    public void setAssignAgentChat(String assignAgentChat) {
        mAssignAgentChat = assignAgentChat;
    }

    public void setAutoRecord(String autoRecord) {
        mAutoRecord = autoRecord;
    }

    public void setBackendWhitelistDomains(Object backendWhitelistDomains) {
        mBackendWhitelistDomains = backendWhitelistDomains;
    }

    public void setBackgroundColor(Object backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setChatCloseTagsRequired(String chatCloseTagsRequired) {
        mChatCloseTagsRequired = chatCloseTagsRequired;
    }

    public void setChatFormHeading(String chatFormHeading) {
        mChatFormHeading = chatFormHeading;
    }

    public void setChatFormText(String chatFormText) {
        mChatFormText = chatFormText;
    }

    public void setChatMessagesLanguage(String chatMessagesLanguage) {
        mChatMessagesLanguage = chatMessagesLanguage;
    }

    public void setChatShortcutKey(String chatShortcutKey) {
        mChatShortcutKey = chatShortcutKey;
    }

    public void setChatStartMessage(String chatStartMessage) {
        mChatStartMessage = chatStartMessage;
    }

    public void setChatWindow(String chatWindow) {
        mChatWindow = chatWindow;
    }

    public void setCobrowseCss(Object cobrowseCss) {
        mCobrowseCss = cobrowseCss;
    }

    public void setCobrowseHeading(String cobrowseHeading) {
        mCobrowseHeading = cobrowseHeading;
    }

    public void setCobrowseInst(String cobrowseInst) {
        mCobrowseInst = cobrowseInst;
    }

    public void setCobrowseOnly(String cobrowseOnly) {
        mCobrowseOnly = cobrowseOnly;
    }

    public void setCobrowseRequestAlert(String cobrowseRequestAlert) {
        mCobrowseRequestAlert = cobrowseRequestAlert;
    }

    public void setCobrowseResponseDeclined(String cobrowseResponseDeclined) {
        mCobrowseResponseDeclined = cobrowseResponseDeclined;
    }

    public void setCommunicationEnable(String communicationEnable) {
        mCommunicationEnable = communicationEnable;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public void setCustomChatButtonImg(String customChatButtonImg) {
        mCustomChatButtonImg = customChatButtonImg;
    }

    public void setCustomCss(String customCss) {
        mCustomCss = customCss;
    }

    public void setCustomThemeButton(String customThemeButton) {
        mCustomThemeButton = customThemeButton;
    }

    public void setDrawingMode(String drawingMode) {
        mDrawingMode = drawingMode;
    }

    /**
     * Stores the caller's list reference itself. Later changes the caller makes to that list
     * therefore show through getFeedbackQuestions.
     */
    public void setFeedbackQuestions(List<Object> feedbackQuestions) {
        mFeedbackQuestions = feedbackQuestions;
    }

    public void setFeedbackType(String feedbackType) {
        mFeedbackType = feedbackType;
    }

    public void setForceSingleThread(String forceSingleThread) {
        ForceSingleThread = forceSingleThread;
    }

    public void setFormSettings(String formSettings) {
        mFormSettings = formSettings;
    }

    public void setFrontendWhitelistDomains(Object frontendWhitelistDomains) {
        mFrontendWhitelistDomains = frontendWhitelistDomains;
    }

    public void setHdClient(String hdClient) {
        mHdClient = hdClient;
    }

    public void setHideButton(String hideButton) {
        mHideButton = hideButton;
    }

    public void setHighLoadDashboard(String highLoadDashboard) {
        mHighLoadDashboard = highLoadDashboard;
    }

    public void setHowSupportIs(String howSupportIs) {
        mHowSupportIs = howSupportIs;
    }

    public void setHowSupportText(String howSupportText) {
        mHowSupportText = howSupportText;
    }

    public void setIframeLoadClient(String iframeLoadClient) {
        mIframeLoadClient = iframeLoadClient;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setMaxChatPerAgent(String maxChatPerAgent) {
        mMaxChatPerAgent = maxChatPerAgent;
    }

    public void setModernBtnBackgroundColor(Object modernBtnBackgroundColor) {
        mModernBtnBackgroundColor = modernBtnBackgroundColor;
    }

    public void setNestedFrame(String nestedFrame) {
        mNestedFrame = nestedFrame;
    }

    public void setOfflineAgents(String offlineAgents) {
        mOfflineAgents = offlineAgents;
    }

    public void setOfflineButtonColor(Object offlineButtonColor) {
        mOfflineButtonColor = offlineButtonColor;
    }

    public void setOfflineMessage(String offlineMessage) {
        mOfflineMessage = offlineMessage;
    }

    public void setOfflineThankyou(String offlineThankyou) {
        mOfflineThankyou = offlineThankyou;
    }

    public void setOfflineWidgetHeading(String offlineWidgetHeading) {
        mOfflineWidgetHeading = offlineWidgetHeading;
    }

    public void setOnlineMessage(String onlineMessage) {
        mOnlineMessage = onlineMessage;
    }

    public void setPleaseWait(String pleaseWait) {
        mPleaseWait = pleaseWait;
    }

    public void setPleaseWaitCounter(String pleaseWaitCounter) {
        mPleaseWaitCounter = pleaseWaitCounter;
    }

    public void setPrimaryColor(Object primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public void setRecordCallsTnc(String recordCallsTnc) {
        mRecordCallsTnc = recordCallsTnc;
    }

    public void setScreenShareRequestAlert(String screenShareRequestAlert) {
        mScreenShareRequestAlert = screenShareRequestAlert;
    }

    public void setScreenShareResponseDeclined(String screenShareResponseDeclined) {
        mScreenShareResponseDeclined = screenShareResponseDeclined;
    }

    public void setSecondaryColor(Object secondaryColor) {
        mSecondaryColor = secondaryColor;
    }

    public void setSelfDevelopedTheme(String selfDevelopedTheme) {
        mSelfDevelopedTheme = selfDevelopedTheme;
    }

    public void setShowAllAgentOnInit(String showAllAgentOnInit) {
        mShowAllAgentOnInit = showAllAgentOnInit;
    }

    public void setShowOnlyCustomPlan(Object showOnlyCustomPlan) {
        mShowOnlyCustomPlan = showOnlyCustomPlan;
    }

    public void setShowVisitorIpMask(Object showVisitorIpMask) {
        mShowVisitorIpMask = showVisitorIpMask;
    }

    public void setSpecialHolidays(Object specialHolidays) {
        mSpecialHolidays = specialHolidays;
    }

    public void setTextColor(Object textColor) {
        mTextColor = textColor;
    }

    public void setTimezone(String timezone) {
        mTimezone = timezone;
    }

    public void setTooltipAudioButton(String tooltipAudioButton) {
        mTooltipAudioButton = tooltipAudioButton;
    }

    public void setTooltipTextButton(String tooltipTextButton) {
        mTooltipTextButton = tooltipTextButton;
    }

    public void setTooltipVideoButton(String tooltipVideoButton) {
        mTooltipVideoButton = tooltipVideoButton;
    }

    public void setWhiteLabelCustomization(String whiteLabelCustomization) {
        mWhiteLabelCustomization = whiteLabelCustomization;
    }

    public void setWidgetPosition(String widgetPosition) {
        mWidgetPosition = widgetPosition;
    }

    public void setWidgetTheme(String widgetTheme) {
        mWidgetTheme = widgetTheme;
    }

    public void setWindowSize(String windowSize) {
        mWindowSize = windowSize;
    }

    public void setWorkingHoursToggle(String workingHoursToggle) {
        mWorkingHoursToggle = workingHoursToggle;
    }

    /**
     * Like the other Object setters, this stores the value as given, so whatever shape is set here
     * is exactly what getWorkingSchedule returns.
     */
    public void setWorkingSchedule(Object workingSchedule) {
        mWorkingSchedule = workingSchedule;
    }

}
