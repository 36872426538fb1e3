package com.elsalix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * ViewGroup whose children sit at their leftMargin/topMargin and can be dragged with a finger; a
 * drag moves the child's margins. Drags and double taps are reported to the ActionEventListener,
 * the place a dragged child ends at to the ChildPositionListener.
 */
public class RearrangeableLayout extends ViewGroup {

    public interface ChildPositionListener {
        void onChildPositioned(View child, Rect childRect, Rect childWithMarginsRect);
    }

    public interface ActionEventListener {
        void onDragStart(MotionEvent event);

        void onDragEnd(MotionEvent event);

        void onDragMove(MotionEvent event);

        boolean onDoubleTap(MotionEvent event);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private ChildPositionListener childPositionListener;
    private ActionEventListener actionEventListener;
    private View touchedChild;
    private boolean dragging;
    private float downX, downY;
    private int downLeftMargin, downTopMargin;

    public RearrangeableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return actionEventListener != null && actionEventListener.onDoubleTap(e);
            }
        });
    }

    public void setChildPositionListener(ChildPositionListener listener) {
        childPositionListener = listener;
    }

    public void setActionEventListener(ActionEventListener listener) {
        actionEventListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Touches outside every child are left to the views below.
        return touchedChild != null || dragging;
    }

    /**
     * Returns true once the finger on a child has moved past the touch slop, i.e. while dragging.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedChild = childAt(ev.getX(), ev.getY());
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                if (touchedChild != null) {
                    LayoutParams lp = (LayoutParams) touchedChild.getLayoutParams();
                    downLeftMargin = lp.leftMargin;
                    downTopMargin = lp.topMargin;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchedChild == null) return false;
                if (!dragging) {
                    if (Math.hypot(ev.getX() - downX, ev.getY() - downY) < touchSlop) return false;
                    dragging = true;
                    if (actionEventListener != null) actionEventListener.onDragStart(ev);
                }
                LayoutParams lp = (LayoutParams) touchedChild.getLayoutParams();
                lp.leftMargin = downLeftMargin + (int) (ev.getX() - downX);
                lp.topMargin = downTopMargin + (int) (ev.getY() - downY);
                touchedChild.requestLayout();
                if (actionEventListener != null) actionEventListener.onDragMove(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                if (dragging) {
                    if (actionEventListener != null) actionEventListener.onDragEnd(ev);
                    if (childPositionListener != null) {
                        LayoutParams params = (LayoutParams) touchedChild.getLayoutParams();
                        int left = getPaddingLeft() + params.leftMargin;
                        int top = getPaddingTop() + params.topMargin;
                        Rect childRect = new Rect(left, top, left + touchedChild.getWidth(), top + touchedChild.getHeight());
                        Rect withMargins = new Rect(childRect.left - params.leftMargin, childRect.top - params.topMargin,
                                childRect.right + params.rightMargin, childRect.bottom + params.bottomMargin);
                        childPositionListener.onChildPositioned(touchedChild, childRect, withMargins);
                    }
                }
                dragging = false;
                touchedChild = null;
                return wasDragging;
        }
        return dragging;
    }

    private View childAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
