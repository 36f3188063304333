package com.zhouyou.http.network.response;

/**
 * 接口返回的统一结构 {code, msg, data}，code 为 "200" 时成功
 */
public class DefaultResponse<T> {
    private String code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        // A null code counts as failure; putting the constant first avoids a NullPointerException.
        return "200".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
