/*
 * Shows a fatal error to the user instead of letting the app close with no message. When any
 * thread throws an uncaught exception, the handler moves to the activity's UI thread and logs a
 * root-cause title together with the full stack trace. It then opens a dialog whose scrolling,
 * small-text body holds that trace. The process ends only when Exit is pressed.
 */
package com.elsalix.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppRTCMobileActivity";
    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    private static String stackTraceOf(Throwable e) {
        StringWriter errorMsg = new StringWriter();
        e.printStackTrace(new PrintWriter(errorMsg));
        return errorMsg.toString();
    }

    /**
     * Follows getCause down to the innermost throwable. For A caused by B caused by C, the title
     * uses C's message; if that message is null, the title reads "Fatal error: null".
     */
    private static String rootCauseMessage(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e.getMessage();
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        // The exception can come from any thread, but the dialog and its views must be built on
        // the UI thread, so the work is posted to the activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = "Fatal error: " + rootCauseMessage(throwable);
                String msg = stackTraceOf(throwable);
                final TextView errorView = new TextView(activity);
                errorView.setText(msg);
                errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                ScrollView scrollingContainer = new ScrollView(activity);
                scrollingContainer.addView(errorView);
                Log.e(TAG, title + "\n\n" + msg);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The process ends with status 1 only after the user presses Exit.
                        System.exit(1);
                    }
                };
                new AlertDialog.Builder(activity).setTitle(title).setView(scrollingContainer).setPositiveButton("Exit", listener).show();
            }
        });
    }
}
