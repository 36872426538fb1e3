/*
 * Gson model of one custom form field: its name, type and label, and the list of Value choices it
 * offers. It only has getters, so its fields are fixed once Gson parses it.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineFormCustomField {

	@SerializedName("name")
	private String mName;

	@SerializedName("type")
	private String mType;

	@SerializedName("label")
	private String mLabel;

	@SerializedName("values")
	private List<Value> mValues;

	public String getName(){
		return mName;
	}

	public String getType(){
		return mType;
	}

	public String getLabel(){
		return mLabel;
	}

	public List<Value> getValues(){
		return mValues;
	}
}
