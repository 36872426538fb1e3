/*
 * Holds the appearance settings for a floating action button and is created through
 * SupportFABBuilder. The builder starts from defaults, and each setter changes one value and
 * returns the builder. build() copies those values into the private constructor. Margins work
 * differently: setMargins writes straight into public static fields of SupportFAB. Those fields
 * are shared by every instance and take effect when setMargins is called, not when build() runs.
 */
package com.elsalix.builder;

import android.graphics.Color;

import com.elsalix.AppResources;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SupportFAB {
    private FloatingActionButton floatingActionButton;

    /**
     * The type and size settings are plain ints stored without checks. Note that square is 1 and
     * rounded square is 2.
     */
    public static final int FAB_TYPE_CIRCLE = 0;
    public static final int FAB_TYPE_ROUNDED_SQUARE = 2;
    public static final int FAB_TYPE_SQUARE = 1;
    public static final int FAB_SIZE_NORMAL = 0;
    public static final int FAB_SIZE_MINI = 1;

    /**
     * These static fields are shared across all instances, so the last setMargins call wins. If
     * one builder sets 16 and a later one sets 8, every SupportFAB reads 8.
     */
    public static int left;
    public static int top;
    public static int right;
    public static int bottom;


    public enum FAB_POSITION {
        BOTTOM_LEFT,
        BOTTOM_RIGHT;
    }

    private int fabType;
    private int fabSize;
    private FAB_POSITION fabIconPosition;
    private String fabText;
    private boolean fabTextAllCaps;
    private boolean fabAnimation;
    private int fabTextColor;
    private int fabElevation;
    private int fabColor;
    private int fabIcon;
    private int fabIconColor;

    public int getFabColor() {
        return fabColor;
    }

    public int getFabElevation() {
        return fabElevation;
    }

    public int getFabIcon() {
        return fabIcon;
    }

    public int getFabIconColor() {
        return fabIconColor;
    }

    public FAB_POSITION getFabIconPosition() {
        return fabIconPosition;
    }

    public int getFabSize() {
        return fabSize;
    }

    public String getFabText() {
        return fabText;
    }

    public int getFabTextColor() {
        return fabTextColor;
    }

    public int getFabType() {
        return fabType;
    }

    public boolean isFabTextAllCaps() {
        return fabTextAllCaps;
    }

    public boolean isfabAnimation() {
        return fabAnimation;
    }

    public FloatingActionButton getFloatingActionButton() {
        return floatingActionButton;
    }

    /**
     * The margins are not copied here, because they live in the static fields.
     */
    private SupportFAB(SupportFABBuilder builder) {
        this.fabType = builder.fabType;
        this.fabSize = builder.fabSize;
        this.fabIconPosition = builder.fabIconPosition;
        this.fabText = builder.fabText;
        this.fabTextAllCaps = builder.fabTextAllCaps;
        this.fabAnimation = builder.fabAnimation;
        this.fabTextColor = builder.fabTextColor;
        this.fabElevation = builder.fabElevation;
        this.fabColor = builder.fabColor;
        this.fabIcon = builder.fabIcon;
        this.fabIconColor = builder.fabIconColor;
    }


    public static class SupportFABBuilder {
        private int fabType = FAB_TYPE_CIRCLE;
        private int fabSize = FAB_SIZE_NORMAL;
        private FAB_POSITION fabIconPosition = FAB_POSITION.BOTTOM_RIGHT;
        /**
         * By default the text is empty and not all caps, animation is on, elevation is 0, and the
         * button, text and icon colors are all white.
         */
        private String fabText = "";
        private boolean fabTextAllCaps = false;
        private boolean fabAnimation = true;
        private int fabTextColor = Color.WHITE;
        private int fabElevation = 0;
        private int fabColor = Color.WHITE;
        private int fabIcon = AppResources.DrawableIds.ic_chat_aqr;
        private int fabIconColor = Color.WHITE;

        public SupportFABBuilder setFABAnimation(boolean fabAnimation) {
            this.fabAnimation = fabAnimation;
            return this;
        }

        public SupportFABBuilder setFabColor(int fabColor) {
            this.fabColor = fabColor;

            return this;
        }

        public SupportFABBuilder setFabElevation(int fabElevation) {
            this.fabElevation = fabElevation;
            return this;
        }

        public SupportFABBuilder setFabIcon(int fabIcon) {
            this.fabIcon = fabIcon;
            return this;
        }

        public SupportFABBuilder setFabIconColor(int fabIconColor) {
            this.fabIconColor = fabIconColor;
            return this;
        }

        public SupportFABBuilder setFabIconPosition(FAB_POSITION fabIconPosition) {
            this.fabIconPosition = fabIconPosition;
            return this;
        }


        public SupportFABBuilder setFabSize(int fabSize) {
            this.fabSize = fabSize;
            return this;
        }

        public SupportFABBuilder setFabText(String fabText) {
            this.fabText = fabText;
            return this;
        }

        public SupportFABBuilder setFabTextAllCaps(boolean fabTextAllCaps) {
            this.fabTextAllCaps = fabTextAllCaps;
            return this;
        }

        public SupportFABBuilder setFabTextColor(int fabTextColor) {
            this.fabTextColor = fabTextColor;
            return this;
        }


        /**
         * The instance fields of this builder are not touched. The static values change
         * immediately, even if build() is never called.
         */
        public SupportFABBuilder setMargins(final int left, final int top, final int right, final int bottom) {
            SupportFAB.left = left;
            SupportFAB.top = top;
            SupportFAB.right = right;
            SupportFAB.bottom = bottom;
            return this;
        }

        /**
         * Each call creates a new SupportFAB from the builder's current values.
         */
        public SupportFAB build() {
            return new SupportFAB(this);
        }
    }

}
