/*
 * Reads on/off switches for the reporting SDK from a pluggable ISwitchQuery held by one shared
 * instance. Until setSwitchQuery supplies a source, or whenever the source throws, every lookup
 * yields an empty string. Each enabled check asks getSwitchValue under the "jdma" app id and
 * treats only the exact string "1" as on. isReportStopped instead treats only "0" as stopped, and
 * isXTimeEnabled asks the source for a boolean directly.
 */
package com.weltetia.jdma.common.utils;

import android.util.Log;

import com.weltetia.jdma.minterface.ISwitchQuery;

public class SwitchQueryManager {

    private static SwitchQueryManager instance;
    /**
     * Null until setSwitchQuery runs; while null, the string-based checks and isReportStopped all
     * return false.
     */
    private ISwitchQuery switchQuery;

    private SwitchQueryManager(){

    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static SwitchQueryManager getInstance() {
        if (instance == null) {
            synchronized (SwitchQueryManager.class) {
                if (instance == null) {
                    instance = new SwitchQueryManager();
                }
            }
        }
        return instance;
    }


    public boolean isHttpEnabled(){
        // With debug logging on, the source is asked three times per call, so a logged value can
        // differ from the one returned.
        if(LogUtil.isDebug()) {
            Log.w("JDMA_SwitchQueryManager", "httpSwitch->" + getSwitchValue("jdma", "isHttp", "http"));
            Log.w("JDMA_SwitchQueryManager", "httpSwitch->" + "1".equals(getSwitchValue("jdma", "isHttp", "http")));
        }
        // Only an exact "1" enables; "", "true" or null all give false.
        return "1".equals(getSwitchValue( "jdma","isHttp", "http"));
    }

    public boolean isReferEnabled(){
        if(LogUtil.isDebug()) {
            Log.w("JDMA_SwitchQueryManager", "maReferEnable->" + getSwitchValue("jdma", "maReferEnable", "refer"));
            Log.w("JDMA_SwitchQueryManager", "maReferEnable->" + "1".equals(getSwitchValue("jdma", "maReferEnable", "refer")));
        }
        return "1".equals(getSwitchValue("jdma", "maReferEnable", "refer"));
    }



    public boolean isNewTokenEnabled(){
        if(LogUtil.isDebug()) {
            Log.w("JDMA_SwitchQueryManager", "newTokenEnable->" + getSwitchValue("jdma", "newTokenEnable", "token"));
            Log.w("JDMA_SwitchQueryManager", "newTokenEnable->" + "1".equals(getSwitchValue("jdma", "newTokenEnable", "token")));
        }
        return "1".equals(getSwitchValue("jdma","newTokenEnable", "token"));
    }

    public boolean isRequestIdEnabled(){
        if(LogUtil.isDebug()) {
            Log.w("JDMA_SwitchQueryManager", "isRequestIdEnable->" + getSwitchValue("jdma","requestIdEnable","request"));
            Log.w("JDMA_SwitchQueryManager", "isRequestIdEnable->" + "1".equals(getSwitchValue( "jdma","requestIdEnable","request")));
        }
        return "1".equals(getSwitchValue( "jdma","requestIdEnable","request"));
    }

    public boolean isVerifyEnabled(){
        if(LogUtil.isDebug()) {
            Log.w("JDMA_SwitchQueryManager", "verifyEnable->" + getSwitchValue( "jdma","verifyEnable","verify"));
            Log.w("JDMA_SwitchQueryManager", "verifyEnable->" + "1".equals(getSwitchValue( "jdma","verifyEnable","verify")));
        }
        return "1".equals(getSwitchValue( "jdma","verifyEnable","verify"));
    }

    /**
     * Bypasses getSwitchValue and returns false when no source is set or when isXTime throws
     * anything, including errors.
     */
    public boolean isXTimeEnabled(){
        if (switchQuery == null) {
            return false;
        }
        try {
            if(LogUtil.isDebug()) {
                Log.w("JDMA_SwitchQueryManager", "isXTime->" + switchQuery.isXTime());
            }
            return switchQuery.isXTime();
        } catch (Throwable e) {
            // do nothing
        }

        return false;
    }



    public boolean isReportStopped(){
        if(LogUtil.isDebug()) {
            Log.w("JDMA_SwitchQueryManager", "stopReport->" + getSwitchValue( "jdma","isReport","report"));
            Log.w("JDMA_SwitchQueryManager", "stopReport->" + "0".equals(getSwitchValue( "jdma","isReport","report")));
        }
        // Reversed sense: only an exact "0" stops reporting, so with no source ("") reporting goes
        // on.
        return "0".equals(getSwitchValue( "jdma","isReport","report"));
    }

    public void setSwitchQuery(ISwitchQuery switchQuery) {
        this.switchQuery = switchQuery;
    }

    public String getSwitchValue(String appId,String key,String value) {
        // The local copy makes the null check and the call use the same reference even if
        // setSwitchQuery replaces it in between.
        ISwitchQuery query = switchQuery;
        if (query == null) {
            return "";
        }
        try {
            return query.getValueByKey(appId,key,value);
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }
}
