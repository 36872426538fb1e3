/*
 * Draws concentric circles, centred in a RelativeLayout, that grow and fade on a loop. init reads
 * the XML attributes and adds one RippleCircle child per ripple, each with three endlessly
 * repeating animators for scaleX, scaleY and alpha. The animators are staggered so the circles
 * start at even intervals across one duration, and all of them are collected in a single
 * AnimatorSet. startRippleAnimation reveals the circles and starts the set, stopRippleAnimation
 * ends it, and the running flag makes repeat calls do nothing. Circles and paint exist only when a
 * constructor that takes attributes ran init outside edit mode.
 */
package com.elsalix.app.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.elsalix.app.R;
import com.elsalix.app.StyleableIds;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {

    private static final int DEFAULT_RIPPLE_COUNT = 4;
    private static final int DEFAULT_DURATION = 3000;
    private static final float DEFAULT_SCALE = 1.5F;
    private static final int DEFAULT_STYLE = 0;

    private Paint paint;
    private int rippleColor;
    private float rippleRadius;
    private float strokeWidth;
    private int duration;
    private int rippleStyle;
    private int rippleCount;

    private float scale;

    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    private LayoutParams layoutParams;
    private int startDelayStep;
    /**
     * Guards start and stop, so the AnimatorSet is started or ended only on a real change of
     * state.
     */
    private boolean running = false;

    /**
     * Holds the circle views so that start can make them visible; the same views are also children
     * of this layout.
     */
    private ArrayList<RippleCircle> ripples = new ArrayList<>();

    /**
     * This constructor skips init, so no circles, paint or animators are created.
     */
    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // In a layout preview, init stops before reading attributes, so the editor shows an empty
        // layout.
        if (isInEditMode()) return;
        if (attributeSet == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        // Attribute indices are read by position: 0 color, 1 duration, 2 radius, 3 count, 4 scale,
        // 5 stroke width and 6 style. Each has a fallback default.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.Styleables.RippleBackground);
        rippleColor = typedArray.getColor(0, getResources().getColor(R.color.colorPrimary));
        strokeWidth = typedArray.getDimension(5, getResources().getDimension(R.dimen.rippleStrokeWidth));
        rippleRadius = typedArray.getDimension(2, getResources().getDimension(R.dimen.rippleRadius));
        duration = typedArray.getInt(1, DEFAULT_DURATION);
        rippleCount = typedArray.getInt(3, DEFAULT_RIPPLE_COUNT);
        scale = typedArray.getFloat(4, DEFAULT_SCALE);
        rippleStyle = typedArray.getInt(6, DEFAULT_STYLE);
        typedArray.recycle();

        // Integer division spaces the start times; for example, 3000 ms over 4 ripples gives 750
        // ms, so ripple i begins at i*750. A rippleCount of 0 throws ArithmeticException here.
        startDelayStep = duration / rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);
        // style 0 draws filled circles, anything else draws outlines
        if(rippleStyle == 0) {
            // Filled circles ignore the stroke, and zeroing it keeps both the view size and the
            // drawn radius equal to rippleRadius.
            strokeWidth = 0f;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);

        // Every circle gets a square that is 2*(radius+stroke) on each side; for example, a radius
        // of 64 px and a stroke of 2 px give 132x132 px.
        layoutParams = new LayoutParams((int) (2 * (rippleRadius + strokeWidth)), (int) (2 * (rippleRadius + strokeWidth)));
        // Centring all circles in the parent makes them share one centre, so scaling grows them
        // outward as rings.
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<>();

        for (int i = 0; i < rippleCount; i++) {
            final RippleCircle rippleView = new RippleCircle(getContext());
            addView(rippleView, layoutParams);
            ripples.add(rippleView);
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // The stagger is applied only to the first run; with RESTART, each later cycle begins
            // immediately, keeping the offsets between circles.
            scaleXAnimator.setStartDelay(i * startDelayStep);
            scaleXAnimator.setDuration(duration);
            animators.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * startDelayStep);
            scaleYAnimator.setDuration(duration);
            animators.add(scaleYAnimator);
            // Alpha goes from 1 to 0 while the scale goes from 1 to scale, so each circle fades
            // out as it reaches its largest size.
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * startDelayStep);
            alphaAnimator.setDuration(duration);
            animators.add(alphaAnimator);
        }

        // playTogether starts every animator at once, and each one's own start delay supplies the
        // stagger.
        animatorSet.playTogether(animators);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * to start the animation
     */
    public void startRippleAnimation() {
        if (!isRunning()) {
            for (RippleCircle rippleView : ripples) {
                rippleView.setVisibility(VISIBLE);
            }
            // Circles start INVISIBLE and are shown just before the set starts, so nothing appears
            // before the first start call.
            animatorSet.start();
            running = true;
        }
    }

    /**
     * to stop the animation
     */
    public void stopRippleAnimation() {
        if (isRunning()) {
            // end() jumps each animator to its final value, leaving alpha at 0 and the scale at
            // its maximum; the circles stay VISIBLE but transparent.
            animatorSet.end();
            running = false;
        }
    }


    /**
     * Paints a single circle using the outer view's shared paint and strokeWidth; only its scale
     * and alpha are animated.
     */
    private class RippleCircle extends View {

        public RippleCircle(Context context) {
            super(context);
            this.setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius comes from the smaller side and is inset by strokeWidth, so an outline's
            // centred stroke stays inside the view. For example, a 132 px view with a 2 px stroke
            // draws at 64 px, which equals rippleRadius.
            int radius = Math.min(this.getWidth(), this.getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }
}
