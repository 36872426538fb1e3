/*
 * An immutable set of co-browse settings that can be created only through CobrowseBuilder. Each
 * builder setter stores one value and returns the builder so calls can chain. build() passes the
 * builder to the private constructor, which copies all six values. CoBrowse itself has getters
 * only.
 */
package com.elsalix.builder;

public class CoBrowse {

    private String CoBrowseCODE;
    private boolean hideStopButton;
    private boolean confirmStop;
    private long MIN_UPDATE_TIME;
    private long MAX_UPDATE_TIME;
    private int BITMAP_QUALITY;


    public int getBITMAP_QUALITY() {
        return BITMAP_QUALITY;
    }

    public String getCoBrowseCODE() {
        return CoBrowseCODE;
    }

    public boolean getHideStopButton() {
        return hideStopButton;
    }

    public long getMAX_UPDATE_TIME() {
        return MAX_UPDATE_TIME;
    }

    public long getMIN_UPDATE_TIME() {
        return MIN_UPDATE_TIME;
    }

    public boolean isConfirmStop() {
        return confirmStop;
    }


    /**
     * The constructor is private, so build() is the only way to create an instance.
     */
    private CoBrowse(CobrowseBuilder builder) {
        this.CoBrowseCODE = builder.CoBrowseCODE;
        this.hideStopButton = builder.hideStopButton;
        this.confirmStop = builder.confirmStop;
        this.MIN_UPDATE_TIME = builder.MIN_UPDATE_TIME;
        this.MAX_UPDATE_TIME = builder.MAX_UPDATE_TIME;
        this.BITMAP_QUALITY = builder.BITMAP_QUALITY;


    }

    public static class CobrowseBuilder {

        private String CoBrowseCODE;
        private boolean hideStopButton;
        /**
         * The defaults are confirmStop true, update times of 400 and 1000, and bitmap quality 10.
         * The code stays null and hideStopButton stays false unless they are set. All values are
         * stored as given.
         */
        private boolean confirmStop = true;
        private long MIN_UPDATE_TIME = 400;
        private long MAX_UPDATE_TIME = 1000;
        private int BITMAP_QUALITY = 10;

        public CobrowseBuilder setCoBrowseCODE(String CoBrowseCODE) {
            this.CoBrowseCODE = CoBrowseCODE;
            return this;
        }

        public CobrowseBuilder setHideStopButton(boolean hideStopButton) {
            this.hideStopButton = hideStopButton;
            return this;
        }

        public CobrowseBuilder setConfirmStop(boolean confirmStop) {
            this.confirmStop = confirmStop;
            return this;
        }

        public CobrowseBuilder setMIN_UPDATE_TIME(long MIN_UPDATE_TIME) {
            this.MIN_UPDATE_TIME = MIN_UPDATE_TIME;
            return this;
        }

        public CobrowseBuilder setMAX_UPDATE_TIME(long MAX_UPDATE_TIME) {
            this.MAX_UPDATE_TIME = MAX_UPDATE_TIME;
            return this;
        }

        public CobrowseBuilder setBITMAP_QUALITY(int BITMAP_QUALITY) {
            this.BITMAP_QUALITY = BITMAP_QUALITY;
            return this;
        }


        /**
         * Each call makes a new instance from the builder's current values. Changing the builder
         * afterward leaves instances already built unchanged.
         */
        public CoBrowse build() {
            return new CoBrowse(this);
        }
    }

}
