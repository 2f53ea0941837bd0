/*
 * Works as a process-wide singleton that init() installs as the default uncaught exception
 * handler, keeping the handler it replaces. On a crash it writes one log entry to LogFileStorage:
 * a timestamp, the device model, the OS release in brackets, and the full stack trace. It then
 * passes the throwable to the earlier handler.
 */
package com.renletec.finance.kit.logrecord;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to the log file, which the next log upload sends, then lets the
 * default handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler sCrashHandler;
    private final Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context) {
        // The application context is kept because the singleton outlives any activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (sCrashHandler == null) {
            sCrashHandler = new CrashHandler(context);
        }
        return sCrashHandler;
    }

    public void init() {
        // The handler found at init time is the one that runs after each crash has been logged.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        LogFileStorage.getInstance(mContext).saveLogFile(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                        + " " + Build.MODEL + "[" + Build.VERSION.RELEASE + "]\n" + trace);
        // If no handler was installed before init, nothing else runs once the log is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
