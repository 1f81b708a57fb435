/*
 * Holds typed references to the views of activity_upload_choose_keshi and provides inflate and
 * bind entry points that all resolve through ViewDataBinding with that layout id. The protected
 * constructor stores eight references once. Callers then use the fields, and reach the title bar
 * through the nested comTitle binding.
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

public abstract class ActivityUploadChooseKeshiBinding extends ViewDataBinding {
  /**
   * comTitle is the nested binding for the included title bar, not a View.
   */
  @NonNull
  public final com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding comTitle;
  @NonNull
  public final com.telvoto.baselibrary.widget.EmptyView emptyViewKeshi;
  @NonNull
  public final android.widget.EditText etKeywordKeshi;
  /**
   * keshiList, rlBigKeshi and rlSmallKeshi are three separate RecyclerViews, and each needs its
   * own adapter and layout manager before it shows anything.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView keshiList;
  @NonNull
  public final android.widget.LinearLayout llKeshi;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rlBigKeshi;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rlSmallKeshi;
  /**
   * The list sits inside a SmartRefreshLayout, so pull-to-refresh and load-more callbacks are set
   * on this field rather than on a RecyclerView.
   */
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartLayoutKeshi;

  /**
   * The count of observed local fields goes straight to the superclass; each view argument is kept
   * in its final field without checks.
   */
  protected ActivityUploadChooseKeshiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding comTitle,
      com.telvoto.baselibrary.widget.EmptyView emptyViewKeshi,
      android.widget.EditText etKeywordKeshi,
      androidx.recyclerview.widget.RecyclerView keshiList,
      android.widget.LinearLayout llKeshi,
      androidx.recyclerview.widget.RecyclerView rlBigKeshi,
      androidx.recyclerview.widget.RecyclerView rlSmallKeshi,
      com.scwang.smartrefresh.layout.SmartRefreshLayout smartLayoutKeshi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comTitle = comTitle;
    this.emptyViewKeshi = emptyViewKeshi;
    this.etKeywordKeshi = etKeywordKeshi;
    this.keshiList = keshiList;
    this.llKeshi = llKeshi;
    this.rlBigKeshi = rlBigKeshi;
    this.rlSmallKeshi = rlSmallKeshi;
    this.smartLayoutKeshi = smartLayoutKeshi;
  }

  @NonNull
  public static ActivityUploadChooseKeshiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the component comes from DataBindingUtil's default.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadChooseKeshiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The deprecated forms take the component as an Object and forward it unchanged.
    return ViewDataBinding.<ActivityUploadChooseKeshiBinding>inflateInternal(inflater, R.layout.activity_upload_choose_keshi, null, false, component);
  }

  @NonNull
  public static ActivityUploadChooseKeshiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a parent, the root's layout parameters come from it; attachToRoot decides whether the
    // root is added at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadChooseKeshiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadChooseKeshiBinding>inflateInternal(inflater, R.layout.activity_upload_choose_keshi, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadChooseKeshiBinding bind(@NonNull View view) {
    // For a view already inflated from activity_upload_choose_keshi.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityUploadChooseKeshiBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by layout id and casts the result.
    return (ActivityUploadChooseKeshiBinding)bind(component, view, R.layout.activity_upload_choose_keshi);
  }
}
