/*
 * Gson model that holds a single field, the ip read from JSON.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Network {

	@SerializedName("ip")
	private String mIp;
}
