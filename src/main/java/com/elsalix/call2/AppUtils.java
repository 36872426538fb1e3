package com.elsalix.call2;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Call screen scale modes, the minimised-call flag and small input helpers. */
public class AppUtils {

    public static final String SCALE_FIT = "fit";
    public static final String SCALE_FILL_UP = "fill_up";
    /** True while the call view is minimised into the draggable frame. */
    public static boolean callMinimised;

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /** "12 KB", "1.5 MB", "300 B" or "2 GB" (upper case) in bytes. */
    public static long parseSizeToBytes(String size) {
        String number = size.replaceAll("[^0-9.]", "");
        long unit = size.endsWith("GB") ? 1L << 30 : size.endsWith("MB") ? 1L << 20 : size.endsWith("KB") ? 1L << 10 : 1L;
        return (long) (Double.parseDouble(number) * unit);
    }
}
