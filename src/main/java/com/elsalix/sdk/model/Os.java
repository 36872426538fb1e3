/*
 * Gson model of an operating system's name and version; only the name can be read back.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Os {

	@SerializedName("name")
	private String mName;

	@SerializedName("version")
	private String mVersion;

	public String getName(){
		return mName;
	}

	public void setName(String Name){
		this.mName = Name;
	}

	public void setVersion(String Version){
		this.mVersion = Version;
	}
}
