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
 * Holder for popup_kill_appoint_success. No child views are exposed.
 */
public abstract class PopupKillAppointSuccessBinding extends ViewDataBinding {
  protected PopupKillAppointSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component. The caller attaches the root when attachToRoot is false.
   */
  public static PopupKillAppointSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupKillAppointSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupKillAppointSuccessBinding>inflateInternal(inflater, R.layout.popup_kill_appoint_success, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attach.
   */
  public static PopupKillAppointSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupKillAppointSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopupKillAppointSuccessBinding>inflateInternal(inflater, R.layout.popup_kill_appoint_success, null, false, component);
  }

  /**
   * Binds by the popup_kill_appoint_success layout id, so views from other layouts do not match.
   */
  public static PopupKillAppointSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupKillAppointSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupKillAppointSuccessBinding)bind(component, view, R.layout.popup_kill_appoint_success);
  }
}
