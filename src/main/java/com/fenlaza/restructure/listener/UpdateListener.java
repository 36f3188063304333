package com.fenlaza.restructure.listener;

/**
 * des: 更新下载监听回调
 *
 */
public interface UpdateListener {

    /**
     * @param code    下载结果
     * @param message 描述
     */
    void result(int code, String message);

}
