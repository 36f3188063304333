package com.hss01248.photoouter;

import java.util.List;

/**
 * Stand-in for PhotoOut's result callback.
 */
public interface PhotoCallback {

    void onFail(String msg, Throwable throwable, int type);

    void onSuccessSingle(String path, String compressPath, int type);

    void onSuccessMulti(List<String> orginPathList, List<String> compressPathList, int type);

    void onCancel(int type);
}
