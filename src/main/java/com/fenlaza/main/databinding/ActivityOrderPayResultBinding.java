/*
 * Gives typed access to the eight views of the activity_order_pay_result layout, with the root
 * ConstraintLayout held in orderPayParent. It also provides static factories that inflate the
 * layout or attach to an existing view tree. Inflate overloads route to
 * ViewDataBinding.inflateInternal and bind overloads route to ViewDataBinding.bind, each with
 * R.layout.activity_order_pay_result. The library then builds the subclass it has for that layout,
 * which fills the fields through the protected constructor.
 */
package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlaza.main.R;

public abstract class ActivityOrderPayResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBackTop;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View ivBgBottom;

  @NonNull
  public final ConstraintLayout orderPayParent;

  @NonNull
  public final ImageView resultBackHeader;

  @NonNull
  public final ImageView resultBackIcon;

  @NonNull
  public final FrameLayout resultBackLayout;

  @NonNull
  public final FrameLayout resultBackTitleLayout;

  @NonNull
  public final RecyclerView rvGoods;

  /**
   * Stores each argument as given. The parameter order is the contract with the subclass that
   * supplies the values.
   */
  protected ActivityOrderPayResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBackTop, View ivBgBottom, ConstraintLayout orderPayParent,
      ImageView resultBackHeader, ImageView resultBackIcon, FrameLayout resultBackLayout,
      FrameLayout resultBackTitleLayout, RecyclerView rvGoods) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackTop = ivBackTop;
    this.ivBgBottom = ivBgBottom;
    this.orderPayParent = orderPayParent;
    this.resultBackHeader = resultBackHeader;
    this.resultBackIcon = resultBackIcon;
    this.resultBackLayout = resultBackLayout;
    this.resultBackTitleLayout = resultBackTitleLayout;
    this.rvGoods = rvGoods;
  }

  @NonNull
  public static ActivityOrderPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component. With attachToRoot true, the new root is added to root during
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOrderPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderPayResultBinding>inflateInternal(inflater, R.layout.activity_order_pay_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrderPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOrderPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach give a detached root with no layout parameters derived from a
    // parent.
    return ViewDataBinding.<ActivityOrderPayResultBinding>inflateInternal(inflater, R.layout.activity_order_pay_result, null, false, component);
  }

  @NonNull
  public static ActivityOrderPayResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOrderPayResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an already inflated view by layout id and casts it to this type.
    return (ActivityOrderPayResultBinding)bind(component, view, R.layout.activity_order_pay_result);
  }
}
