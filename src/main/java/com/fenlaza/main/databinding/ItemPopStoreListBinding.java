package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Binding for item_pop_store_list. The two view fields are assigned once and are non-null when
 * built from the layout.
 */
public abstract class ItemPopStoreListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvDingwei;

  @NonNull
  public final TextView tvContent;

  /**
   * imgvDingwei comes before tvContent here, which is the reverse of their slot numbers. The
   * subclass must pass slot 2 first, then slot 1.
   */
  protected ItemPopStoreListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvDingwei, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvDingwei = imgvDingwei;
    this.tvContent = tvContent;
  }

  public static ItemPopStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPopStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. With true, the view is added to
    // root.
    return ViewDataBinding.<ItemPopStoreListBinding>inflateInternal(inflater, R.layout.item_pop_store_list, root, attachToRoot, component);
  }

  public static ItemPopStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPopStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout_ attributes are not applied.
    return ViewDataBinding.<ItemPopStoreListBinding>inflateInternal(inflater, R.layout.item_pop_store_list, null, false, component);
  }

  public static ItemPopStoreListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPopStoreListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_pop_store_list layout for the cast to succeed.
    return (ItemPopStoreListBinding)bind(component, view, R.layout.item_pop_store_list);
  }
}
