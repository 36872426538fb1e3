/*
 * Parses "yyyy-MM-dd HH:mm:ss" text into a Date once, at construction. Null text means the current
 * moment. Text that does not parse leaves the date null; getTimeMillis then falls back to the
 * current time and isInFuture returns false.
 */
package com.elsalix.Utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStamp {
    private Date date;
    private String dateText;
    private SimpleDateFormat formatter;

    public TimeStamp(String dateText) {
        this.dateText = dateText;
        parse();
    }

    @SuppressLint({"SimpleDateFormat"})
    private void parse() {
        this.formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (this.dateText == null) {
                this.date = new Date();
            } else {
                this.date = this.formatter.parse(this.dateText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Date getDate() {
        return this.date;
    }

    /**
     * With no parsed date this returns the time of the call, so the value changes from one call to
     * the next.
     */
    public long getTimeMillis() {
        if (this.date != null) {
            return this.date.getTime();
        }
        return System.currentTimeMillis();
    }


    public boolean isInFuture() {
        // Compared to the millisecond with the moment of the call, so a time equal to now is not
        // in the future.
        return this.date != null && this.date.getTime() > new Date().getTime();
    }
}
