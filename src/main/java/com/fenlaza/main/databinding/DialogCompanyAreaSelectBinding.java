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
 * Typed entry point for dialog_company_area_select. The inflate and bind methods all resolve to
 * that layout id.
 */
public abstract class DialogCompanyAreaSelectBinding extends ViewDataBinding {
  protected DialogCompanyAreaSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static DialogCompanyAreaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCompanyAreaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCompanyAreaSelectBinding>inflateInternal(inflater, R.layout.dialog_company_area_select, root, attachToRoot, component);
  }

  public static DialogCompanyAreaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the detached inflate with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCompanyAreaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the root comes back detached, without layout params from a
    // parent.
    return ViewDataBinding.<DialogCompanyAreaSelectBinding>inflateInternal(inflater, R.layout.dialog_company_area_select, null, false, component);
  }

  public static DialogCompanyAreaSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCompanyAreaSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCompanyAreaSelectBinding)bind(component, view, R.layout.dialog_company_area_select);
  }
}
