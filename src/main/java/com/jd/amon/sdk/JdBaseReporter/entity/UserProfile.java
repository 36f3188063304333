/*
 * Holds the reporting settings for one app: app id, account id, SDK version, an environment code,
 * an online flag, a storage threshold and a database row cap. getAccountId prefers a non-empty
 * answer from the optional IAccountIdCallBack over the stored field, so an id that is only known
 * later can still be supplied. The account id and SDK version setters ignore null or empty input
 * and keep the previous value.
 */
package com.jd.amon.sdk.JdBaseReporter.entity;

import android.text.TextUtils;

public class UserProfile {

    //appid
    private String appId = "";

    //业务系统的用户id
    private String accountId = "";

    private IAccountIdCallBack accountIdConfig;

    //sdk版本号
    private String sdkVersion = "";

    private String env = "2";

    /**
     * Stays null until setOnline is called, so unboxing the result of getOnline needs a null
     * check.
     */
    private Boolean online;

    private int availableRomSizeThreshold = 500;

    private int maxDBDataCount;

    public String getAccountId() {
        if(accountIdConfig != null && !TextUtils.isEmpty(accountIdConfig.accountId())){
            return accountIdConfig.accountId();
        }
        return accountId;
    }

    public String getAppId() {
        return appId;
    }

    public int getAvailableRomSizeThreshold() {
        return availableRomSizeThreshold;
    }

    public String getEnv() {
        return TextUtils.isEmpty(env) ? "2" : env;
    }

    public int getMaxDBDataCount() {
        return maxDBDataCount;
    }

    public Boolean getOnline() {
        return online;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAccountId(String accountId) {
        if(TextUtils.isEmpty(accountId))return;
        this.accountId = accountId;
    }

    public void setAccountIdConfig(IAccountIdCallBack accountIdConfig) {
        this.accountIdConfig = accountIdConfig;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAvailableRomSizeThreshold(int availableRomSizeThreshold) {
        this.availableRomSizeThreshold = availableRomSizeThreshold;
    }

    /**
     * true is stored as "1" and false as "2"; "2" is also the field default and the fallback in
     * getEnv.
     */
    public void setEnv(boolean bool) {
        this.env = bool ? "1" : "2";
    }

    public void setMaxDBDataCount(int maxDBDataCount) {
        this.maxDBDataCount = maxDBDataCount;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setSdkVersion(String sdkVersion) {
        if(TextUtils.isEmpty(sdkVersion))return;
        this.sdkVersion = sdkVersion;
    }

    public interface IAccountIdCallBack {
        String accountId();
    }

}
