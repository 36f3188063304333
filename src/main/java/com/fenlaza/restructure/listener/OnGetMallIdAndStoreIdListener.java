/*
 * Callback that reports either two integer ids, mallId and storeId, or a failure message.
 */
package com.fenlaza.restructure.listener;

public interface OnGetMallIdAndStoreIdListener {
    void onSucceed(int mallId, int storeId);

    void onFail(String msg);
}
