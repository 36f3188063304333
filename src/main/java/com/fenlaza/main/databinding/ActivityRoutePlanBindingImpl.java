package com.fenlaza.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Binding for the route plan layout with no variables. It holds only view references and no bound
 * expressions.
 */
public class ActivityRoutePlanBindingImpl extends ActivityRoutePlanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so these
        // numbers must match the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapView, 1);
        sViewsWithIds.put(R.id.rela_top, 2);
        sViewsWithIds.put(R.id.rly_bar_back, 3);
        sViewsWithIds.put(R.id.rela_tips_bottom, 4);
        sViewsWithIds.put(R.id.ll_method, 5);
        sViewsWithIds.put(R.id.tv_method_desc, 6);
        sViewsWithIds.put(R.id.imgv_check, 7);
        sViewsWithIds.put(R.id.iv_close_method, 8);
        sViewsWithIds.put(R.id.rela_tips_shixiao, 9);
        sViewsWithIds.put(R.id.iv_close_shixiao, 10);
        sViewsWithIds.put(R.id.rela_tips_fengxian, 11);
        sViewsWithIds.put(R.id.iv_close_lucheng, 12);
        sViewsWithIds.put(R.id.rela_small_task, 13);
        sViewsWithIds.put(R.id.tv_stop_task, 14);
        sViewsWithIds.put(R.id.drag_down, 15);
    }

    public ActivityRoutePlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root plus the 15 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityRoutePlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fenlaza.main.views.DragUpDownLinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (com.tencent.tencentmap.mapsdk.maps.MapView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            );
        // The root's layout tag is cleared once mapping is done.
        this.relaContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit. Any nonzero value means a rebind is pending.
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
        // Nothing to bind. This only clears the dirty flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
