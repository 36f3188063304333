/*
 * Holds final references to sixteen views of the activity_route_plan layout, including a
 * DragUpDownLinearLayout from this app's views package, a map view, and image, layout and text
 * views. It exposes static factories that return the binding. The inflate overloads go through
 * ViewDataBinding.inflateInternal and the bind overloads through ViewDataBinding.bind, both keyed
 * by R.layout.activity_route_plan. The object returned is therefore whatever binding subclass the
 * library has for that layout, built through the protected constructor. Factories without a
 * component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;
import com.fenlaza.main.views.DragUpDownLinearLayout;
import com.tencent.tencentmap.mapsdk.maps.MapView;

public abstract class ActivityRoutePlanBinding extends ViewDataBinding {
  /**
   * Typed as DragUpDownLinearLayout, so that class's own methods can be called without a cast.
   */
  @NonNull
  public final DragUpDownLinearLayout dragDown;

  @NonNull
  public final ImageView imgvCheck;

  @NonNull
  public final ImageView ivCloseLucheng;

  @NonNull
  public final ImageView ivCloseMethod;

  @NonNull
  public final ImageView ivCloseShixiao;

  @NonNull
  public final LinearLayout llMethod;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout relaContainer;

  @NonNull
  public final RelativeLayout relaSmallTask;

  @NonNull
  public final RelativeLayout relaTipsBottom;

  @NonNull
  public final RelativeLayout relaTipsFengxian;

  @NonNull
  public final RelativeLayout relaTipsShixiao;

  @NonNull
  public final RelativeLayout relaTop;

  @NonNull
  public final RelativeLayout rlyBarBack;

  @NonNull
  public final TextView tvMethodDesc;

  @NonNull
  public final TextView tvStopTask;

  /**
   * Each argument lands in the field of the same name. The fields are final, so they are set once
   * here and never reassigned.
   */
  protected ActivityRoutePlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DragUpDownLinearLayout dragDown, ImageView imgvCheck, ImageView ivCloseLucheng,
      ImageView ivCloseMethod, ImageView ivCloseShixiao, LinearLayout llMethod, MapView mapView,
      RelativeLayout relaContainer, RelativeLayout relaSmallTask, RelativeLayout relaTipsBottom,
      RelativeLayout relaTipsFengxian, RelativeLayout relaTipsShixiao, RelativeLayout relaTop,
      RelativeLayout rlyBarBack, TextView tvMethodDesc, TextView tvStopTask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragDown = dragDown;
    this.imgvCheck = imgvCheck;
    this.ivCloseLucheng = ivCloseLucheng;
    this.ivCloseMethod = ivCloseMethod;
    this.ivCloseShixiao = ivCloseShixiao;
    this.llMethod = llMethod;
    this.mapView = mapView;
    this.relaContainer = relaContainer;
    this.relaSmallTask = relaSmallTask;
    this.relaTipsBottom = relaTipsBottom;
    this.relaTipsFengxian = relaTipsFengxian;
    this.relaTipsShixiao = relaTipsShixiao;
    this.relaTop = relaTop;
    this.rlyBarBack = rlyBarBack;
    this.tvMethodDesc = tvMethodDesc;
    this.tvStopTask = tvStopTask;
  }

  @NonNull
  public static ActivityRoutePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters and
    // the root view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRoutePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_route_plan and returns the binding registered for that
    // layout id.
    return ViewDataBinding.<ActivityRoutePlanBinding>inflateInternal(inflater, R.layout.activity_route_plan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRoutePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRoutePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the root comes back detached and without layout parameters
    // derived from a parent.
    return ViewDataBinding.<ActivityRoutePlanBinding>inflateInternal(inflater, R.layout.activity_route_plan, null, false, component);
  }

  @NonNull
  public static ActivityRoutePlanBinding bind(@NonNull View view) {
    // Wraps an already inflated activity_route_plan view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRoutePlanBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding by layout id. The cast holds only if that id maps
    // to this type.
    return (ActivityRoutePlanBinding)bind(component, view, R.layout.activity_route_plan);
  }
}
