package com.fenlaza.base.model;

/**
 * 此接口用于分页数据请求的回调
 * */
public interface IPagingModelListener<T> extends IBaseModelListener{

    /**加载成功*/
    void onLoadFinish(BasePagingModel baseModel, T t, boolean mIsRefreshOrLoadDown, boolean mCacheData);

    /**加载失败*/
    void onLoadFail(BasePagingModel baseModel, String str, boolean isRefresh);
}
