/*
 * Declares six typed view fields for activity_upload_home, plus the inflate and bind methods that
 * produce them through ViewDataBinding with that layout id. There is no nested binding here. Every
 * field is a TextView or a LinearLayout, stored once by the protected constructor.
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

public abstract class ActivityUploadHomeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView activityTitleName;
  /**
   * arrowBack is a LinearLayout, not an ImageView or a Button, so listeners attach to that
   * container.
   */
  @NonNull
  public final android.widget.LinearLayout arrowBack;
  @NonNull
  public final android.widget.LinearLayout llAuthorData;
  @NonNull
  public final android.widget.LinearLayout llUploadDoc;
  @NonNull
  public final android.widget.LinearLayout llUploadManger;
  @NonNull
  public final android.widget.LinearLayout llUploadVideo;

  /**
   * Subclasses pass the views they have already found; each one is stored unchanged in its final
   * field.
   */
  protected ActivityUploadHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView activityTitleName,
      android.widget.LinearLayout arrowBack,
      android.widget.LinearLayout llAuthorData,
      android.widget.LinearLayout llUploadDoc,
      android.widget.LinearLayout llUploadManger,
      android.widget.LinearLayout llUploadVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityTitleName = activityTitleName;
    this.arrowBack = arrowBack;
    this.llAuthorData = llAuthorData;
    this.llUploadDoc = llUploadDoc;
    this.llUploadManger = llUploadManger;
    this.llUploadVideo = llUploadVideo;
  }

  @NonNull
  public static ActivityUploadHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component; the caller attaches the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Forwards the untyped component as it is.
    return ViewDataBinding.<ActivityUploadHomeBinding>inflateInternal(inflater, R.layout.activity_upload_home, null, false, component);
  }

  @NonNull
  public static ActivityUploadHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Parent-aware form; attachToRoot decides whether the root is added to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadHomeBinding>inflateInternal(inflater, R.layout.activity_upload_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadHomeBinding bind(@NonNull View view) {
    // For the root of an activity_upload_home layout that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityUploadHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by layout id and cast to this type.
    return (ActivityUploadHomeBinding)bind(component, view, R.layout.activity_upload_home);
  }
}
