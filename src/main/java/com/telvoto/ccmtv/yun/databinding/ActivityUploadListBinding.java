/*
 * Declares typed references to the views of activity_upload_list, plus inflate and bind methods
 * that reach them through ViewDataBinding with that layout id. The protected constructor sets six
 * final fields once. One of them, comTitle, is itself a binding for the included title bar.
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

public abstract class ActivityUploadListBinding extends ViewDataBinding {
  /**
   * A nested binding, not a View; the title bar's views are reached through its fields.
   */
  @NonNull
  public final com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding comTitle;
  @NonNull
  public final com.telvoto.baselibrary.widget.EmptyView emptyViewUpload;
  @NonNull
  public final com.donkingliang.labels.LabelsView myLabels;
  /**
   * A SwipeRecyclerView rather than the androidx RecyclerView, so its setup uses that library's
   * API.
   */
  @NonNull
  public final com.yanzhenjie.recyclerview.SwipeRecyclerView myRecyclerView;
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshUploadList;
  /**
   * A Material TabLayout, so tabs and listeners are added to it directly.
   */
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * Each view argument is kept unchanged in its final field; _localFieldCount goes to the
   * superclass.
   */
  protected ActivityUploadListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding comTitle,
      com.telvoto.baselibrary.widget.EmptyView emptyViewUpload,
      com.donkingliang.labels.LabelsView myLabels,
      com.yanzhenjie.recyclerview.SwipeRecyclerView myRecyclerView,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshUploadList,
      com.google.android.material.tabs.TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comTitle = comTitle;
    this.emptyViewUpload = emptyViewUpload;
    this.myLabels = myLabels;
    this.myRecyclerView = myRecyclerView;
    this.refreshUploadList = refreshUploadList;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static ActivityUploadListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and with the default component; the caller attaches the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The deprecated form passes the component through as an Object.
    return ViewDataBinding.<ActivityUploadListBinding>inflateInternal(inflater, R.layout.activity_upload_list, null, false, component);
  }

  @NonNull
  public static ActivityUploadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When a parent is given, the root's layout parameters come from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadListBinding>inflateInternal(inflater, R.layout.activity_upload_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadListBinding bind(@NonNull View view) {
    // For a view already inflated from activity_upload_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityUploadListBinding bind(@NonNull View view, @Nullable Object component) {
    // Looked up by layout id, then cast.
    return (ActivityUploadListBinding)bind(component, view, R.layout.activity_upload_list);
  }
}
