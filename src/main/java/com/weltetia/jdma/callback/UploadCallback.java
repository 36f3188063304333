package com.weltetia.jdma.callback;

import com.weltetia.jdma.bean.report.ReportBean;
import com.weltetia.jdma.bean.upload.result.ErrorInfo;

/**
 * upload callback.
 */
public interface UploadCallback {

    /**
     * 即将开始上报
     */
    void onStart();

    /**
     * 开始上报成功,返回上报bean
     *
     * @param reportBean report bean
     */
    void onReport(ReportBean reportBean);

    /**
     * 上报回调结果
     * @param reportBean report bean
     * @param errorInfo error result
     */
    void onResult(ReportBean reportBean,ErrorInfo errorInfo);

    /**
     * Reports a progress count; this interface fixes no unit or range for it, so implementations
     * should assume none.
     */
    void onProgress(int count);


}
