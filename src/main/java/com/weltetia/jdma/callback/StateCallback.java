package com.weltetia.jdma.callback;

import com.weltetia.jdma.bean.report.ReportBean;

/**
 * upload state callback.上报状态
 */
public interface StateCallback {

    /**
     * 当前状态
     *
     * @param result state code
     */
    void onState(int result);

    /**
     * 状态发生改变
     *
     * @param action action
     * @param result state code
     */
    void onStateChange(int action, int result);

    /**
     * 上报出现异常
     *
     * @param reportBean report bean
     * @param errorCode  error code
     */
    void onItemState(ReportBean reportBean, int errorCode);

}
