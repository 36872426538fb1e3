/*
 * Describes one chat participant with a name and a type string. The id and photo are typed Object
 * so Gson accepts any JSON shape: numbers arrive as Double, strings as String and objects as maps.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    private Object mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("photo")
    private Object mPhoto;
    @SerializedName("type")
    private String mType;

    public Object getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Object getPhoto() {
        return mPhoto;
    }

    public String getType() {
        return mType;
    }

    public void setId(Object id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhoto(Object photo) {
        mPhoto = photo;
    }

    public void setType(String type) {
        mType = type;
    }
}
