/*
 * A text view that fills its four compound drawables from URLs through Picasso and shrinks them to
 * a configured maximum width and height. The constructor reads both limits from styled attributes.
 * Every setCompoundDrawables* override calls the superclass and then applyDrawableBounds, which
 * fits each drawable inside the limits while keeping its aspect ratio. loadDrawables starts one
 * request per non-null URL into one of four DrawableTarget objects. When a target receives its
 * bitmap, it replaces only its own side and keeps the other three.
 */
package com.elsalix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.elsalix.app.StyleableIds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoTargetableTextView extends AppCompatTextView {

    private enum DrawablePosition {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * Any value of zero or below counts as no limit, because every check in applyDrawableBounds
     * tests for greater than zero.
     */
    private static final int UNSET_SIZE = -1;

    private Picasso picasso = Picasso.get();
    /**
     * Picasso is well known to hold a Target only weakly, so this array keeps the four targets
     * reachable until their loads finish.
     */
    private final DrawableTarget[] drawableTargets = {
            new DrawableTarget(), new DrawableTarget(), new DrawableTarget(), new DrawableTarget()
    };
    private int compoundDrawableWidth;
    private int compoundDrawableHeight;

    public PicassoTargetableTextView(Context context) {
        this(context, null);
    }

    public PicassoTargetableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicassoTargetableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                e.printStackTrace();
            }
        });

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.Styleables.PicassoTargetableTextView);

        // Index 1 of the styleable array gives the width and index 0 gives the height. A missing
        // attribute leaves UNSET_SIZE.
        compoundDrawableWidth = typedArray.getDimensionPixelSize(1, UNSET_SIZE);
        compoundDrawableHeight = typedArray.getDimensionPixelSize(0, UNSET_SIZE);

        typedArray.recycle();

        // The superclass constructor can set XML drawables while both limits are still 0, which
        // means no scaling. This call scales them once the limits are known.
        applyDrawableBounds();
    }

    // Scales the compound drawables down to the configured size, keeping their aspect ratio.
    private void applyDrawableBounds() {
        Drawable[] drawables = getCompoundDrawables();

        if (compoundDrawableWidth > 0 || compoundDrawableHeight > 0) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    Rect bounds = drawable.getBounds();
                    // Example with a 200x100 drawable and limits of 50 wide and 20 high: the ratio
                    // is 0.5, the width step gives 50x25, and the height step gives 20 high and 40
                    // wide. Both steps only shrink the drawable, never enlarge it.
                    float aspectRatio = (float) bounds.height() / bounds.width();

                    float finalWidth = bounds.width();
                    float finalHeight = bounds.height();

                    if (compoundDrawableWidth > 0 && bounds.width() > compoundDrawableWidth) {
                        finalWidth = compoundDrawableWidth;
                        finalHeight = finalWidth * aspectRatio;
                    }
                    if (compoundDrawableHeight > 0 && finalHeight > compoundDrawableHeight) {
                        finalHeight = compoundDrawableHeight;
                        finalWidth = finalHeight / aspectRatio;
                    }

                    // The left and top edges stay fixed, and only the right and bottom edges move
                    // to the new size.
                    bounds.right = bounds.left + Math.round(finalWidth);
                    bounds.bottom = bounds.top + Math.round(finalHeight);

                    drawable.setBounds(bounds);
                }
            }
        }

        // This calls the superclass directly, because this class's own setCompoundDrawables would
        // call applyDrawableBounds again without end.
        super.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public int getCompoundDrawableHeight() {
        return compoundDrawableHeight;
    }

    public int getCompoundDrawableWidth() {
        return compoundDrawableWidth;
    }

    /**
     * A null URL starts no request and leaves that side's current drawable in place. Each side
     * always uses the same target slot.
     */
    public void loadDrawables(String drawableLeftUrl, String drawableTopUrl,
                              String drawableRightUrl, String drawableBottomUrl) {

        if (drawableLeftUrl != null) {
            picasso
                    .load(drawableLeftUrl)
                    .into(drawableTargets[0].forPosition(DrawablePosition.LEFT));
        }
        if (drawableTopUrl != null) {
            picasso
                    .load(drawableTopUrl)
                    .into(drawableTargets[1].forPosition(DrawablePosition.TOP));
        }
        if (drawableRightUrl != null) {
            picasso
                    .load(drawableRightUrl)
                    .into(drawableTargets[2].forPosition(DrawablePosition.RIGHT));
        }
        if (drawableBottomUrl != null) {
            picasso
                    .load(drawableBottomUrl)
                    .into(drawableTargets[3].forPosition(DrawablePosition.BOTTOM));
        }
    }

    /**
     * This only stores the value. Drawables already shown keep their size until the next
     * setCompoundDrawables* call reapplies the bounds.
     */
    public void setCompoundDrawableHeight(int height) {
        compoundDrawableHeight = height;
    }

    public void setCompoundDrawableWidth(int width) {
        compoundDrawableWidth = width;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The superclass runs first, so getCompoundDrawables inside applyDrawableBounds sees the
        // new drawables.
        super.setCompoundDrawables(left, top, right, bottom);
        applyDrawableBounds();
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end,
                                             Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        applyDrawableBounds();
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        // The resource-id variants give the drawables their intrinsic bounds first, and the size
        // limits then shrink them.
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        applyDrawableBounds();
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top,
                                                                Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        applyDrawableBounds();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        applyDrawableBounds();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right,
                                                        Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        applyDrawableBounds();
    }

    /**
     * Receives one Picasso load and puts the result on the side recorded by forPosition.
     */
    private class DrawableTarget implements Target {

        private DrawablePosition position;

        Target forPosition(DrawablePosition position) {
            // The side is set before into() starts the load, and the same object is returned so
            // the call chains.
            this.position = position;
            return this;
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.e("LogTag", e.getMessage());
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Each branch passes the current drawables for the other three sides, so they are
            // kept. The call goes through this class's override, so the size limits
            // apply.
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            // This reads all four drawables before the set call, because that call replaces all of
            // them at once.
            Drawable[] current = PicassoTargetableTextView.this.getCompoundDrawables();
            if (position == DrawablePosition.LEFT) {
                PicassoTargetableTextView.this.setCompoundDrawablesWithIntrinsicBounds(drawable, current[1], current[2], current[3]);
            } else if (position == DrawablePosition.TOP) {
                PicassoTargetableTextView.this.setCompoundDrawablesWithIntrinsicBounds(current[0], drawable, current[2], current[3]);
            } else if (position == DrawablePosition.RIGHT) {
                PicassoTargetableTextView.this.setCompoundDrawablesWithIntrinsicBounds(current[0], current[1], drawable, current[3]);

            } else {
                PicassoTargetableTextView.this.setCompoundDrawablesWithIntrinsicBounds(current[0], current[1], current[2], drawable);
            }
            // The padding of 5 pixels is set again after every successful load.
            PicassoTargetableTextView.this.setCompoundDrawablePadding(5);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
