/*
 * Gson model of one choice a form field offers: the stored value and the label shown for it.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Value {

	@SerializedName("value")
	private String mValue;

	@SerializedName("label")
	private String mLabel;

	public String getValue(){
		return mValue;
	}

	public String getLabel(){
		return mLabel;
	}
}
