package com.fenlaza.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Holds the 17 id-mapped views of item_notice_rule. The root RelativeLayout is exposed as
 * lyContent and not kept in a separate field.
 */
public class ItemNoticeRuleBindingImpl extends ItemNoticeRuleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array. Slot 0 is the root, so ids take slots 1
        // to 17, and each slot must be used once.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rela_status_top_bg, 1);
        sViewsWithIds.put(R.id.rela_status_bg, 2);
        sViewsWithIds.put(R.id.tv_status, 3);
        sViewsWithIds.put(R.id.rela_sort_bg, 4);
        sViewsWithIds.put(R.id.tv_sort, 5);
        sViewsWithIds.put(R.id.tv_sort_wait, 6);
        sViewsWithIds.put(R.id.tv_sn, 7);
        sViewsWithIds.put(R.id.tv_day_start, 8);
        sViewsWithIds.put(R.id.tv_time_start, 9);
        sViewsWithIds.put(R.id.tv_day_end, 10);
        sViewsWithIds.put(R.id.tv_time_end, 11);
        sViewsWithIds.put(R.id.imgv_del, 12);
        sViewsWithIds.put(R.id.ll_sort, 13);
        sViewsWithIds.put(R.id.imgv_up, 14);
        sViewsWithIds.put(R.id.imgv_down, 15);
        sViewsWithIds.put(R.id.ll_daohang, 16);
        sViewsWithIds.put(R.id.view_line, 17);
    }

    public ItemNoticeRuleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root plus the 17 ids above. A new id mapped to slot 18 or higher would
        // fall outside this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemNoticeRuleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the base constructor's parameter order, and each cast must match
        // the view's type in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[17]
            );
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.lyContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // runs.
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
        // No expressions to evaluate; clearing the flag is the whole rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
