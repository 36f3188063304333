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
 * Holder for main_title_bar. It has no view fields of its own.
 */
public abstract class MainTitleBarBinding extends ViewDataBinding {
  protected MainTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component. If attachToRoot is false, adding the root to the parent is left to
   * the caller.
   */
  public static MainTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainTitleBarBinding>inflateInternal(inflater, R.layout.main_title_bar, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root's layout params are not resolved.
   */
  public static MainTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainTitleBarBinding>inflateInternal(inflater, R.layout.main_title_bar, null, false, component);
  }

  /**
   * Looks the view up by the main_title_bar layout id and casts the result.
   */
  public static MainTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainTitleBarBinding)bind(component, view, R.layout.main_title_bar);
  }
}
