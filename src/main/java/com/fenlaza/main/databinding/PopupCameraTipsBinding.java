package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Holder for popup_camera_tips. lyContent is the root itself, and tvTips is the only child with an
 * id.
 */
public abstract class PopupCameraTipsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyContent;

  @NonNull
  public final TextView tvTips;

  protected PopupCameraTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyContent, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyContent = lyContent;
    this.tvTips = tvTips;
  }

  /**
   * Default-component inflate. When attachToRoot is false, the caller must add the root.
   */
  public static PopupCameraTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupCameraTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupCameraTipsBinding>inflateInternal(inflater, R.layout.popup_camera_tips, root, attachToRoot, component);
  }

  /**
   * No parent and no attach are used, so the root's layout params stay unresolved.
   */
  public static PopupCameraTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupCameraTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopupCameraTipsBinding>inflateInternal(inflater, R.layout.popup_camera_tips, null, false, component);
  }

  /**
   * The view must be the root of popup_camera_tips.
   */
  public static PopupCameraTipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupCameraTipsBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupCameraTipsBinding)bind(component, view, R.layout.popup_camera_tips);
  }
}
