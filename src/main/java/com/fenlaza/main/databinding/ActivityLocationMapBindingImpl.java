/*
 * Builds the location-map binding in one pass. mapBindings walks the root's view tree into a
 * 16-slot array using the id table below, and the private constructor casts each slot to the type
 * its field needs. The binding is then tied to the root and marked dirty. No variables or
 * observable fields exist, so binding work reduces to the mDirtyFlags long, which invalidateAll
 * sets to 1, executeBindings resets to 0 and hasPendingBindings tests under the same lock.
 */
package com.fenlaza.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

public class ActivityLocationMapBindingImpl extends ActivityLocationMapBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers 1 to 15 index the bindings array, and slot 0 holds the root. For example,
    // R.id.mapView lands at bindings[1], which is cast to the map view for the mapView field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mapView, 1);
    sViewsWithIds.put(R.id.rela_top, 2);
    sViewsWithIds.put(R.id.rly_bar_back, 3);
    sViewsWithIds.put(R.id.tv_address_arrival, 4);
    sViewsWithIds.put(R.id.tv_address_package, 5);
    sViewsWithIds.put(R.id.rela_store, 6);
    sViewsWithIds.put(R.id.tv_store_name, 7);
    sViewsWithIds.put(R.id.imgv_arrow, 8);
    sViewsWithIds.put(R.id.imgv_store_dingwei, 9);
    sViewsWithIds.put(R.id.rvList, 10);
    sViewsWithIds.put(R.id.imgv_refresh, 11);
    sViewsWithIds.put(R.id.imgv_return, 12);
    sViewsWithIds.put(R.id.rela_line, 13);
    sViewsWithIds.put(R.id.imgv_line, 14);
    sViewsWithIds.put(R.id.tv_line_num, 15);
  }

  public ActivityLocationMapBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private ActivityLocationMapBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent constructor's parameter order, not slot order, so bindings[8]
    // (imgv_arrow) comes first. A local field count of 0 means no observables are tracked.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[9]
        , (com.tencent.tencentmap.mapsdk.maps.MapView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[13]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[7]
        );
    // Removes the root's layout tag now that the view is mapped. setRootTag then stores this
    // binding on the root so it can be found from the view.
    this.relaContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones initial value with 1 and schedules a rebind, so hasPendingBindings
        // reads true until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
