/*
 * Carries one invitation record read from JSON by Gson, with each field bound to its snake_case
 * key and exposed through plain getters and setters.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class InviteChat {

    /**
     * The numeric ids are boxed Longs, so a missing key yields null rather than 0; visitor_id, by
     * contrast, is kept as a String.
     */
    @SerializedName("account_id")
    private Long mAccountId;
    /**
     * The creation date stays as the raw JSON text; no date parsing happens here.
     */
    @SerializedName("date_created")
    private String mDateCreated;
    @SerializedName("id")
    private Long mId;
    @SerializedName("session_id")
    private Long mSessionId;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("type")
    private String mType;
    @SerializedName("visitor_id")
    private String mVisitorId;
    /**
     * Typed as Object, so Gson stores a JSON string as String, a number as Double and an object as
     * a Map; callers must check the type before use.
     */
    @SerializedName("visitor_name")
    private Object mVisitorName;

    public Long getAccountId() {
        return mAccountId;
    }

    public String getDateCreated() {
        return mDateCreated;
    }

    public Long getId() {
        return mId;
    }

    public Long getSessionId() {
        return mSessionId;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }

    public String getVisitorId() {
        return mVisitorId;
    }

    public Object getVisitorName() {
        return mVisitorName;
    }

    public void setAccountId(Long accountId) {
        mAccountId = accountId;
    }

    public void setDateCreated(String dateCreated) {
        mDateCreated = dateCreated;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setSessionId(Long sessionId) {
        mSessionId = sessionId;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVisitorId(String visitorId) {
        mVisitorId = visitorId;
    }

    public void setVisitorName(Object visitorName) {
        mVisitorName = visitorName;
    }

}
