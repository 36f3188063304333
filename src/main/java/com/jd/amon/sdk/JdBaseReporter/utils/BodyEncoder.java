/*
 * Builds the JSON body for uploading a batch of reports. It combines the SDK's current user
 * profile, a send timestamp, the device's supported ABIs and the batch itself into one string.
 */
package com.jd.amon.sdk.JdBaseReporter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;
import com.weltetia.sdk.baseinfo.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class BodyEncoder {
    public static String getAppKey(Context context) {
        return "YOUR_APP_KEY";
    }

    private static String getAbis() {
        String[] abis = BaseInfo.getDeviceSuppportedABIs();
        // ABIs are joined with commas, e.g. two entries give "arm64-v8a,armeabi-v7a".
        return TextUtils.join(",", abis);
    }


    public static String buildReportJson(JSONArray reportJsonList) {
        try {
            UserProfile userProfile = ReportSdk.getReportsdk().getUserProfile();
            JSONObject json = new JSONObject();
            // With no profile, the appKey and userId keys are left out rather than written as
            // null.
            if (userProfile != null) {
                json.put("appKey", userProfile.getAppId());
                json.put("userId", userProfile.getAccountId());
            }
            json.put("reportTime", System.currentTimeMillis());
            json.put("cpuArchitecture", getAbis());
            // A null batch leaves out the "data" key instead of sending an empty array.
            if (reportJsonList != null)
                json.put("data", reportJsonList);
            return json.toString();
        } catch (Exception e) {
            Logger2.logException("", e);
        }
        // Any failure is logged and yields an empty string, never a partial body.
        return "";
    }
}
