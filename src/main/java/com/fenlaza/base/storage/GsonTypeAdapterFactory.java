package com.fenlaza.base.storage;

/**
 * 解析出错的字段置空（与 com.zhouyou.http.typeAdapter.GsonTypeAdapterFactory 同一个实现）
 */
public class GsonTypeAdapterFactory extends com.zhouyou.http.typeAdapter.GsonTypeAdapterFactory {
}
