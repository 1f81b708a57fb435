/*
 * Binds the title-bar layout R.layout.layout_commontitlebar to a typed object that exposes its
 * CommonTitleBar as publicTitle. The inflate and bind overloads without a component argument pass
 * DataBindingUtil's default component to the overload that takes one. Those overloads then call
 * ViewDataBinding's inflateInternal or bind with this layout id. The abstract class only holds the
 * view reference, which a subclass supplies through the protected constructor.
 */
package com.telvoto.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvoto.baselibrary.R;

public abstract class LayoutCommontitlebarBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the views the subclass maps, so it is the same view for the
   * binding's whole life.
   */
  @NonNull
  public final com.telvoto.baselibrary.widget.titlebar.CommonTitleBar publicTitle;

  protected LayoutCommontitlebarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.telvoto.baselibrary.widget.titlebar.CommonTitleBar publicTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.publicTitle = publicTitle;
  }

  @NonNull
  public static LayoutCommontitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutCommontitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root unattached and without
    // layout params from any parent.
    return ViewDataBinding.<LayoutCommontitlebarBinding>inflateInternal(inflater, R.layout.layout_commontitlebar, null, false, component);
  }

  @NonNull
  public static LayoutCommontitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutCommontitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCommontitlebarBinding>inflateInternal(inflater, R.layout.layout_commontitlebar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCommontitlebarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutCommontitlebarBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view under this layout id; the cast relies on the view having
    // been inflated from layout_commontitlebar.
    return (LayoutCommontitlebarBinding)bind(component, view, R.layout.layout_commontitlebar);
  }
}
