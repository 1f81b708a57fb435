/*
 * Exposes the single named text view of activity_help_test_home, plus static inflate and bind
 * overloads. Overloads without a component take DataBindingUtil's default and forward to the
 * overload that accepts one. That overload inflates or binds through ViewDataBinding.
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

public abstract class ActivityHelpTestHomeBinding extends ViewDataBinding {
  /**
   * The only exposed view; the root LinearLayout is held privately by the subclass.
   */
  @NonNull
  public final android.widget.TextView tvToOpen;

  /**
   * Assigned once here, from the view the subclass receives from mapBindings.
   */
  protected ActivityHelpTestHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvToOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvToOpen = tvToOpen;
  }

  @NonNull
  public static ActivityHelpTestHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityHelpTestHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and unattached, so the root's XML layout parameters are not
    // resolved against a parent.
    return ViewDataBinding.<ActivityHelpTestHomeBinding>inflateInternal(inflater, R.layout.activity_help_test_home, null, false, component);
  }

  @NonNull
  public static ActivityHelpTestHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityHelpTestHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated tree is added to root.
    return ViewDataBinding.<ActivityHelpTestHomeBinding>inflateInternal(inflater, R.layout.activity_help_test_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelpTestHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityHelpTestHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_help_test_home inflation; the layout id picks which
    // binding class is created before the cast.
    return (ActivityHelpTestHomeBinding)bind(component, view, R.layout.activity_help_test_home);
  }
}
