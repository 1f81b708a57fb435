/*
 * Binding type for activity_helptest_about_keshi, which exposes no views. It holds only the static
 * inflate and bind overloads, plus a constructor that passes straight to ViewDataBinding.
 * Overloads without a component fetch DataBindingUtil's default and hand it to the overload that
 * takes one.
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

public abstract class ActivityHelptestAboutKeshiBinding extends ViewDataBinding {

  /**
   * Takes no view arguments, because no view in the layout is exposed.
   */
  protected ActivityHelptestAboutKeshiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityHelptestAboutKeshiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityHelptestAboutKeshiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached with no parent, so the XML root's layout parameters are not resolved
    // against a parent.
    return ViewDataBinding.<ActivityHelptestAboutKeshiBinding>inflateInternal(inflater, R.layout.activity_helptest_about_keshi, null, false, component);
  }

  @NonNull
  public static ActivityHelptestAboutKeshiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityHelptestAboutKeshiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the inflated layout to root.
    return ViewDataBinding.<ActivityHelptestAboutKeshiBinding>inflateInternal(inflater, R.layout.activity_helptest_about_keshi, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelptestAboutKeshiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityHelptestAboutKeshiBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_helptest_about_keshi inflation, since the layout id
    // chooses which binding class the mapper builds.
    return (ActivityHelptestAboutKeshiBinding)bind(component, view, R.layout.activity_helptest_about_keshi);
  }
}
