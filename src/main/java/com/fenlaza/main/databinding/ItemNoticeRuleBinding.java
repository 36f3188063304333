/*
 * Holds typed references to the eighteen views of the item_notice_rule layout: three ImageViews,
 * two LinearLayouts, four RelativeLayouts, eight TextViews and one plain View. The final fields
 * are set once by the protected constructor from views that a subclass has located. Static inflate
 * and bind methods give callers an instance. Overloads without a component fetch DataBindingUtil's
 * default component and forward to deprecated overloads that pass R.layout.item_notice_rule to
 * ViewDataBinding.
 */
package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

public abstract class ItemNoticeRuleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvDel;

  @NonNull
  public final ImageView imgvDown;

  @NonNull
  public final ImageView imgvUp;

  @NonNull
  public final LinearLayout llDaohang;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RelativeLayout lyContent;

  @NonNull
  public final RelativeLayout relaSortBg;

  @NonNull
  public final RelativeLayout relaStatusBg;

  @NonNull
  public final RelativeLayout relaStatusTopBg;

  @NonNull
  public final TextView tvDayEnd;

  @NonNull
  public final TextView tvDayStart;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvSortWait;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final View viewLine;

  /**
   * Parameter order is alphabetical by field name and must match the subclass call exactly.
   * Same-typed neighbours, such as imgvDown and imgvUp or the four RelativeLayouts, would still
   * compile if swapped but would bind the wrong views.
   */
  protected ItemNoticeRuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvDel, ImageView imgvDown, ImageView imgvUp, LinearLayout llDaohang,
      LinearLayout llSort, RelativeLayout lyContent, RelativeLayout relaSortBg,
      RelativeLayout relaStatusBg, RelativeLayout relaStatusTopBg, TextView tvDayEnd,
      TextView tvDayStart, TextView tvSn, TextView tvSort, TextView tvSortWait, TextView tvStatus,
      TextView tvTimeEnd, TextView tvTimeStart, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvDel = imgvDel;
    this.imgvDown = imgvDown;
    this.imgvUp = imgvUp;
    this.llDaohang = llDaohang;
    this.llSort = llSort;
    this.lyContent = lyContent;
    this.relaSortBg = relaSortBg;
    this.relaStatusBg = relaStatusBg;
    this.relaStatusTopBg = relaStatusTopBg;
    this.tvDayEnd = tvDayEnd;
    this.tvDayStart = tvDayStart;
    this.tvSn = tvSn;
    this.tvSort = tvSort;
    this.tvSortWait = tvSortWait;
    this.tvStatus = tvStatus;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
    this.viewLine = viewLine;
  }

  @NonNull
  public static ItemNoticeRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters and receives the view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNoticeRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_notice_rule and returns the binding built for that layout.
    return ViewDataBinding.<ItemNoticeRuleBinding>inflateInternal(inflater, R.layout.item_notice_rule, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoticeRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component shortcut for inflating without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNoticeRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view stays detached and its root layout
    // parameters are dropped, so the caller must add it somewhere.
    return ViewDataBinding.<ItemNoticeRuleBinding>inflateInternal(inflater, R.layout.item_notice_rule, null, false, component);
  }

  /**
   * For a view already inflated from item_notice_rule; uses the default component.
   */
  public static ItemNoticeRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNoticeRuleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from item_notice_rule.
    return (ItemNoticeRuleBinding)bind(component, view, R.layout.item_notice_rule);
  }
}
