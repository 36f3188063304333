/*
 * Lazily created singleton whose init starts an HTTP request for the default portrait through
 * HttpUtils. init has no guard, so each call starts a new request.
 */
package com.fenlaza.main.utils;

import com.fenlaza.restructure.entity.DefaultPortraitEntity;
import com.fenlaza.restructure.http.HttpUtils;
import com.zhouyou.http.network.response.DefaultObserver;
import com.zhouyou.http.network.response.DefaultResponse;

public class DefaultOptionsManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static DefaultOptionsManager instance;

    private DefaultOptionsManager() {

    }

    public static DefaultOptionsManager getInstance() {
        if (instance == null) {
            synchronized (DefaultOptionsManager.class) {
                if (instance == null) {
                    instance = new DefaultOptionsManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Only exceptions thrown while starting the request are caught here; failures reported
        // later go to the observer callbacks.
        try {
            getDefaultPortrait();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDefaultPortrait() {
        HttpUtils.getInstance().getDefaultPortrait(new DefaultObserver<DefaultResponse<DefaultPortraitEntity>>() {

            @Override
            public void onRequestSuccess(DefaultResponse<DefaultPortraitEntity> apiResponse) {

            }

            @Override
            public void onRequestFail(String status, String msg, DefaultResponse<DefaultPortraitEntity> apiResponse) {

            }

            @Override
            public void onRequestError(String status, Throwable error) {

            }
        });
    }
}
