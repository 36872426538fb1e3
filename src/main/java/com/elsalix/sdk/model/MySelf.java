/*
 * Holds one record read by Gson: a nested Client under "client" plus id, cobrowse code, photo and
 * type values, each exposed through an unchecked getter and setter.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class MySelf {

    @SerializedName("client")
    private Client mClient;
    /**
     * The two ids are boxed Longs, so a missing key gives null instead of 0; photo and type stay
     * raw text.
     */
    @SerializedName("cobrowse_code")
    private Long mCobrowseCode;
    @SerializedName("id")
    private Long mId;
    @SerializedName("photo")
    private String mPhoto;
    @SerializedName("type")
    private String mType;

    public Client getClient() {
        return mClient;
    }

    public Long getCobrowseCode() {
        return mCobrowseCode;
    }

    public Long getId() {
        return mId;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public String getType() {
        return mType;
    }

    public void setClient(Client client) {
        mClient = client;
    }

    public void setCobrowseCode(Long cobrowseCode) {
        mCobrowseCode = cobrowseCode;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public void setType(String type) {
        mType = type;
    }

}
