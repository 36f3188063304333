package com.fenlaza.base.model;

/**
 * Adds no members and keeps the same contract as SuperBaseModel.
 */
public abstract class BasePagingModel<T> extends SuperBaseModel<T> {
}
