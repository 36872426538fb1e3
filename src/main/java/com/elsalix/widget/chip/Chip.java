package com.elsalix.widget.chip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A rounded, coloured text label that reports taps to a ChipClickListener.
 */
public class Chip extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public Chip(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        background.setCornerRadius(16 * density);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
    }

    public void setChipText(String text) {
        setText(text);
    }

    public void setChipColor(int color) {
        background.setColor(color);
    }

    public void setOnChipClickListener(final ChipClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChipClick(v);
            }
        });
    }
}
