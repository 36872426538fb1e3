/*
 * Holds a browser's name, version and major version as strings mapped by Gson from the keys
 * "name", "version" and "major".
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Browser{

	@SerializedName("major")
	private String mMajor;

	@SerializedName("name")
	private String mName;

	@SerializedName("version")
	private String mVersion;

	public String getMajor(){
		return mMajor;
	}

	public String getName(){
		return mName;
	}

	public String getVersion(){
		return mVersion;
	}

	public void setMajor(String Major){
		this.mMajor = Major;
	}

	public void setName(String Name){
		this.mName = Name;
	}

	public void setVersion(String Version){
		this.mVersion = Version;
	}
}
