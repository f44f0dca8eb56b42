/*
 * Keeps device identifiers in two stores: a plain file at a given path and a key in
 * Settings.System. The readers return "-1" rather than null or an exception when nothing is stored
 * or access fails. The writers log and swallow every error. A caller can therefore compare any
 * read with "-1" to tell whether a store held a value. isExternalStorageAvailable reports whether
 * external storage is mounted.
 */
package com.alnelor.sdk.hid;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Keeps the device ids in a file and in the system settings. "-1" stands for nothing stored.
 */
public class Utils {

    private static final String TAG = "Utils";
    private static final String NONE = "-1";

    /**
     * The file's first line, or "-1" when the file is missing, empty or unreadable.
     */
    public static String readFromStorage(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return NONE;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line = reader.readLine();
                // Only the first line is used, trimmed; e.g. "  abc \n xyz" gives "abc", and a
                // blank first line gives "-1".
                return (line == null || line.trim().isEmpty()) ? NONE : line.trim();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Logger.info(TAG, "read storage failed: " + e);
            return NONE;
        }
    }

    /**
     * Replaces the file's content with value, making its folders first.
     */
    public static void writeToStorage(String path, String value) {
        File file = new File(path);
        File dir = file.getParentFile();
        // mkdirs can fail, and the stream below could not open the file without its folder, so the
        // write stops here.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logger.info(TAG, "write storage failed, no folder: " + dir);
            return;
        }
        try {
            // FileOutputStream truncates an existing file, so value replaces the old content; no
            // newline is written.
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.info(TAG, "write storage failed: " + e);
        }
    }

    public static String readFromSystem(Context context, String key) {
        try {
            String value = Settings.System.getString(context.getContentResolver(), key);
            // An empty value counts as missing, the same as in readFromStorage.
            return (value == null || value.isEmpty()) ? NONE : value;
        } catch (Exception e) {
            Logger.info(TAG, "read setting failed: " + e);
            return NONE;
        }
    }

    /**
     * Needs WRITE_SETTINGS, which only apps targeting below 23 hold by being installed.
     */
    public static void writeToSystem(Context context, String key, String value) {
        try {
            // A failure, such as the permission being absent, is only logged.
            Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
            Logger.info(TAG, "write setting failed: " + e);
        }
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
