/*
 * Turns a past timestamp, given in seconds or milliseconds, into a short age label.
 * formatRelativeDate returns phrases localized through LocalizedStrings, using minutes, hours or
 * days ago, and a month-day-year date for earlier years. formatTimeAgo returns fixed English
 * abbreviations up to months, then a month-year date. Both treat values below 10^12 as seconds and
 * compare whole seconds against the current clock. A time within 3 seconds, any later future time
 * and any non-positive time all read as the present moment. Each call stores its Context in a
 * shared static field.
 */
package com.elsalix.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.elsalix.LocalizedStrings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 3600;
    private static final int SECONDS_PER_DAY = 86400;

    private static Context context;

    /**
     * Epoch milliseconds do not depend on the calendar's zone, so this returns the current
     * instant.
     */
    private static long getGmtTimeMillis(Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        return calendar.getTimeInMillis();

    }

    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeDate(Context context, long timeMiliis) {
        TimeUtils.context = context;

        Calendar currentCal = Calendar.getInstance();
        int currentYear = currentCal.get(Calendar.YEAR);

        Calendar actualCal = Calendar.getInstance();
        actualCal.setTime(new Date(timeMiliis));
        int year = actualCal.get(Calendar.YEAR);


        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE");
        String dayOfTheWeek = dayFormatter.format(new Date(timeMiliis));

        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");
        String timeString = timeFormatter.format(new Date(timeMiliis));

        String day = (String) DateFormat.format("dd", actualCal); // 20
        String monthString = (String) DateFormat.format("MMM", actualCal);  // Jun
        String monthNumber = (String) DateFormat.format("MM", actualCal); // 06

        String yearNumber = (String) DateFormat.format("yyyy", actualCal); // 2013
        // Values below 10^12 (a millisecond instant in 2001) are taken as seconds, e.g. 1700000000
        // becomes 1700000000000; the calendar fields above were taken from the value before this
        // step.
        if (timeMiliis < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timeMiliis *= 1000;

        }

        long currentGMTmilis = getGmtTimeMillis(context);
        long currentTimeInSeconds = currentGMTmilis / MILLIS_PER_SECOND;
        long then = timeMiliis / MILLIS_PER_SECOND;

        long diff = currentTimeInSeconds - then; // difference in seconds
        String formattedString ;

        // This is checked first, so a gap of up to 2 seconds either way, including a slightly
        // future time, reads as just now.
        if (Math.abs(diff) < 3) {
            // If the difference is less than 3 seconds
            return LocalizedStrings.getLocalizedString("just now");

        } else if (then > currentTimeInSeconds || then <= 0) {
            // Any other future time, and any non-positive timestamp, also reads as just now
            // instead of giving a negative age.
            return LocalizedStrings.getLocalizedString("just now");
        } else if((diff < SECONDS_PER_MINUTE)) {
            formattedString = "just now";
            return LocalizedStrings.getLocalizedString(formattedString);

        } else if (diff < SECONDS_PER_HOUR) {
            formattedString = "{time} min ago";
            // Counts whole minutes, truncated: diff 150 gives 150 / 60 = 2 for {time}. The
            // template is localized before substitution, so translations must keep the {time}
            // placeholder.
            return LocalizedStrings.getLocalizedString(formattedString).replace("{time}", String.valueOf(diff / SECONDS_PER_MINUTE));

        } else if (diff < SECONDS_PER_DAY) {
            formattedString = "{time} hours ago";
            // diff 7200 gives 7200 / 3600 = 2 hours, and 86399 still gives 23.
            return LocalizedStrings.getLocalizedString(formattedString).replace("{time}", String.valueOf(diff / SECONDS_PER_HOUR));

        } else {
            // Day counts appear only when the timestamp falls in the current calendar year, e.g.
            // diff 259200 gives 3 days ago. A date in an earlier year prints as month
            // abbreviation, day and year, such as Jun 20, 2013, even if it is only two days back
            // across New Year.
            if (currentYear == year) {
                formattedString = "{time} days ago";
                return LocalizedStrings.getLocalizedString(formattedString).replace("{time}", String.valueOf(diff / SECONDS_PER_DAY));
            } else {
                // Different year: show the full date
                return monthString + " " + day + ", " + yearNumber;
            }

        }
    }

    public static String formatTimeAgo(Context context, long timeMiliis) {
        TimeUtils.context = context;
        // Converting here, before the calendar is built, means the month and year fields below
        // come from the millisecond value.
        if (timeMiliis < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timeMiliis *= 1000;

        }

        Calendar currentCal = Calendar.getInstance();
        int currentYear = currentCal.get(Calendar.YEAR);

        Calendar actualCal = Calendar.getInstance();
        actualCal.setTime(new Date(timeMiliis));
        int year = actualCal.get(Calendar.YEAR);


        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE");
        String dayOfTheWeek = dayFormatter.format(new Date(timeMiliis));

        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");
        String timeString = timeFormatter.format(new Date(timeMiliis));

        String day = (String) DateFormat.format("dd", actualCal); // 20
        String monthString = (String) DateFormat.format("MMM", actualCal);  // Jun
        String monthNumber = (String) DateFormat.format("MM", actualCal); // 06

        String yearNumber = (String) DateFormat.format("yyyy", actualCal); // 2013

        // Reads the system clock directly; like the GMT calendar helper, it gives epoch time.
        long currentTimeInSeconds = (System.currentTimeMillis()) / MILLIS_PER_SECOND;
        long then = timeMiliis / MILLIS_PER_SECOND;

        long diff = currentTimeInSeconds - then; // difference in seconds

        long elapsedSeconds = diff / MILLIS_PER_SECOND % 60;
        // The modulo never trims a printed value, because minutes are shown only while diff is
        // under an hour and hours only while it is under a day.
        long elapsedMinutes = diff / SECONDS_PER_MINUTE % 60;
        long elapsedHours = diff / SECONDS_PER_HOUR % 24;
        long elapsedDays = diff / SECONDS_PER_DAY;
        // A month is a fixed 30 days (2592000 seconds).
        long elapsedMonth = diff / 2592000;
        String formattedString ;

        // These labels are plain English and do not go through LocalizedStrings.
        if (Math.abs(diff) < 3) {
            // If the difference is less than 3 seconds
            return "now";
        } else if (then > currentTimeInSeconds || then <= 0) {
            return "now";
        } else if((diff < SECONDS_PER_MINUTE)) {
            formattedString = "now";
            return formattedString;
        } else if(diff < 120){//2 *
          formattedString = "1 min";
            return formattedString;
        } else if (diff < SECONDS_PER_HOUR) {
           formattedString = elapsedMinutes + " mins";
            return formattedString;
        }else if(diff < 5400){// 1 * 60 * 90
            formattedString = "1 hr";
            return formattedString;
        } else if (diff < SECONDS_PER_DAY) {
            formattedString = elapsedHours + " hrs";
            return formattedString;

        }else if(diff < 172800){//1*60*60*24*2
            formattedString = "1 day";
            return formattedString;

        } else if (diff < 2592000){ //1*60*60*24*30
            formattedString = elapsedDays + " days";
            return formattedString;

        } else if (diff < 5184000){ //1*60*60*24*30*2
            formattedString = "1 month";
            return formattedString;

        } else if (diff < 31536000){ //1*60*60*24*365
            formattedString = elapsedMonth + " months";
            return formattedString;

        } else {
            // A year or more shows only the month and year, such as Jun, 2013.
            return monthString + ", " + yearNumber;
        }
    }

}
