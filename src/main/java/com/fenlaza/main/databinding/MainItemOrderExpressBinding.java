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
 * Holder for main_item_order_express. It exposes no view fields, only the root through the base
 * class.
 */
public abstract class MainItemOrderExpressBinding extends ViewDataBinding {
  protected MainItemOrderExpressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component. The caller attaches the root when attachToRoot is false.
   */
  public static MainItemOrderExpressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainItemOrderExpressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainItemOrderExpressBinding>inflateInternal(inflater, R.layout.main_item_order_express, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout params stay unresolved until the view is added
   * somewhere.
   */
  public static MainItemOrderExpressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainItemOrderExpressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainItemOrderExpressBinding>inflateInternal(inflater, R.layout.main_item_order_express, null, false, component);
  }

  /**
   * The view must come from main_item_order_express, since the lookup is keyed by that layout id.
   */
  public static MainItemOrderExpressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainItemOrderExpressBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainItemOrderExpressBinding)bind(component, view, R.layout.main_item_order_express);
  }
}
