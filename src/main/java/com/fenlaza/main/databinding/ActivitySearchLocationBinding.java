package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlaza.main.R;

/**
 * View references for activity_search_location. Each field is a view with an id and is set once in
 * the constructor.
 */
public abstract class ActivitySearchLocationBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RelativeLayout rlyBarBack;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressDetail;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSn;

  protected ActivitySearchLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtSearch, RecyclerView recy, RelativeLayout rlyBarBack, TextView tvAddress,
      TextView tvAddressDetail, TextView tvCity, TextView tvSearch, TextView tvSn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtSearch = edtSearch;
    this.recy = recy;
    this.rlyBarBack = rlyBarBack;
    this.tvAddress = tvAddress;
    this.tvAddressDetail = tvAddressDetail;
    this.tvCity = tvCity;
    this.tvSearch = tvSearch;
    this.tvSn = tvSn;
  }

  /**
   * Inflates with the default binding component.
   */
  public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload takes an explicit component instead of the default one.
   */
  @Deprecated
  public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchLocationBinding>inflateInternal(inflater, R.layout.activity_search_location, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent. The caller attaches the root.
   */
  public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchLocationBinding>inflateInternal(inflater, R.layout.activity_search_location, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_search_location, using the default component.
   */
  public static ActivitySearchLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchLocationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySearchLocationBinding)bind(component, view, R.layout.activity_search_location);
  }
}
