/*
 * Groups a parsed user-agent record. Gson fills nested Browser, Cpu, Device, Engine and Os objects
 * from the same-named JSON keys and keeps the raw ua string beside them.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Ua {
    @SerializedName("browser")
    private Browser mBrowser;
    @SerializedName("cpu")
    private Cpu mCpu;
    @SerializedName("device")
    private Device mDevice;
    @SerializedName("engine")
    private Engine mEngine;
    @SerializedName("os")
    private Os mOs;
    /**
     * Raw user-agent text; the nested objects are separate fields, so setting this does not change
     * them.
     */
    @SerializedName("ua")
    private String mUa;

    public Browser getBrowser() {
        return mBrowser;
    }

    public Cpu getCpu() {
        return mCpu;
    }

    public Device getDevice() {
        return mDevice;
    }

    public Engine getEngine() {
        return mEngine;
    }

    public Os getOs() {
        return mOs;
    }

    public String getUa() {
        return mUa;
    }

    public void setBrowser(Browser browser) {
        mBrowser = browser;
    }

    public void setCpu(Cpu cpu) {
        mCpu = cpu;
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

    public void setEngine(Engine engine) {
        mEngine = engine;
    }

    public void setOs(Os os) {
        mOs = os;
    }

    public void setUa(String ua) {
        mUa = ua;
    }
}
