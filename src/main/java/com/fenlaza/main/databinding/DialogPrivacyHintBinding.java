package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

/**
 * Typed handle for dialog_privacy_hint, exposing tvContent, tvCancel and tvSure.
 */
public abstract class DialogPrivacyHintBinding extends ViewDataBinding {
  /**
   * Fields are final and assigned once in the constructor, so each stays bound to the same view.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSure;

  /**
   * Subclasses pass views by position, so the order tvCancel, tvContent, tvSure here must match
   * their super call.
   */
  protected DialogPrivacyHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel, TextView tvContent, TextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvSure = tvSure;
  }

  public static DialogPrivacyHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrivacyHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrivacyHintBinding>inflateInternal(inflater, R.layout.dialog_privacy_hint, root, attachToRoot, component);
  }

  public static DialogPrivacyHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrivacyHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root, and no parent layout params
    // are applied.
    return ViewDataBinding.<DialogPrivacyHintBinding>inflateInternal(inflater, R.layout.dialog_privacy_hint, null, false, component);
  }

  public static DialogPrivacyHintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrivacyHintBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPrivacyHintBinding)bind(component, view, R.layout.dialog_privacy_hint);
  }
}
