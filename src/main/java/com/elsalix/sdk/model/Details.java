/*
 * Holds a visitor's contact details decoded from JSON, with free-form extra fields under "fields";
 * the name getter substitutes a placeholder when no usable name was received.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Details {
    /**
     * Has no JSON mapping and no accessor, so callers set and read it directly.
     */
    public String initialChar;
    @SerializedName("fields")
    public Map<String,String> fieldsMap;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("meta")
    private String mMeta;
    @SerializedName("name")
    private String mName;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("remarks")
    private String mRemarks;

    public String getEmail() {
        return mEmail;
    }

    public String getMeta() {
        return mMeta;
    }

    /**
     * Falls back to "#Simulate Visitor" for a null, empty or whitespace-only name. For example, "
     * " trims to "" and yields the placeholder, while setName still stores the raw value.
     */
    public String getName() {
        return mName == null || mName.trim().isEmpty() ? "#Simulate Visitor" : mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRemarks() {
        return mRemarks;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setMeta(String meta) {
        mMeta = meta;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setRemarks(String remarks) {
        mRemarks = remarks;
    }

}
