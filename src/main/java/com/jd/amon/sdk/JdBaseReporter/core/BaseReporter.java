/*
 * Defines the common contract for reporters: start begins delivery and uses the shared started
 * flag, while reportList and reportObject take JSON records tagged with an external token.
 */
package com.jd.amon.sdk.JdBaseReporter.core;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述：上报者
 */
public abstract class BaseReporter {
    public Context context;
    public boolean started = false;

    public abstract void start();

    public Context getContext() {
        return context;
    }

    public abstract void reportList(ArrayList<JSONObject> list, String externalToken);

    public abstract void reportObject(JSONObject list, String externalToken);
}
