/*
 * Holds four image URL strings, a plain and a display form for each of the signed-in and
 * signed-out states. Every getter turns null or empty into an empty string, so callers get no null
 * back, while the setters store whatever they are given, null included.
 */
package com.fenlaza.restructure.entity;

import android.text.TextUtils;

/**
 * 默认头像entity
 */
public class DefaultPortraitEntity {

    //已登录头像url
    private String loginImageUrl;
    //已登录头像展示url
    private String loginImageUrlShow;
    //未登录头像url
    private String notLoginImageUrl;
    //未登录头像展示url
    private String notLoginImageUrlShow;

    /**
     * A value set to null reads back the same as one set to an empty string.
     */
    public String getLoginImageUrl() {
        return TextUtils.isEmpty(loginImageUrl) ? "" : loginImageUrl;
    }

    public void setLoginImageUrl(String loginImageUrl) {
        this.loginImageUrl = loginImageUrl;
    }

    public String getLoginImageUrlShow() {
        return TextUtils.isEmpty(loginImageUrlShow) ? "" : loginImageUrlShow;
    }

    public void setLoginImageUrlShow(String loginImageUrlShow) {
        this.loginImageUrlShow = loginImageUrlShow;
    }

    public String getNotLoginImageUrl() {
        return TextUtils.isEmpty(notLoginImageUrl) ? "" : notLoginImageUrl;
    }

    public void setNotLoginImageUrl(String notLoginImageUrl) {
        this.notLoginImageUrl = notLoginImageUrl;
    }

    public String getNotLoginImageUrlShow() {
        return TextUtils.isEmpty(notLoginImageUrlShow) ? "" : notLoginImageUrlShow;
    }

    public void setNotLoginImageUrlShow(String notLoginImageUrlShow) {
        this.notLoginImageUrlShow = notLoginImageUrlShow;
    }
}
