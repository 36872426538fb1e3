/*
 * Holds three strings decoded from the JSON keys "bg_color", "color" and "type", each reached
 * through a plain accessor.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Keeps the underscore spelling of its JSON key, which carries over into the accessor names
     * getBg_color and setBg_color.
     */
    @SerializedName("bg_color")
    private String bg_color;

    @SerializedName("color")
    private String color;
    @SerializedName("type")
    private String mType;

    public String getBg_color() {
        return bg_color;
    }

    public String getColor() {
        return color;
    }

    public String getType() {
        return mType;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setType(String type) {
        mType = type;
    }

}
