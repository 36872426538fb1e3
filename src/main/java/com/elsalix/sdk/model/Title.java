/*
 * Pairs the display string from the JSON key value with a nested Data object from the key data,
 * both filled by Gson.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Title {
    @SerializedName("data")
    private Data mData;
    @SerializedName("value")
    private String mValue;

    public Data getData() {
        return mData;
    }

    public String getValue() {
        return mValue;
    }

    public void setData(Data data) {
        mData = data;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
