package com.fenlaza.base.viewmodel;

/**
 * Marker interface with no methods.
 */
public interface IMvvmBaseViewModel {
}
