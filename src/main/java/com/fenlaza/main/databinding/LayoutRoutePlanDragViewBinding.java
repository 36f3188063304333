package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlaza.main.R;

/**
 * Binding for layout_route_plan_drag_view. Its nine view fields are assigned once and are non-null
 * when built from the layout.
 */
public abstract class LayoutRoutePlanDragViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvTypeDistance;

  @NonNull
  public final ImageView imgvTypeTime;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RelativeLayout relaTypeDistance;

  @NonNull
  public final RelativeLayout relaTypeTime;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTypeDistance;

  @NonNull
  public final TextView tvTypeTime;

  @NonNull
  public final View viewHolder;

  /**
   * The parameters are in alphabetical field order, not layout order. A caller must pass each view
   * in this exact order, or views of the same type end up in the wrong fields without any error.
   */
  protected LayoutRoutePlanDragViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvTypeDistance, ImageView imgvTypeTime, RecyclerView recy,
      RelativeLayout relaTypeDistance, RelativeLayout relaTypeTime, TextView tvEdit,
      TextView tvTypeDistance, TextView tvTypeTime, View viewHolder) {
    // Local field count is passed through. Subclasses give 0 when nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvTypeDistance = imgvTypeDistance;
    this.imgvTypeTime = imgvTypeTime;
    this.recy = recy;
    this.relaTypeDistance = relaTypeDistance;
    this.relaTypeTime = relaTypeTime;
    this.tvEdit = tvEdit;
    this.tvTypeDistance = tvTypeDistance;
    this.tvTypeTime = tvTypeTime;
    this.viewHolder = viewHolder;
  }

  public static LayoutRoutePlanDragViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRoutePlanDragViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. With true, the view is added to
    // root.
    return ViewDataBinding.<LayoutRoutePlanDragViewBinding>inflateInternal(inflater, R.layout.layout_route_plan_drag_view, root, attachToRoot, component);
  }

  public static LayoutRoutePlanDragViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRoutePlanDragViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are ignored during inflation.
    return ViewDataBinding.<LayoutRoutePlanDragViewBinding>inflateInternal(inflater, R.layout.layout_route_plan_drag_view, null, false, component);
  }

  public static LayoutRoutePlanDragViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRoutePlanDragViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_route_plan_drag_view layout for this cast to hold.
    return (LayoutRoutePlanDragViewBinding)bind(component, view, R.layout.layout_route_plan_drag_view);
  }
}
