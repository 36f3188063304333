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
 * Typed handle for dialog_integral_hint_mine. Inflate and bind both resolve to that layout id.
 */
public abstract class DialogIntegralHintMineBinding extends ViewDataBinding {
  protected DialogIntegralHintMineBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static DialogIntegralHintMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogIntegralHintMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogIntegralHintMineBinding>inflateInternal(inflater, R.layout.dialog_integral_hint_mine, root, attachToRoot, component);
  }

  public static DialogIntegralHintMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogIntegralHintMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back without a parent, so parent layout params are not applied and the caller
    // must add it.
    return ViewDataBinding.<DialogIntegralHintMineBinding>inflateInternal(inflater, R.layout.dialog_integral_hint_mine, null, false, component);
  }

  public static DialogIntegralHintMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogIntegralHintMineBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogIntegralHintMineBinding)bind(component, view, R.layout.dialog_integral_hint_mine);
  }
}
