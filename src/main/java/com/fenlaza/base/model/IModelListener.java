package com.fenlaza.base.model;

/**
 * 此接口用于数据请求的回调
 * */
public interface IModelListener<T> extends IBaseModelListener{

    /**加载成功*/
    void onLoadFinish(BaseModel baseModel, T t);

    /**加载失败*/
    void onLoadFail(BaseModel baseModel, String str);

}
