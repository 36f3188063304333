/*
 * Holds final references to sixteen views of the activity_location_map layout, among them a map
 * view, a RecyclerView and several image and text views. It also offers static factories that
 * create the binding or attach it to existing views. Every inflate overload ends in
 * ViewDataBinding.inflateInternal and every bind overload ends in ViewDataBinding.bind, both keyed
 * by R.layout.activity_location_map. The library therefore builds the subclass it has for that
 * layout, which fills the fields through the protected constructor. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
 */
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
import com.tencent.tencentmap.mapsdk.maps.MapView;

public abstract class ActivityLocationMapBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvArrow;

  @NonNull
  public final ImageView imgvLine;

  @NonNull
  public final ImageView imgvRefresh;

  @NonNull
  public final ImageView imgvReturn;

  @NonNull
  public final ImageView imgvStoreDingwei;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout relaContainer;

  @NonNull
  public final RelativeLayout relaLine;

  @NonNull
  public final RelativeLayout relaStore;

  @NonNull
  public final RelativeLayout relaTop;

  @NonNull
  public final RelativeLayout rlyBarBack;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAddressArrival;

  @NonNull
  public final TextView tvAddressPackage;

  @NonNull
  public final TextView tvLineNum;

  @NonNull
  public final TextView tvStoreName;

  /**
   * Parameters arrive in the same order as the fields are declared. The subclass picks each one
   * from its bindings array by slot, so any reordering here must be matched there.
   */
  protected ActivityLocationMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvArrow, ImageView imgvLine, ImageView imgvRefresh, ImageView imgvReturn,
      ImageView imgvStoreDingwei, MapView mapView, RelativeLayout relaContainer,
      RelativeLayout relaLine, RelativeLayout relaStore, RelativeLayout relaTop,
      RelativeLayout rlyBarBack, RecyclerView rvList, TextView tvAddressArrival,
      TextView tvAddressPackage, TextView tvLineNum, TextView tvStoreName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvArrow = imgvArrow;
    this.imgvLine = imgvLine;
    this.imgvRefresh = imgvRefresh;
    this.imgvReturn = imgvReturn;
    this.imgvStoreDingwei = imgvStoreDingwei;
    this.mapView = mapView;
    this.relaContainer = relaContainer;
    this.relaLine = relaLine;
    this.relaStore = relaStore;
    this.relaTop = relaTop;
    this.rlyBarBack = rlyBarBack;
    this.rvList = rvList;
    this.tvAddressArrival = tvAddressArrival;
    this.tvAddressPackage = tvAddressPackage;
    this.tvLineNum = tvLineNum;
    this.tvStoreName = tvStoreName;
  }

  @NonNull
  public static ActivityLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. Whether the new root is added to root follows
    // attachToRoot, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_location_map and returns the binding registered
    // for it, typed by the explicit type argument.
    return ViewDataBinding.<ActivityLocationMapBinding>inflateInternal(inflater, R.layout.activity_location_map, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocationMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the root comes back detached and without layout
    // parameters derived from a parent.
    return ViewDataBinding.<ActivityLocationMapBinding>inflateInternal(inflater, R.layout.activity_location_map, null, false, component);
  }

  @NonNull
  public static ActivityLocationMapBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_location_map, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationMapBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding by layout id. The cast assumes that id maps to
    // this binding type.
    return (ActivityLocationMapBinding)bind(component, view, R.layout.activity_location_map);
  }
}
