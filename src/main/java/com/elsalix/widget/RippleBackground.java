package com.elsalix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's RippleBackground under the name the SDK layout and AcquireApp use; startAnimation()
 * starts its ripples.
 */
public class RippleBackground extends com.elsalix.app.customviews.RippleBackground {

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        startRippleAnimation();
    }
}
