/*
 * Pairs a Gson-mapped data object with a string value, bound to the JSON keys "data" and "value".
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class CancelUrl {

    @SerializedName("data")
    private Data mData;
    @SerializedName("value")
    private String mValue;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

}
