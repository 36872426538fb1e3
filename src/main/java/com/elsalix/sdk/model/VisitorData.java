/*
 * Keeps the current visitor's identity, form texts and call options in public static fields,
 * shared across the whole process, so any class reads and writes the same values directly.
 * resetAll returns most of them to blank, null or false.
 */
package com.elsalix.sdk.model;

import org.json.JSONObject;

public class VisitorData {
    public static Account mAccount;
    public static String visitorId = "", messengerId;
    public static String dept = "", sgnl_visitorId, sgnl_key;
    public static String name = "", cob_code;
    public static String email = "";
    public static String OFFLINE_AGENTS = "";

    public static boolean drawingMode, readOnlyMode,hdClient,hideVideo,hideAudio, send_video_recording;
    public static String phone = "";
    public static String remark = "";
    public static String visitorHash;
    public static String CHAT_FORM_HEADING = "", ENABLE_LEAVE_MSG = "",ONLINE_CHAT_EVENT_MESSAGE="",OFFLINE_CHAT_EVENT_MESSAGE="";
    /**
     * Null until resetAll sets it to 0, so unboxing it before any reset throws
     * NullPointerException.
     */
    public static Long CHAT_WAIT_TIME;
    public static String CHAT_FEEDBACK_THANKS = "";
    public static String HOW_SUPPORT_IS = "", VIDEO_RECORDING = "";
    public static String AUTO_MESSAGE = "";
    public static JSONObject fields;
    public static boolean COB_REC;
    public static String LANGUAGE = "";

    /**
     * visitorId is set to "" and later to null, so it ends null, and name becomes "#Simulate
     * Visitor" rather than empty. dept, cob_code, LANGUAGE, AUTO_MESSAGE, fields, COB_REC,
     * drawingMode and readOnlyMode keep their values.
     */
    public static void resetAll(){
        OFFLINE_AGENTS = "";
        visitorId = "";
        name = "#Simulate Visitor";
        email = "";
        phone = "";
        remark = "";
        visitorHash = null;
        mAccount = null;
        CHAT_FORM_HEADING = "";
        ENABLE_LEAVE_MSG = "";
        ONLINE_CHAT_EVENT_MESSAGE = "";
        OFFLINE_CHAT_EVENT_MESSAGE = "";
        CHAT_WAIT_TIME = 0l;
        CHAT_FEEDBACK_THANKS = "";
        HOW_SUPPORT_IS = "";
        VIDEO_RECORDING = "";
        send_video_recording = false;
        hdClient = false;
        messengerId = null;
        visitorId = null;
        sgnl_visitorId = null;
        sgnl_key = null;
        hideVideo = false;
        hideAudio = false;
    }
}
