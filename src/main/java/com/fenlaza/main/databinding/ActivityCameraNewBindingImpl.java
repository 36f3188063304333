/*
 * Concrete binding for activity_camera_new. A single constructor pass locates the views, hands
 * them to the parent's typed fields and marks the binding dirty. No variables or observable fields
 * are bound, so the rebind cycle only toggles mDirtyFlags: invalidateAll sets it to 1 and
 * schedules a rebind, executeBindings clears it to 0, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.fenlaza.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

public class ActivityCameraNewBindingImpl extends ActivityCameraNewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array that mapBindings returns. Slot 0 holds the root,
    // so the ids start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cameraview, 1);
    sViewsWithIds.put(R.id.view_pop_seat, 2);
    sViewsWithIds.put(R.id.imgv_cover, 3);
    sViewsWithIds.put(R.id.imgv_pic, 4);
    sViewsWithIds.put(R.id.rela_bottom, 5);
    sViewsWithIds.put(R.id.tv_exit, 6);
    sViewsWithIds.put(R.id.imgv_take_photo, 7);
    sViewsWithIds.put(R.id.tv_bt_upload, 8);
    sViewsWithIds.put(R.id.tv_again, 9);
  }

  public ActivityCameraNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 10 is the nine mapped ids plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ActivityCameraNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.androids.cameraview.CameraView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[2]
        );
    // Clears the layout tag that let mapBindings place the root in slot 0. setRootTag then stores
    // this binding on the root view.
    this.relaContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The field starts with all bits set, but this call from the constructor replaces that
        // with 1, so hasPendingBindings is true until the first executeBindings.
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
    // Stores nothing and returns true for any variableId.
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
