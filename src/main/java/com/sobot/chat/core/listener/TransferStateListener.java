package com.sobot.chat.core.listener;

import com.sobot.chat.core.transfer.TransferTask;

/**
 * 上传/下载状态改变监听接口
 */
public interface TransferStateListener {

    /**
     * 开始
     *
     * @param transfer  对象
     * @param transferInfo 传输的信息
     */
    void onStart(TransferTask transfer,TransferInfo transferInfo);

    /**
     * 进度
     * @param transfer  对象
     * @param transferInfo 传输的信息
     * @param progress 进度百分比
     * @param rate  速率
     *
     */
    void onProgress(TransferTask transfer,TransferInfo transferInfo, float progress, int rate);

    /**
     * 成功
     * @param transfer  对象
     * @param transferInfo 传输的信息
     */
     void onComplete(TransferTask transfer,TransferInfo transferInfo);

    /**
     * 失败
     * @param transfer  对象
     * @param transferInfo 传输的信息
     */
     void onError(TransferTask transfer,TransferInfo transferInfo);


    /**
     * 适配器接口
     */
    class TransferStateAdapter implements TransferStateListener {
        /**
         * Every method is empty, so a subclass overrides only the events it needs and silently
         * ignores the rest.
         */
        @Override
        public void onStart(TransferTask transfer,TransferInfo transferInfo) {
        }

        @Override
        public void onProgress(TransferTask transfer,TransferInfo transferInfo, float progress, int rate) {
        }

        @Override
        public void onComplete(TransferTask transfer,TransferInfo transferInfo) {
        }

        @Override
        public void onError(TransferTask transfer,TransferInfo transferInfo) {
        }
    }
}
