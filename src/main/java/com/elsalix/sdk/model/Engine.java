/*
 * Gson model holding an engine's name and version, with no accessors.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Engine {

	@SerializedName("name")
	private String mName;

	@SerializedName("version")
	private String mVersion;
}
