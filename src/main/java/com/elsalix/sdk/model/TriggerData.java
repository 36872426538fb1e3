/*
 * Carries the device_type string and a nested FilterData read from filter_data, the details that
 * Trigger holds in its triggerData field.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class TriggerData {
    @SerializedName("device_type")
    private String mDeviceType;
    @SerializedName("filter_data")
    private FilterData mFilterData;

    public String getDeviceType() {
        return mDeviceType;
    }

    public FilterData getFilterData() {
        return mFilterData;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setFilterData(FilterData filterData) {
        mFilterData = filterData;
    }
}
