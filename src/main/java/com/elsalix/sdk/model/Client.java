/*
 * Carries a client's id, key and nick, decoded by Gson from the "id", "key" and "nick" JSON keys,
 * with plain getters and setters and no checks on any value.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Client {

    @SerializedName("id")
    private String mId;
    @SerializedName("key")
    private String mKey;
    @SerializedName("nick")
    private String mNick;

    public String getId() {
        return mId;
    }

    public String getKey() {
        return mKey;
    }

    public String getNick() {
        return mNick;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

}
