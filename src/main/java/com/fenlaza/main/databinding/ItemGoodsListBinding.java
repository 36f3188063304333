/*
 * Holds typed references to the eighteen views of the item_goods_list layout: two ImageViews, four
 * LinearLayouts, nine TextViews and three plain Views. The fields are final and are set once by
 * the protected constructor, which a concrete subclass calls with the views it has found. Static
 * inflate and bind methods are how callers obtain an instance. The overloads without a component
 * fetch DataBindingUtil's default component and forward to deprecated overloads that give the
 * layout id to ViewDataBinding.
 */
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

public abstract class ItemGoodsListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvCheck;

  @NonNull
  public final ImageView imgvType;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final LinearLayout llChaoshi;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final LinearLayout llDaohang;

  @NonNull
  public final TextView tvDayEnd;

  @NonNull
  public final TextView tvDayStart;

  @NonNull
  public final TextView tvJuli;

  @NonNull
  public final TextView tvOrderSn;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final View viewLeft15;

  @NonNull
  public final View viewLeft40;

  @NonNull
  public final View viewRight40;

  /**
   * Parameters are in alphabetical field order, not layout order, and the subclass must pass its
   * slots in exactly this order. With nine TextView parameters, a swap such as tvTimeStart for
   * tvTimeEnd still compiles but puts the text in the wrong view.
   */
  protected ItemGoodsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvCheck, ImageView imgvType, LinearLayout llBg, LinearLayout llChaoshi,
      LinearLayout llCheck, LinearLayout llDaohang, TextView tvDayEnd, TextView tvDayStart,
      TextView tvJuli, TextView tvOrderSn, TextView tvStatus, TextView tvStore, TextView tvTime,
      TextView tvTimeEnd, TextView tvTimeStart, View viewLeft15, View viewLeft40,
      View viewRight40) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvCheck = imgvCheck;
    this.imgvType = imgvType;
    this.llBg = llBg;
    this.llChaoshi = llChaoshi;
    this.llCheck = llCheck;
    this.llDaohang = llDaohang;
    this.tvDayEnd = tvDayEnd;
    this.tvDayStart = tvDayStart;
    this.tvJuli = tvJuli;
    this.tvOrderSn = tvOrderSn;
    this.tvStatus = tvStatus;
    this.tvStore = tvStore;
    this.tvTime = tvTime;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
    this.viewLeft15 = viewLeft15;
    this.viewLeft40 = viewLeft40;
    this.viewRight40 = viewRight40;
  }

  @NonNull
  public static ItemGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives the inflated view its layout parameters and, when attachToRoot is true, takes it
    // as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_goods_list and returns the binding built for it.
    return ViewDataBinding.<ItemGoodsListBinding>inflateInternal(inflater, R.layout.item_goods_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the view stays detached and its root layout parameters are
    // dropped.
    return ViewDataBinding.<ItemGoodsListBinding>inflateInternal(inflater, R.layout.item_goods_list, null, false, component);
  }

  /**
   * For a view already inflated from item_goods_list; uses the default component.
   */
  public static ItemGoodsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGoodsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from item_goods_list.
    return (ItemGoodsListBinding)bind(component, view, R.layout.item_goods_list);
  }
}
