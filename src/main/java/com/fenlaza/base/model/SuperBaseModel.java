package com.fenlaza.base.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedDeque;

public abstract class SuperBaseModel<T> {

    /**
     * Posts work to the main thread.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Listeners are held weakly so that registering does not keep them alive. The deque allows
     * concurrent access.
     */
    protected ConcurrentLinkedDeque<WeakReference<IBaseModelListener>> mWeakReferenceDeque = new ConcurrentLinkedDeque<>();

    protected abstract void load();

    protected abstract void load(Context context);

    protected abstract void notifyCacheData(T data);
}
