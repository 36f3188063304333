package com.sobot.chat.core.listener;

/**
 * 传输的信息, 由 TransferStateListener 的各回调带出
 */
public class TransferInfo {
}
