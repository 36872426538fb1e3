/*
 * Groups a trigger's id and type strings with its TriggerData. With no @SerializedName, Gson can
 * fill these only from keys named triggerId, triggerType and triggerData.
 */
package com.elsalix.sdk.model;

public class Trigger {
    private TriggerData triggerData;
    private String triggerId,triggerType;

    public TriggerData getTriggerData() {
        return triggerData;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerData(TriggerData triggerData) {
        this.triggerData = triggerData;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }
}
