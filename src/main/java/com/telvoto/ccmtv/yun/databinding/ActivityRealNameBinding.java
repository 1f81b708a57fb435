/*
 * Holds typed handles to six views of the activity_real_name layout, together with the static
 * factories that produce them. The plain inflate and bind overloads pass DataBindingUtil's default
 * component to the deprecated Object-typed overloads. Those overloads call ViewDataBinding's
 * inflateInternal or bind with the layout id and return the concrete binding.
 */
package com.telvoto.ccmtv.yun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvoto.ccmtv.yun.R;

/**
 * The protected constructor sets each field once. The concrete binding calls it with views it has
 * already found in the tree.
 */
public abstract class ActivityRealNameBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivIdCard;
  @NonNull
  public final ImageView ivZige;
  @NonNull
  public final TextView tvAllClear;
  @NonNull
  public final CheckBox tvCheck;
  @NonNull
  public final TextView tvXieyiRealname;

  /**
   * The views arrive in alphabetical field order, not slot order. The subclass casts each slot
   * into the matching parameter.
   */
  protected ActivityRealNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivIdCard, ImageView ivZige, TextView tvAllClear, CheckBox tvCheck,
      TextView tvXieyiRealname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivIdCard = ivIdCard;
    this.ivZige = ivZige;
    this.tvAllClear = tvAllClear;
    this.tvCheck = tvCheck;
    this.tvXieyiRealname = tvXieyiRealname;
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attachment, so the caller must add the returned root to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRealNameBinding>inflateInternal(inflater, R.layout.activity_real_name, null, false, component);
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null, attachToRoot has no container to act on.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRealNameBinding>inflateInternal(inflater, R.layout.activity_real_name, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRealNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityRealNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding to create for view. The cast assumes view came from
    // this layout.
    return (ActivityRealNameBinding)bind(component, view, R.layout.activity_real_name);
  }
}
