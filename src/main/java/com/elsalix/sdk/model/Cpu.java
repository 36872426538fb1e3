/*
 * Wraps a single string decoded from the JSON key "architecture", read and written through a plain
 * getter and setter.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Cpu {

    @SerializedName("architecture")
    private String mArchitecture;

    public String getArchitecture() {
        return mArchitecture;
    }

    public void setArchitecture(String architecture) {
        mArchitecture = architecture;
    }

}
