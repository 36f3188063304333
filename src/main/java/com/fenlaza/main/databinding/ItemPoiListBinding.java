package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Binding for item_poi_list. The three view fields are set once in the constructor and are never
 * null when built from the layout.
 */
public abstract class ItemPoiListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDaohang;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order is fixed. A subclass passes each view cast from its slot in that order, so
   * reordering here means reordering every caller.
   */
  protected ItemPoiListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDaohang, TextView tvAddress, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDaohang = llDaohang;
    this.tvAddress = tvAddress;
    this.tvTitle = tvTitle;
  }

  public static ItemPoiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPoiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added.
    return ViewDataBinding.<ItemPoiListBinding>inflateInternal(inflater, R.layout.item_poi_list, root, attachToRoot, component);
  }

  public static ItemPoiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPoiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes are ignored at inflation.
    return ViewDataBinding.<ItemPoiListBinding>inflateInternal(inflater, R.layout.item_poi_list, null, false, component);
  }

  public static ItemPoiListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPoiListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_poi_list layout for the cast to hold.
    return (ItemPoiListBinding)bind(component, view, R.layout.item_poi_list);
  }
}
