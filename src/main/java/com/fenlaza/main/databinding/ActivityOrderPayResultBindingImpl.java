/*
 * Concrete binding for the order pay result layout, which declares no variables. The public
 * constructor maps views into an 8-slot array, and the private one casts them into the parent's
 * fields, then tags the root and calls invalidateAll. After that, the only state is mDirtyFlags,
 * guarded by this object's lock. executeBindings has nothing to push to views and just clears it.
 */
package com.fenlaza.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

public class ActivityOrderPayResultBindingImpl extends ActivityOrderPayResultBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each value is a view's slot in the bindings array. The root takes slot 0, which is why the
    // table starts at 1 and mapBindings is given a size of 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.result_back_header, 1);
    sViewsWithIds.put(R.id.ivBgBottom, 2);
    sViewsWithIds.put(R.id.result_back_title_layout, 3);
    sViewsWithIds.put(R.id.result_back_layout, 4);
    sViewsWithIds.put(R.id.result_back_icon, 5);
    sViewsWithIds.put(R.id.rvGoods, 6);
    sViewsWithIds.put(R.id.iv_back_top, 7);
  }

  public ActivityOrderPayResultBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityOrderPayResultBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[0], the root, becomes orderPayParent, and the rest are picked by the numbers in the
    // table. For example, iv_back_top at slot 7 becomes ivBackTop.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[7]
        , (android.view.View) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        );
    this.orderPayParent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Called from the constructor, so a fresh binding reports pending bindings (flags 1) until
        // executeBindings sets them to 0.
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
