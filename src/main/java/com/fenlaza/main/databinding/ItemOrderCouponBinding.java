package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Binding for item_order_coupon that exposes no child views, only the root held by the base class.
 */
public abstract class ItemOrderCouponBinding extends ViewDataBinding {
  protected ItemOrderCouponBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ItemOrderCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrderCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<ItemOrderCouponBinding>inflateInternal(inflater, R.layout.item_order_coupon, root, attachToRoot, component);
  }

  public static ItemOrderCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrderCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are not applied when the view is created.
    return ViewDataBinding.<ItemOrderCouponBinding>inflateInternal(inflater, R.layout.item_order_coupon, null, false, component);
  }

  public static ItemOrderCouponBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrderCouponBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_order_coupon layout, or the result is not this type.
    return (ItemOrderCouponBinding)bind(component, view, R.layout.item_order_coupon);
  }
}
