package com.kingja.loadsir.callback;

/**
 * Stand-in for LoadSir's Callback (com.kingja.loadsir, not served): a page state given by its layout.
 */
public abstract class Callback {

    protected abstract int onCreateView();
}
