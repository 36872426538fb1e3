/*
 * Shows one token and puts the close_x drawable on its right while selected. Deselecting passes 0
 * for every side, which clears all four compound drawables.
 */
package com.elsalix.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elsalix.app.R;

public class TokenTextView extends AppCompatTextView{
    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, select ? R.drawable.close_x : 0, 0);
    }
}
