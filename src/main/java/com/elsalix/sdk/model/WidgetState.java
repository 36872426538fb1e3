/*
 * Holds the widget's status string and a ui flag from JSON. The flag is a Boolean, so it stays
 * null, not false, when the key is absent.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class WidgetState {
    @SerializedName("status")
    private String mStatus;

    @SerializedName("ui")
    private Boolean mUi;

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public Boolean getUi() {
        return mUi;
    }

    public void setUi(Boolean ui) {
        mUi = ui;
    }
}
