package com.fenlaza.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * The bound views live in the base class fields, and the root LinearLayout is kept in mboundView0.
 */
public class LayoutRoutePlanDragViewBindingImpl extends LayoutRoutePlanDragViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the nine ids take slots 1 to 9. Each slot must be used once.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_edit, 1);
        sViewsWithIds.put(R.id.rela_type_time, 2);
        sViewsWithIds.put(R.id.imgv_type_time, 3);
        sViewsWithIds.put(R.id.tv_type_time, 4);
        sViewsWithIds.put(R.id.rela_type_distance, 5);
        sViewsWithIds.put(R.id.imgv_type_distance, 6);
        sViewsWithIds.put(R.id.tv_type_distance, 7);
        sViewsWithIds.put(R.id.recy, 8);
        sViewsWithIds.put(R.id.view_holder, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutRoutePlanDragViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine ids above. A new id needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutRoutePlanDragViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order. Swapping two same-typed
        // entries, such as 6 and 3, would quietly swap imgvTypeDistance and imgvTypeTime.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero flag keeps hasPendingBindings true until executeBindings clears it.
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
            // There are no expressions, so rebinding only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
