/*
 * Sorts each emitted response by its isSuccess flag into the success or failure callback, and
 * turns stream errors into a readable message through NetworkUtils.throwableToString. Subclasses
 * implement the three callbacks, and completion does nothing.
 */
package com.zhouyou.http.network.response;

import com.zhouyou.http.network.utils.NetworkUtils;

import io.reactivex.observers.ResourceObserver;

public abstract class DefaultObserver<T extends DefaultResponse> extends ResourceObserver<T> {

    @Override
    public void onNext(T result) {
        if (result.isSuccess()) {
            onRequestSuccess(result);
        } else {
            onRequestFail(result.getCode(), result.getMsg(), result);
        }
    }

    @Override
    public void onError(Throwable e) {
        onRequestError(NetworkUtils.throwableToString(e), e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onRequestSuccess(T result);

    public abstract void onRequestFail(String state, String msg, T result);

    public abstract void onRequestError(String errMsg, Throwable e);
}
