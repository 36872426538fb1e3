package com.elsalix.call2;

import android.os.Handler;
import android.widget.TextView;

import com.elsalix.Utils.TimeUtils;

/** A message group's header: sender name and relative time, with the size of a file; refreshed each minute. */
public class TimeRunnable implements Runnable {

    private final Handler handler;
    public TextView timeView;
    public String timestamp;
    public String name;
    public String fileSize;
    public boolean isFile;

    public TimeRunnable(Handler handler, TextView timeView, String timestamp) {
        this.handler = handler;
        this.timeView = timeView;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        String text = TimeUtils.formatRelativeDate(timeView.getContext(), Long.parseLong(timestamp));
        if (name != null && !name.isEmpty()) {
            text = name + " | " + text;
        }
        timeView.setText(isFile ? text + " | " + fileSize : text);
        handler.removeCallbacks(this);
        handler.postDelayed(this, 60000);
    }
}
