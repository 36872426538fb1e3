/*
 * Holds a set of limit values that Gson maps from snake_case keys; every limit is kept as a
 * String, so callers must parse before comparing counts.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Limits {

    @SerializedName("audio_video_calls")
    private String mAudioVideoCalls;
    @SerializedName("cobrowsing")
    private String mCobrowsing;
    /**
     * Counts such as this are text: a JSON number 5 arrives as "5", so a numeric comparison needs
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    @SerializedName("number_of_agents")
    private String mNumberOfAgents;
    @SerializedName("number_of_department")
    private String mNumberOfDepartment;
    @SerializedName("number_of_triggers")
    private String mNumberOfTriggers;
    /**
     * Stored unparsed, with no unit applied or checked here; any size arithmetic must parse the
     * text first.
     */
    @SerializedName("storage_space")
    private String mStorageSpace;
    @SerializedName("visitor_per_day")
    private String mVisitorPerDay;

    public String getAudioVideoCalls() {
        return mAudioVideoCalls;
    }

    public String getCobrowsing() {
        return mCobrowsing;
    }

    public String getNumberOfAgents() {
        return mNumberOfAgents;
    }

    public String getNumberOfDepartment() {
        return mNumberOfDepartment;
    }

    public String getNumberOfTriggers() {
        return mNumberOfTriggers;
    }

    public String getStorageSpace() {
        return mStorageSpace;
    }

    public String getVisitorPerDay() {
        return mVisitorPerDay;
    }

    /**
     * Setters replace the value without validation and accept null.
     */
    public void setAudioVideoCalls(String audioVideoCalls) {
        mAudioVideoCalls = audioVideoCalls;
    }

    public void setCobrowsing(String cobrowsing) {
        mCobrowsing = cobrowsing;
    }

    public void setNumberOfAgents(String numberOfAgents) {
        mNumberOfAgents = numberOfAgents;
    }

    public void setNumberOfDepartment(String numberOfDepartment) {
        mNumberOfDepartment = numberOfDepartment;
    }

    public void setNumberOfTriggers(String numberOfTriggers) {
        mNumberOfTriggers = numberOfTriggers;
    }

    public void setStorageSpace(String storageSpace) {
        mStorageSpace = storageSpace;
    }

    public void setVisitorPerDay(String visitorPerDay) {
        mVisitorPerDay = visitorPerDay;
    }

}
