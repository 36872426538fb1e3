/*
 * Pairs a nested Data object from the "data" key with the raw string from "value"; Gson fills
 * both, and either may be null.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Message {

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
