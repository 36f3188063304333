/*
 * Holds typed references to the views of the dialog_privacy_hint_old layout, so callers can reach
 * them without calling findViewById. These are a title image and title text, a content text, six
 * text views inside a scroll view, and two bottom containers that each hold an agree and a cancel
 * button. Every view field is final and is set once by the protected constructor, which a concrete
 * subclass calls after it has located the views. The static inflate and bind methods are the entry
 * points. The overloads without a component fetch DataBindingUtil's default component and forward
 * to the deprecated overloads, which hand the layout id to ViewDataBinding's inflateInternal or
 * bind.
 */
package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

public abstract class DialogPrivacyHintOldBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnHorizontalAgree;

  @NonNull
  public final TextView btnHorizontalCancel;

  @NonNull
  public final TextView btnVerticalAgree;

  @NonNull
  public final TextView btnVerticalCancel;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayoutCompat llHorizontalBottomParent;

  @NonNull
  public final LinearLayoutCompat llVerticalBottomParent;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvScroll1;

  @NonNull
  public final TextView tvScroll2;

  @NonNull
  public final TextView tvScroll3;

  @NonNull
  public final TextView tvScroll4;

  @NonNull
  public final TextView tvScroll5;

  @NonNull
  public final TextView tvScroll6;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters come in alphabetical order of field name, not layout order, and the subclass must
   * pass its views in exactly this order. Twelve of them are TextView, so a swapped argument still
   * compiles but wires the wrong view to the field. _localFieldCount is the number of observed
   * fields and is handed unchanged to ViewDataBinding.
   */
  protected DialogPrivacyHintOldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnHorizontalAgree, TextView btnHorizontalCancel, TextView btnVerticalAgree,
      TextView btnVerticalCancel, ImageView ivTitle, LinearLayoutCompat llHorizontalBottomParent,
      LinearLayoutCompat llVerticalBottomParent, ScrollView svContent, TextView tvContent,
      TextView tvScroll1, TextView tvScroll2, TextView tvScroll3, TextView tvScroll4,
      TextView tvScroll5, TextView tvScroll6, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHorizontalAgree = btnHorizontalAgree;
    this.btnHorizontalCancel = btnHorizontalCancel;
    this.btnVerticalAgree = btnVerticalAgree;
    this.btnVerticalCancel = btnVerticalCancel;
    this.ivTitle = ivTitle;
    this.llHorizontalBottomParent = llHorizontalBottomParent;
    this.llVerticalBottomParent = llVerticalBottomParent;
    this.svContent = svContent;
    this.tvContent = tvContent;
    this.tvScroll1 = tvScroll1;
    this.tvScroll2 = tvScroll2;
    this.tvScroll3 = tvScroll3;
    this.tvScroll4 = tvScroll4;
    this.tvScroll5 = tvScroll5;
    this.tvScroll6 = tvScroll6;
    this.tvTitle = tvTitle;
  }

  /**
   * root gives the inflated view its layout parameters and, when attachToRoot is true, also
   * receives it as a child.
   */
  @NonNull
  public static DialogPrivacyHintOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPrivacyHintOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the dialog_privacy_hint_old resource and returns the binding
    // created for that layout, typed as this class.
    return ViewDataBinding.<DialogPrivacyHintOldBinding>inflateInternal(inflater, R.layout.dialog_privacy_hint_old, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrivacyHintOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPrivacyHintOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view stays detached. LayoutInflater then
    // drops the layout's root layout parameters because no parent exists to build them, so the
    // caller must add the view itself.
    return ViewDataBinding.<DialogPrivacyHintOldBinding>inflateInternal(inflater, R.layout.dialog_privacy_hint_old, null, false, component);
  }

  /**
   * For a view already inflated from dialog_privacy_hint_old; uses the default component.
   */
  public static DialogPrivacyHintOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrivacyHintOldBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id and view; the cast holds only when the
    // view really came from this layout.
    return (DialogPrivacyHintOldBinding)bind(component, view, R.layout.dialog_privacy_hint_old);
  }
}
