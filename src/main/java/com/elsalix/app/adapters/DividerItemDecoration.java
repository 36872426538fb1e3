/*
 * Draws a theme-supplied divider between the children of a RecyclerView, in two steps that use the
 * same orientation. getItemOffsets reserves the space for each item, and onDrawOver paints the
 * divider into that space after the children are drawn, so it sits on top of item content. The
 * constructor reads the drawable from the theme's listDivider attribute. In VERTICAL mode the gap
 * is below each item and a horizontal line is drawn; in HORIZONTAL mode the gap is to the right of
 * each item and a vertical line is drawn. The inset is given in dp and converted to pixels on
 * every draw.
 */
package com.elsalix.app.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int inset;
    private Context context;
    private int orientation;

    /**
     * Converts dp to pixels with the stored context's display metrics and rounds to the nearest
     * pixel; for example, 8 dp at density 2.0 gives 16 px.
     */
    private int dpToPx(int dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                this.context.getResources().getDisplayMetrics()));
    }

    /**
     * inset is in dp, not pixels; it is converted only when dividers are drawn.
     */
    public DividerItemDecoration(Context context, int orientation, int inset) {
        this.context = context;
        this.inset = inset;
        // The TypedArray is recycled right after the drawable is read, because instances are
        // pooled and must not be used after recycle().
        TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        this.divider = a.getDrawable(0);
        a.recycle();
        // Goes through setOrientation so that any value other than HORIZONTAL or VERTICAL makes
        // the constructor throw IllegalArgumentException.
        setOrientation(orientation);
    }

    /**
     * Every item, including the last, gets the same gap, so space for a divider is also reserved
     * after the final item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == VERTICAL) {
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == VERTICAL) {
            drawHorizontalDivider(c, parent);
        } else {
            drawVerticalDivider(c, parent);
        }
    }

    /**
     * Draws a vertical strip just right of each child's right margin, spanning the parent's padded
     * height shrunk by the inset at both ends; the strip's width is taken from the drawable's
     * intrinsic height.
     */
    public void drawVerticalDivider(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The cast assumes each child carries RecyclerView.LayoutParams; its margins move the
            // divider outside the child's margin box.
            final ViewGroup.MarginLayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + this.divider.getIntrinsicHeight();
            // The one drawable is re-bounded and drawn once per child, so the bounds must be set
            // before each draw call.
            divider.setBounds(left, top + dpToPx(inset), right, bottom - dpToPx(inset));
            divider.draw(c);
        }
    }


    /**
     * Draws a horizontal strip under each child's bottom margin, across the parent's padded width,
     * with only the left edge moved in by the inset; for example, width 1080, no padding and an
     * inset of 16 dp at density 2.0 gives bounds from 32 to 1080.
     */
    public void drawHorizontalDivider(Canvas c, RecyclerView parent) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + this.divider.getIntrinsicHeight();
            divider.setBounds(left + dpToPx(inset), top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Accepts only 0 or 1; the value chooses both the offset axis and the draw routine.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL)
            throw new IllegalArgumentException("invalid orientation");
        this.orientation = orientation;
    }
}
