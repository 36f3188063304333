/*
 * Concrete binding for item_goods_list that finds all eighteen id-bearing views in one mapBindings
 * pass and hands them to the parent constructor. A static table gives each id a slot from 1 to 18,
 * and slot 0 is the root LinearLayout. Nothing in the layout is bound, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a one-bit dirty flag.
 */
package com.fenlaza.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

public class ItemGoodsListBindingImpl extends ItemGoodsListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each slot number must equal the bindings index the constructor reads; for example,
        // ll_daohang is put at 17 and bindings[17] becomes llDaohang. Changing a number here
        // without changing the constructor would hand a field the wrong view or make its cast
        // fail.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_left_40, 1);
        sViewsWithIds.put(R.id.view_left_15, 2);
        sViewsWithIds.put(R.id.ll_bg, 3);
        sViewsWithIds.put(R.id.tv_order_sn, 4);
        sViewsWithIds.put(R.id.ll_check, 5);
        sViewsWithIds.put(R.id.imgv_check, 6);
        sViewsWithIds.put(R.id.imgv_type, 7);
        sViewsWithIds.put(R.id.tv_store, 8);
        sViewsWithIds.put(R.id.ll_chaoshi, 9);
        sViewsWithIds.put(R.id.tv_status, 10);
        sViewsWithIds.put(R.id.tv_time, 11);
        sViewsWithIds.put(R.id.tv_day_start, 12);
        sViewsWithIds.put(R.id.tv_time_start, 13);
        sViewsWithIds.put(R.id.tv_day_end, 14);
        sViewsWithIds.put(R.id.tv_time_end, 15);
        sViewsWithIds.put(R.id.tv_juli, 16);
        sViewsWithIds.put(R.id.ll_daohang, 17);
        sViewsWithIds.put(R.id.view_right_40, 18);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemGoodsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots are needed: 18 mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemGoodsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Arguments follow the parent's alphabetical parameter order, so the
        // indexes are out of sequence; for example, imgvCheck is first and comes from slot 6,
        // while viewLeft40 is second to last and comes from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind or lookup from that view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the whole layout dirty, and requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // After construction the flag is 1 from invalidateAll, so a new binding reports
            // pending work until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; with nothing to apply, leaving it set would
            // keep hasPendingBindings true.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
