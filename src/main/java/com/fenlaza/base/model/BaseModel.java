/*
 * Turns load results into callbacks for the weakly held listeners in mWeakReferenceDeque.
 * loadSuccess and loadFail each post one task to mUiHandler, and that task walks the deque and
 * calls every live IModelListener. Cached data from notifyCacheData takes the same success path.
 * Both load overloads do nothing here, so subclasses supply the fetching.
 */
package com.fenlaza.base.model;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BaseModel<T> extends SuperBaseModel<T> {

    @Override
    protected void load() {
    }

    @Override
    protected void load(Context context) {
    }

    @Override
    protected void notifyCacheData(T cacheData) {
        loadSuccess(cacheData);
    }

    public void loadSuccess(T data) {
        synchronized (this) {
            // Posting with a zero delay queues the loop instead of running it inline. The lock
            // covers only the post, so the loop runs later, whenever the handler processes the
            // message.
            mUiHandler.postDelayed(() -> {
                for (WeakReference weakReference : mWeakReferenceDeque) {
                    // instanceof is false for a cleared reference and for listeners of other
                    // types, so both are skipped. The null check below is still needed, because
                    // the second get() can return null if the referent is collected between the
                    // two calls.
                    if (weakReference.get() instanceof IModelListener) {
                        IModelListener listener = (IModelListener) weakReference.get();
                        if (listener != null) {
                            listener.onLoadFinish(BaseModel.this, data);
                        }
                    }
                }
            }, 0);
        }
    }

    /**
     * Mirrors loadSuccess but calls onLoadFail with the error text for each live IModelListener.
     */
    protected void loadFail(String errorMsg) {
        synchronized (this) {
            mUiHandler.postDelayed(() -> {
                for (WeakReference weakReference : mWeakReferenceDeque) {
                    if (weakReference.get() instanceof IModelListener) {
                        IModelListener listener = (IModelListener) weakReference.get();
                        if (listener != null) {
                            listener.onLoadFail(BaseModel.this, errorMsg);
                        }
                    }
                }
            }, 0);
        }
    }

}
