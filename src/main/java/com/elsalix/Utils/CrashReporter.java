/*
 * Captures uncaught exceptions, writes each stack trace to a time-named file in an
 * "Acquire_Crash_Report" folder on external storage, then hands the exception to the handler that
 * was the default when this reporter was built. The earlier handler is read in the constructor, so
 * building the reporter before it is installed as the default keeps the chain to that earlier
 * handler.
 */
package com.elsalix.Utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String reportTag;

    public CrashReporter(String tag) {
        this.reportTag = tag;
        // Read once at construction and called at the end of uncaughtException, so the normal
        // crash handling still runs after the report is written.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private void writeReport(String stacktrace) {
        File sdCard = null;
        File dir = null;
        File file = null;

        try {
            sdCard = Environment.getExternalStorageDirectory();
            dir = new File(sdCard, "Acquire_Crash_Report");
            if (!dir.exists()) dir.mkdirs();

            // The name comes from the current time to the second, so a crash at 14:05:09 ends in
            // "_14_05_09.STACKTRACE". Two reports in the same second share a name, and the second
            // FileWriter replaces the first file.
            String fname = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".STACKTRACE";
            file = new File(dir, fname);
            FileWriter fw = new FileWriter(file);
            fw.append(stacktrace);
            fw.flush();
            // Any failure here, such as storage that cannot be written, is swallowed so the
            // handoff to the default handler below still happens.
            fw.close();
        } catch (Exception e) {
            ///do nothing
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);
        final String stacktrace = result.toString();
        printWriter.close();
        // A null tag skips only the file write; the exception is still forwarded below.
        if (this.reportTag != null) {
            writeReport(stacktrace);
        }
        this.defaultHandler.uncaughtException(thread, exception);
    }
}
