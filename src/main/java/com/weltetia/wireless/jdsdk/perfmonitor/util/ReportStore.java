/*
 * Persists small strings either in the app's default SharedPreferences or as text files under the
 * root directory from StorageDirs.getRootDir, then the package name, then reportDir. Readers
 * return an empty string for a null context or a missing entry, and writers do nothing on a null
 * context. File reads rejoin lines with ReportConstants.LINE_DELIMITER, and file writes replace
 * the whole file.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ReportStore {

    /**
     * Public and mutable; reassigning it changes the directory that both readReport and
     * writeReport use.
     */
    public static String reportDir = "JDExReport";

    public static String getPreference(Context context, String name) {
        if (context == null) return "";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields an empty string, not null.
        return preferences.getString(name, "");
    }

    public static void setPreference(Context context, String name, String value) {
        if (context == null) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(name, value);
        // commit writes synchronously, so the value is stored when this returns; its boolean
        // result is ignored.
        edit.commit();
    }

    public static String readReport(Context context, String name) {
        String ret = "";
        if (context == null) return ret;
        String sdcardPath = StorageDirs.getRootDir(context).getAbsolutePath();
        String pkg = context.getPackageName();
        File dir = new File(sdcardPath + "/" + pkg + "/" + reportDir);
        // Reading also creates the report directory as a side effect, even when the file is
        // absent.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File targetFile = new File(sdcardPath + "/" + pkg + "/" + reportDir + "/" + name);
        if (targetFile.exists() == false) {
            return ret;
        }
        BufferedReader bufferReader = null;
        try {
            bufferReader = new BufferedReader(new FileReader(targetFile));
            String tmp = null;
            while ((tmp = bufferReader.readLine()) != null)
                ret += tmp + ReportConstants.LINE_DELIMITER;
            // For an empty file ret is "", so lastIndexOf returns -1 and substring throws; the
            // catch then leaves ret as the empty string.
            ret = ret.substring(0, ret.lastIndexOf(ReportConstants.LINE_DELIMITER));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static void writeReport(Context context, String name, String value) {
        if (context == null) return;
        String sdcardPath = StorageDirs.getRootDir(context).getAbsolutePath();
        String pkg = context.getPackageName();
        File dir = new File(sdcardPath + "/" + pkg + "/" + reportDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File targetFile = new File(sdcardPath + "/" + pkg + "/" + reportDir + "/" + name);
        // If createNewFile fails, the write is abandoned and nothing is written.
        if (targetFile.exists() == false) {
            try {
                targetFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // FileWriter opens in overwrite mode, so value replaces any previous content entirely.
            FileWriter fw = new FileWriter(targetFile);
            fw.write(value);
            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
