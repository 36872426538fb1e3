/*
 * Holds a device's model, type and vendor strings, decoded from the JSON keys of the same names,
 * each with a plain getter and setter and no validation.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("model")
    private String mModel;
    @SerializedName("type")
    private String mType;
    @SerializedName("vendor")
    private String mVendor;

    public String getModel() {
        return mModel;
    }

    public String getType() {
        return mType;
    }

    public String getVendor() {
        return mVendor;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVendor(String vendor) {
        mVendor = vendor;
    }

}
