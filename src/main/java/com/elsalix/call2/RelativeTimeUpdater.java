package com.elsalix.call2;

import android.os.Handler;
import android.widget.TextView;

import com.elsalix.Utils.TimeUtils;

/** Shows a timestamp as relative time ("5 min ago"), with the suffix after " | " when asked, and refreshes it each minute. */
public class RelativeTimeUpdater implements Runnable {

    private final Handler handler;
    public TextView textView;
    public String timestamp;
    public String suffix;
    public boolean showSuffix;

    public RelativeTimeUpdater(Handler handler, TextView textView, String timestamp) {
        this.handler = handler;
        this.textView = textView;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        String time = TimeUtils.formatRelativeDate(textView.getContext(), Long.parseLong(timestamp));
        textView.setText(showSuffix ? time + " | " + suffix : time);
        handler.removeCallbacks(this);
        handler.postDelayed(this, 60000);
    }
}
