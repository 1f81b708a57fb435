/*
 * Exposes the list and the included title bar of the activity_help_test_buy layout as final
 * fields, with static inflate and bind overloads. The overloads without a component fetch the
 * default one from DataBindingUtil and forward to the overload that takes it. That overload works
 * through ViewDataBinding.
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

public abstract class ActivityHelpTestBuyBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView buyListView;
  /**
   * Binding of the included title bar layout, not a view; the title bar's views are reached
   * through it.
   */
  @NonNull
  public final com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding commTitle;

  /**
   * Parameter order is the list first, then the title bar, and a subclass must pass them in that
   * order.
   */
  protected ActivityHelpTestBuyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView buyListView,
      com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding commTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyListView = buyListView;
    this.commTitle = commTitle;
  }

  @NonNull
  public static ActivityHelpTestBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityHelpTestBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached: with no parent and no attaching, the XML root's layout parameters are not
    // resolved.
    return ViewDataBinding.<ActivityHelpTestBuyBinding>inflateInternal(inflater, R.layout.activity_help_test_buy, null, false, component);
  }

  @NonNull
  public static ActivityHelpTestBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityHelpTestBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the inflated tree to root; with false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityHelpTestBuyBinding>inflateInternal(inflater, R.layout.activity_help_test_buy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelpTestBuyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityHelpTestBuyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_help_test_buy inflation; the layout id picks which
    // binding class is built, and the result is cast to this type.
    return (ActivityHelpTestBuyBinding)bind(component, view, R.layout.activity_help_test_buy);
  }
}
