package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Binding for main_activity_main. It exposes the three buttons, which are assigned once and are
 * non-null when built from the layout.
 */
public abstract class MainActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button bt;

  @NonNull
  public final Button btTaro;

  @NonNull
  public final Button btTaroLogin;

  /**
   * Buttons are passed as bt, btTaro, btTaroLogin. Since all three are the same type, a wrong
   * order compiles and runs but swaps which button each field holds.
   */
  protected MainActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bt, Button btTaro, Button btTaroLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bt = bt;
    this.btTaro = btTaro;
    this.btTaroLogin = btTaroLogin;
  }

  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. With true, the view is added to
    // root.
    return ViewDataBinding.<MainActivityMainBinding>inflateInternal(inflater, R.layout.main_activity_main, root, attachToRoot, component);
  }

  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes are not applied at inflation.
    return ViewDataBinding.<MainActivityMainBinding>inflateInternal(inflater, R.layout.main_activity_main, null, false, component);
  }

  public static MainActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a main_activity_main layout for the cast to succeed.
    return (MainActivityMainBinding)bind(component, view, R.layout.main_activity_main);
  }
}
