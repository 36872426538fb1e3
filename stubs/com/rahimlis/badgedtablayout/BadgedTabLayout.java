// Stand-in for com.rahimlis's BadgedTabLayout, which no registry we reach serves. Own code: a
// Material TabLayout whose tabs can carry a small text badge beside their title.
package com.rahimlis.badgedtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class BadgedTabLayout extends TabLayout {

    public BadgedTabLayout(Context context) {
        super(context);
    }

    public BadgedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text as the badge of the tab at index; null hides it. The tab keeps its title: it
     * gets a custom view whose android.R.id.text1 TabLayout fills with the tab's text.
     */
    public void setBadgeText(int index, String text) {
        Tab tab = getTabAt(index);
        if (tab == null) {
            return;
        }
        if (tab.getCustomView() == null) {
            LinearLayout view = new LinearLayout(getContext());
            view.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setId(android.R.id.text1);
            if (getTabTextColors() != null) {
                title.setTextColor(getTabTextColors());
            }
            view.addView(title);
            TextView badge = new TextView(getContext());
            int padding = Math.round(4 * getResources().getDisplayMetrics().density);
            badge.setPadding(padding, 0, padding, 0);
            badge.setTextColor(Color.WHITE);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.RED);
            background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
            badge.setBackground(background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            view.addView(badge, params);
            tab.setCustomView(view);
        }
        TextView badge = (TextView) ((LinearLayout) tab.getCustomView()).getChildAt(1);
        badge.setText(text);
        badge.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
