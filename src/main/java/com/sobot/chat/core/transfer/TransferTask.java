package com.sobot.chat.core.transfer;

/**
 * 上传/下载任务对象, 由 TransferStateListener 的各回调带出
 */
public class TransferTask {
}
