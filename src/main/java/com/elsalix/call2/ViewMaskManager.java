package com.elsalix.call2;

import android.graphics.Color;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Views the host app hides from co-browse captures, and the colour they are painted over with. */
public class ViewMaskManager {

    private static final ViewMaskManager INSTANCE = new ViewMaskManager();
    private final List<View> maskedViews = new CopyOnWriteArrayList<>();
    private int maskColor = Color.BLACK;

    public static ViewMaskManager getInstance() {
        return INSTANCE;
    }

    public void addMaskedView(View view) {
        maskedViews.add(view);
    }

    public void removeMaskedView(View view) {
        maskedViews.remove(view);
    }

    public List<View> getMaskedViews() {
        return maskedViews;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }
}
