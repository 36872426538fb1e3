/*
 * Holds a location read from JSON by Gson, one String or Long per snake_case key, with plain
 * accessors.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("country_city")
    private String mCountryCity;
    /**
     * Starts as the empty string, so getCountryCode returns "" rather than null when the key is
     * missing. Gson uses the implicit no-argument constructor, which runs this initializer, but an
     * explicit JSON null or setCountryCode(null) still leaves null.
     */
    @SerializedName("country_code")
    private String mCountryCode = "";
    @SerializedName("country_full_name")
    private String mCountryFullName;
    @SerializedName("country_id")
    private Long mCountryId;
    @SerializedName("country_name")
    private String mCountryName;

    public String getCountryCity() {
        return mCountryCity;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryFullName() {
        return mCountryFullName;
    }

    public Long getCountryId() {
        return mCountryId;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryCity(String countryCity) {
        mCountryCity = countryCity;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setCountryFullName(String countryFullName) {
        mCountryFullName = countryFullName;
    }

    public void setCountryId(Long countryId) {
        mCountryId = countryId;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

}
