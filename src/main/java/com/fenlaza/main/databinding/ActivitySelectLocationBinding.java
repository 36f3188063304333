package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlaza.main.R;
import com.tencent.tencentmap.mapsdk.maps.MapView;

/**
 * View references for activity_select_location. Each field is a view with an id and is set once in
 * the constructor.
 */
public abstract class ActivitySelectLocationBinding extends ViewDataBinding {
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RelativeLayout relaSearch;

  @NonNull
  public final RelativeLayout rlyBarBack;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressDetail;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvSn;

  protected ActivitySelectLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapView mapView, RecyclerView recy, RelativeLayout relaSearch, RelativeLayout rlyBarBack,
      TextView tvAddress, TextView tvAddressDetail, TextView tvCity, TextView tvSn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapView = mapView;
    this.recy = recy;
    this.relaSearch = relaSearch;
    this.rlyBarBack = rlyBarBack;
    this.tvAddress = tvAddress;
    this.tvAddressDetail = tvAddressDetail;
    this.tvCity = tvCity;
    this.tvSn = tvSn;
  }

  /**
   * Inflates with the default binding component.
   */
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload takes an explicit component instead of the default one.
   */
  @Deprecated
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectLocationBinding>inflateInternal(inflater, R.layout.activity_select_location, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent. The caller attaches the root.
   */
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectLocationBinding>inflateInternal(inflater, R.layout.activity_select_location, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_select_location, using the default component.
   */
  public static ActivitySelectLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectLocationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectLocationBinding)bind(component, view, R.layout.activity_select_location);
  }
}
