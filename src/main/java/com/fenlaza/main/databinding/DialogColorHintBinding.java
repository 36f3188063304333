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
 * The dialog_color_hint layout has no views with ids, so this binding exposes only the root.
 */
public abstract class DialogColorHintBinding extends ViewDataBinding {
  protected DialogColorHintBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Inflates with the default binding component.
   */
  public static DialogColorHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogColorHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogColorHintBinding>inflateInternal(inflater, R.layout.dialog_color_hint, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent. The caller attaches the root.
   */
  public static DialogColorHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogColorHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogColorHintBinding>inflateInternal(inflater, R.layout.dialog_color_hint, null, false, component);
  }

  /**
   * Binds a view already inflated from dialog_color_hint, using the default component.
   */
  public static DialogColorHintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogColorHintBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogColorHintBinding)bind(component, view, R.layout.dialog_color_hint);
  }
}
