/*
 * Holds the attribute arrays that the custom views pass when reading their XML attributes. Each
 * field is the same array object as its R.styleable counterpart.
 */
package com.elsalix.app;

/**
 * The styleables the custom views read by index; each stands for the R.styleable array aapt makes
 * (res/values/attrs.xml keeps the attributes in the order the views read them).
 */
public final class StyleableIds {
    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private StyleableIds() {
    }

    public static final class Styleables {
        /** color, duration, radius, rippleAmount, scale, strokeWidth, type */
        public static final int[] RippleBackground = R.styleable.RippleBackground;
        /** max height, max width */
        public static final int[] PicassoTargetableTextView = R.styleable.PicassoTargetableTextView;
    }
}
