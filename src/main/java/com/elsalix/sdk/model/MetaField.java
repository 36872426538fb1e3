/*
 * Reads the hyphenated key "card-added", which no Java identifier can match, so the annotation is
 * required; the value stays an untyped Object.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class MetaField {

    @SerializedName("card-added")
    private Object mCardAdded;

    public Object getCardAdded() {
        return mCardAdded;
    }

    public void setCardAdded(Object cardAdded) {
        mCardAdded = cardAdded;
    }

}
