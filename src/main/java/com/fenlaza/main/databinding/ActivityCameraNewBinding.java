/*
 * Exposes typed references to the views of the activity_camera_new layout, together with the
 * static factories that produce them. Every inflate overload ends in
 * ViewDataBinding.inflateInternal and every bind overload ends in ViewDataBinding.bind, both keyed
 * by R.layout.activity_camera_new. The library builds the binding class it has for that layout,
 * such as ActivityCameraNewBindingImpl, which fills these fields through the protected
 * constructor. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() themselves.
 */
package com.fenlaza.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.androids.cameraview.CameraView;
import com.fenlaza.main.R;

public abstract class ActivityCameraNewBinding extends ViewDataBinding {
  @NonNull
  public final CameraView cameraview;

  @NonNull
  public final ImageView imgvCover;

  @NonNull
  public final ImageView imgvPic;

  @NonNull
  public final ImageView imgvTakePhoto;

  @NonNull
  public final RelativeLayout relaBottom;

  @NonNull
  public final RelativeLayout relaContainer;

  @NonNull
  public final TextView tvAgain;

  @NonNull
  public final TextView tvBtUpload;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final View viewPopSeat;

  /**
   * Each view argument is stored unchanged in its final field. _localFieldCount goes to
   * ViewDataBinding as the number of observable objects the binding tracks, and the Impl passes 0.
   */
  protected ActivityCameraNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CameraView cameraview, ImageView imgvCover, ImageView imgvPic, ImageView imgvTakePhoto,
      RelativeLayout relaBottom, RelativeLayout relaContainer, TextView tvAgain, TextView tvBtUpload,
      TextView tvExit, View viewPopSeat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraview = cameraview;
    this.imgvCover = imgvCover;
    this.imgvPic = imgvPic;
    this.imgvTakePhoto = imgvTakePhoto;
    this.relaBottom = relaBottom;
    this.relaContainer = relaContainer;
    this.tvAgain = tvAgain;
    this.tvBtUpload = tvBtUpload;
    this.tvExit = tvExit;
    this.viewPopSeat = viewPopSeat;
  }

  @NonNull
  public static ActivityCameraNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the caller's parent. When attachToRoot is false, the parent only supplies
    // layout parameters and the returned root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCameraNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCameraNewBinding>inflateInternal(inflater, R.layout.activity_camera_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCameraNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCameraNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view is created detached and without layout
    // parameters from any parent.
    return ViewDataBinding.<ActivityCameraNewBinding>inflateInternal(inflater, R.layout.activity_camera_new, null, false, component);
  }

  @NonNull
  public static ActivityCameraNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCameraNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_camera_new. The cast relies on that layout id
    // resolving to this binding type.
    return (ActivityCameraNewBinding)bind(component, view, R.layout.activity_camera_new);
  }
}
