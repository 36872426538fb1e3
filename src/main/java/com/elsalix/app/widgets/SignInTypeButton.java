/*
 * A FrameLayout that records a size and a color scheme and holds one plain child View. The
 * constructor reads both values from the SignInButton styleable of the Play services base library,
 * defaulting to standard size and auto color. Every setter, including the deprecated scope
 * methods, passes through rebuildButton. rebuildButton stores the values and swaps in a fresh
 * child that copies the button's enabled state. setEnabled mirrors its value to the child, and
 * onChildClick passes a click on that child to clickListener with this button as the source.
 */
package com.elsalix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.Scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SignInTypeButton extends FrameLayout {

    /**
     * Source-retained marker annotations for the int parameters. They exist only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonSize {
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorScheme {
    }

    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;
    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;
    public static final int COLOR_AUTO = 2;

    private int size;
    private int colorScheme;
    private View childView;
    private View.OnClickListener clickListener = null;

    public SignInTypeButton(Context context) {
        this(context, null);
    }

    /**
     * @param context The Context of the application or activity
     * @param attrs The attributes of the XML tag that is inflating the view
     */
    public SignInTypeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInTypeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These locals shadow the fields. The fields are set only when rebuildButton receives
        // these values.
        int size = SIZE_STANDARD;
        int color = COLOR_AUTO;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.google.android.gms.base.R.styleable.SignInButton, 0, 0);
        try {
            size = a.getInt(0, SIZE_STANDARD);
            color = a.getInt(1, COLOR_AUTO);
        } finally {
            a.recycle();
        }
        // This creates childView for the first time. setEnabled calls through childView, so it
        // depends on this call having run.
        rebuildButton(size, color);
    }

    /**
     * Sets the button's size.
     *
     * @param buttonSize One of {@link #SIZE_STANDARD}, {@link #SIZE_WIDE}, or
     * {@link #SIZE_ICON_ONLY}.
     */
    public final void setSize(@ButtonSize int buttonSize) {
        // Only the size changes; the stored color scheme is passed back in unchanged.
        rebuildButton(buttonSize, colorScheme);
    }

    /**
     *  Sets the color scheme for your button.
     *
     * @param colorScheme One of {@link #COLOR_LIGHT}, {@link #COLOR_DARK}, or
     * {@link #COLOR_AUTO}
     */
    public final void setColorScheme(@ColorScheme int colorScheme) {
        rebuildButton(size, colorScheme);
    }

    @Deprecated
    public final void setScopes(Scope[] scopes) {
        // The scopes argument is ignored, and the button is rebuilt with its stored size and
        // scheme.
        rebuildButton(size, colorScheme);
    }

    @Deprecated
    public final void rebuildButtonWithScopes(@ButtonSize int buttonSize, @ColorScheme int colorScheme, Scope[] scopes) {
        rebuildButton(buttonSize, colorScheme);
    }

    public final void rebuildButton(@ButtonSize int buttonSize, @ColorScheme int colorScheme) {
        this.size = buttonSize;
        this.colorScheme = colorScheme;
        getContext();
        // The old child is removed first, so the layout always holds exactly one child after a
        // rebuild.
        if (childView != null) {
            removeView(childView);
        }
        childView = new View(getContext());
        childView.setEnabled(isEnabled());
        addView(childView);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        childView.setEnabled(enabled);
    }

    public final void onChildClick(View view) {
        // Only the current child counts, compared by identity, and nothing happens while no
        // listener is set.
        if (clickListener != null && view == childView) {
            clickListener.onClick(this);
        }
    }

}
