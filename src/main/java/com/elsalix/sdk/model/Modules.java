/*
 * Holds two Gson-mapped Boolean wrappers; an absent key leaves null, not false, and unboxing it in
 * a condition throws NullPointerException.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Modules {
    @SerializedName("cobrowse")
    private Boolean Cobrowse;
    @SerializedName("rtc")
    private Boolean Rtc;

    public Boolean getCobrowse() {
        return Cobrowse;
    }

    public Boolean getRtc() {
        return Rtc;
    }

    public void setCobrowse(Boolean cobrowse) {
        Cobrowse = cobrowse;
    }

    public void setRtc(Boolean rtc) {
        Rtc = rtc;
    }

}
