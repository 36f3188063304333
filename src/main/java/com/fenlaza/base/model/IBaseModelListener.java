package com.fenlaza.base.model;

/**IModelListener 与 IPagingModelListener 的公共父接口*/
public interface IBaseModelListener {
}
