package com.renletec.finance.kit.logrecord;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's log file, kept in its files folder until an upload succeeds.
 */
public class LogFileStorage {
    private static LogFileStorage sLogFileStorage;
    private final File mLogFile;

    private LogFileStorage(Context context) {
        mLogFile = new File(context.getFilesDir(), "log" + File.separator + "app.log");
    }

    public static synchronized LogFileStorage getInstance(Context context) {
        if (sLogFileStorage == null) {
            sLogFileStorage = new LogFileStorage(context.getApplicationContext());
        }
        return sLogFileStorage;
    }

    /**
     * Appends one record to the log file.
     */
    public synchronized boolean saveLogFile(String record) {
        mLogFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(mLogFile, true)) {
            writer.write(record);
            writer.write('\n');
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The log file when it holds anything to upload, else null.
     */
    public synchronized File getUploadLogFile() {
        return mLogFile.length() > 0 ? mLogFile : null;
    }

    public synchronized boolean deleteUploadLogFile() {
        return mLogFile.delete();
    }
}
