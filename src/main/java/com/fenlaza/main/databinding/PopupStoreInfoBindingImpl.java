/*
 * Binds the store-info popup layout to typed view fields. A static table gives each view id a slot
 * index, and the public constructor uses mapBindings to collect the views into ten slots. The
 * private constructor then casts each slot into the matching superclass field. The layout has no
 * variables, so binding work only clears a dirty bit: invalidateAll sets it and requests a rebind,
 * and executeBindings clears it.
 */
package com.fenlaza.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

public class PopupStoreInfoBindingImpl extends PopupStoreInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout, so the named views take slots 1 to 9, which gives the
        // size of 10 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_store_name, 1);
        sViewsWithIds.put(R.id.tv_store_address, 2);
        sViewsWithIds.put(R.id.imgv_phone, 3);
        sViewsWithIds.put(R.id.imgv_map, 4);
        sViewsWithIds.put(R.id.tv_juli, 5);
        sViewsWithIds.put(R.id.tv_num_wait, 6);
        sViewsWithIds.put(R.id.tv_num_ing, 7);
        sViewsWithIds.put(R.id.tv_close, 8);
        sViewsWithIds.put(R.id.tv_package, 9);
    }

    public PopupStoreInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PopupStoreInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not slot order, so slot 4
        // (imgv_map) comes first; reordering them would hand views to the wrong fields or throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the root's tag before setRootTag attaches this binding to the root view.
        this.lyContent.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also touch
        // under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing bound, a pass only resets the flags, so hasPendingBindings returns
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
