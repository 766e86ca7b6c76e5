/*
 * Appends timestamped lines to a per-day text file under a log folder on external storage,
 * creating the root and log folders on demand. When external storage is not mounted, the path
 * helpers return an empty string and write returns without writing anything.
 */
package com.almevel.android.samsung.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("SimpleDateFormat")
public class LogHelper {
    public static final String FOLDER_LOG = "/Log";

    /**
     * Calls getRootPath first, which creates the root folder, so the single-level mkdir of the log
     * folder has an existing parent; one file per date value, so all writes on the same day share
     * a file.
     */
    public static String getLogFile(String date) {
        String logFile = "";
        if (isExistSdCard()) {
            File dir = new File(getRootPath() + FOLDER_LOG);
            if (!dir.exists()) {
                dir.mkdir();
            }
            logFile = dir.getPath() + "/EbagLog_" + date + ".txt";
        }
        return logFile;
    }

    public static String getRootPath() {
        String dirPath = "";
        if (isExistSdCard()) {
            dirPath = Environment.getExternalStorageDirectory().getPath() + "/SundataKnox";
            File rootDir = new File(dirPath);
            if (!rootDir.exists()) {
                rootDir.mkdir();
            }
        }
        return dirPath;
    }

    public static boolean isExistSdCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static void write(String log) {
        long time = System.currentTimeMillis();
        String tm = DateUtil.formatTime(time);
        String txt = tm + " => " + log + "\n\r";
        StringBuffer sb = new StringBuffer().append(txt);
        try {
            String file = getLogFile(DateUtil.formatDate(time));
            // An empty path means external storage is not mounted, so the line is silently
            // dropped.
            if (file == null || file.isEmpty())
                return;
            // Append mode keeps earlier lines of the same day instead of overwriting them.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            try {
                fileOutputStream.write(sb.toString().getBytes());
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
