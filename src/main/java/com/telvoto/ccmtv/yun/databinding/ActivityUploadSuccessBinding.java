/*
 * Binds the activity_upload_success layout to three typed view fields: a back image and two text
 * views. Every inflate and bind overload ends in one of the deprecated variants that take the
 * binding component as a plain Object. Those variants hand off to ViewDataBinding's
 * inflateInternal or bind, using this layout's resource id. The overloads without a component pass
 * DataBindingUtil's default component, and a subclass supplies the already-found views through the
 * protected constructor.
 */
package com.telvoto.ccmtv.yun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvoto.ccmtv.yun.R;

public abstract class ActivityUploadSuccessBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivFinishBack2;
  @NonNull
  public final android.widget.TextView tvManage2;
  @NonNull
  public final android.widget.TextView tvUploadAgain2;

  /**
   * The fields are final and set only here, so a binding keeps the exact views it was created with
   * for its whole life.
   */
  protected ActivityUploadSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivFinishBack2,
      android.widget.TextView tvManage2,
      android.widget.TextView tvUploadAgain2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFinishBack2 = ivFinishBack2;
    this.tvManage2 = tvManage2;
    this.tvUploadAgain2 = tvUploadAgain2;
  }

  @NonNull
  public static ActivityUploadSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the inflated root stays detached and the
    // caller must place it, for example with setContentView.
    return ViewDataBinding.<ActivityUploadSuccessBinding>inflateInternal(inflater, R.layout.activity_upload_success, null, false, component);
  }

  @NonNull
  public static ActivityUploadSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadSuccessBinding>inflateInternal(inflater, R.layout.activity_upload_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityUploadSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of activity_upload_success; bind looks up the binding
    // class from that layout id.
    return (ActivityUploadSuccessBinding)bind(component, view, R.layout.activity_upload_success);
  }
}
