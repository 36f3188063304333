package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Base binding for R.layout.popup_store_info. Every field is a non-null view from that layout, so
 * a view id removed from the layout also removes its field here.
 */
public abstract class PopupStoreInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvMap;

  @NonNull
  public final ImageView imgvPhone;

  @NonNull
  public final LinearLayout lyContent;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvJuli;

  @NonNull
  public final TextView tvNumIng;

  @NonNull
  public final TextView tvNumWait;

  @NonNull
  public final TextView tvPackage;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreName;

  /**
   * Only the layout's binding implementation calls this. The view arguments follow the field
   * order, and _localFieldCount is passed through to ViewDataBinding.
   */
  protected PopupStoreInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvMap, ImageView imgvPhone, LinearLayout lyContent, TextView tvClose,
      TextView tvJuli, TextView tvNumIng, TextView tvNumWait, TextView tvPackage,
      TextView tvStoreAddress, TextView tvStoreName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvMap = imgvMap;
    this.imgvPhone = imgvPhone;
    this.lyContent = lyContent;
    this.tvClose = tvClose;
    this.tvJuli = tvJuli;
    this.tvNumIng = tvNumIng;
    this.tvNumWait = tvNumWait;
    this.tvPackage = tvPackage;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreName = tvStoreName;
  }

  /**
   * With attachToRoot true, the inflated view is also added to root. With false, root only
   * supplies layout params.
   */
  public static PopupStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component overload is deprecated. Prefer the overloads above, which use the default
   * binding component.
   */
  @Deprecated
  public static PopupStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupStoreInfoBinding>inflateInternal(inflater, R.layout.popup_store_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add binding.getRoot()
   * itself.
   */
  public static PopupStoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopupStoreInfoBinding>inflateInternal(inflater, R.layout.popup_store_info, null, false, component);
  }

  /**
   * The view must be the root of an inflated popup_store_info layout, or the cast below fails.
   */
  public static PopupStoreInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupStoreInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupStoreInfoBinding)bind(component, view, R.layout.popup_store_info);
  }
}
