/*
 * Exposes the views of the activity_choose_hospital layout as final fields and offers static ways
 * to build or attach a binding for it. Each inflate or bind overload without a component argument
 * reads the default component from DataBindingUtil and forwards to its component-taking twin. That
 * twin inflates the layout through ViewDataBinding.inflateInternal, or binds an existing view by
 * layout id. The fields are filled once, through the protected constructor, by a subclass that has
 * located the views.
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

public abstract class ActivityChooseHospitalBinding extends ViewDataBinding {
  /**
   * Binding of the included common title bar layout, not a plain view; its views are reached
   * through this object.
   */
  @NonNull
  public final com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding comTitle;
  @NonNull
  public final com.telvoto.baselibrary.widget.EmptyView emptyViewHos;
  @NonNull
  public final android.widget.EditText etKeyword;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView hospitalList;
  @NonNull
  public final android.widget.LinearLayout llProviceCity;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rlBigKeshi;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rlSmallKeshi;
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartLayout;

  /**
   * Views arrive in a fixed parameter order, and several share a type, such as the three
   * RecyclerView slots. A subclass that swapped two of them would still compile but wire the wrong
   * list.
   */
  protected ActivityChooseHospitalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding comTitle,
      com.telvoto.baselibrary.widget.EmptyView emptyViewHos,
      android.widget.EditText etKeyword,
      androidx.recyclerview.widget.RecyclerView hospitalList,
      android.widget.LinearLayout llProviceCity,
      androidx.recyclerview.widget.RecyclerView rlBigKeshi,
      androidx.recyclerview.widget.RecyclerView rlSmallKeshi,
      com.scwang.smartrefresh.layout.SmartRefreshLayout smartLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comTitle = comTitle;
    this.emptyViewHos = emptyViewHos;
    this.etKeyword = etKeyword;
    this.hospitalList = hospitalList;
    this.llProviceCity = llProviceCity;
    this.rlBigKeshi = rlBigKeshi;
    this.rlSmallKeshi = rlSmallKeshi;
    this.smartLayout = smartLayout;
  }

  @NonNull
  public static ActivityChooseHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityChooseHospitalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the layout's root is inflated detached, and its
    // XML layout parameters are not resolved against any parent.
    return ViewDataBinding.<ActivityChooseHospitalBinding>inflateInternal(inflater, R.layout.activity_choose_hospital, null, false, component);
  }

  @NonNull
  public static ActivityChooseHospitalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityChooseHospitalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the inflated layout is also added to root.
    return ViewDataBinding.<ActivityChooseHospitalBinding>inflateInternal(inflater, R.layout.activity_choose_hospital, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChooseHospitalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityChooseHospitalBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_choose_hospital inflation; the layout id tells the
    // data binding mapper which binding class to create.
    return (ActivityChooseHospitalBinding)bind(component, view, R.layout.activity_choose_hospital);
  }
}
