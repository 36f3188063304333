/*
 * Declares the typed view holder for the store-list popup layout and exposes its root LinearLayout
 * and RecyclerView as final fields. Every inflate overload ends in inflateInternal with
 * R.layout.popup_store_list, and the bind overloads wrap a view that is already inflated. The
 * overloads without a component argument pass DataBindingUtil's default component.
 */
package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlaza.main.R;

public abstract class PopupStoreListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyContent;

  @NonNull
  public final RecyclerView recy;

  /**
   * Only subclasses construct this; the local field count goes to ViewDataBinding, and both views
   * are annotated as non-null.
   */
  protected PopupStoreListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyContent, RecyclerView recy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyContent = lyContent;
    this.recy = recy;
  }

  public static PopupStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; when it is false, root only
    // supplies layout parameters and may be null.
    return ViewDataBinding.<PopupStoreListBinding>inflateInternal(inflater, R.layout.popup_store_list, root, attachToRoot, component);
  }

  public static PopupStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned view is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<PopupStoreListBinding>inflateInternal(inflater, R.layout.popup_store_list, null, false, component);
  }

  public static PopupStoreListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupStoreListBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for popup_store_list; the cast assumes the view was inflated from that
    // layout.
    return (PopupStoreListBinding)bind(component, view, R.layout.popup_store_list);
  }
}
