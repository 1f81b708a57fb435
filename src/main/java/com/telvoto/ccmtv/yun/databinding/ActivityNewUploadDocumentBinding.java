/*
 * Exposes fourteen members of activity_new_upload_document as final fields, with static inflate
 * and bind overloads. They include three EditTexts, a LabelsView, a CheckBox and an included title
 * bar binding. Overloads without a component read DataBindingUtil's default and forward to the one
 * that takes it, which inflates or binds through ViewDataBinding. Fields are set once, in the
 * protected constructor, by a subclass that has located the views.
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

public abstract class ActivityNewUploadDocumentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etBiaoDoc;
  @NonNull
  public final android.widget.EditText idTvUploadDocTitle;
  @NonNull
  public final com.donkingliang.labels.LabelsView labelsDoc;
  @NonNull
  public final android.widget.LinearLayout llChooseAuthor;
  @NonNull
  public final android.widget.LinearLayout llChooseFile;
  @NonNull
  public final android.widget.LinearLayout llChooseKeshi;
  @NonNull
  public final android.widget.LinearLayout llPerfectFile1;
  /**
   * Binding of the included common title bar, not a view; its views are reached through this
   * object.
   */
  @NonNull
  public final com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding mTitle;
  @NonNull
  public final android.widget.EditText personalIntroduceDoc;
  @NonNull
  public final android.widget.CheckBox tvCheckDoc;
  @NonNull
  public final android.widget.TextView tvFileName;
  @NonNull
  public final android.widget.TextView tvKeshiNew;
  @NonNull
  public final android.widget.TextView tvXieyiDoc;
  @NonNull
  public final android.widget.TextView uploadDocSure;

  /**
   * Fourteen parameters come in a fixed order, and several share a type: three EditText, four
   * LinearLayout and four TextView. A subclass that swapped two of the same type would still
   * compile but wire the wrong view.
   */
  protected ActivityNewUploadDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etBiaoDoc,
      android.widget.EditText idTvUploadDocTitle,
      com.donkingliang.labels.LabelsView labelsDoc,
      android.widget.LinearLayout llChooseAuthor,
      android.widget.LinearLayout llChooseFile,
      android.widget.LinearLayout llChooseKeshi,
      android.widget.LinearLayout llPerfectFile1,
      com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding mTitle,
      android.widget.EditText personalIntroduceDoc,
      android.widget.CheckBox tvCheckDoc,
      android.widget.TextView tvFileName,
      android.widget.TextView tvKeshiNew,
      android.widget.TextView tvXieyiDoc,
      android.widget.TextView uploadDocSure) {
    // Each field is assigned only here, so the references stay fixed for the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.etBiaoDoc = etBiaoDoc;
    this.idTvUploadDocTitle = idTvUploadDocTitle;
    this.labelsDoc = labelsDoc;
    this.llChooseAuthor = llChooseAuthor;
    this.llChooseFile = llChooseFile;
    this.llChooseKeshi = llChooseKeshi;
    this.llPerfectFile1 = llPerfectFile1;
    this.mTitle = mTitle;
    this.personalIntroduceDoc = personalIntroduceDoc;
    this.tvCheckDoc = tvCheckDoc;
    this.tvFileName = tvFileName;
    this.tvKeshiNew = tvKeshiNew;
    this.tvXieyiDoc = tvXieyiDoc;
    this.uploadDocSure = uploadDocSure;
  }

  @NonNull
  public static ActivityNewUploadDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewUploadDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached: with a null parent and attachToRoot false, the XML root's layout
    // parameters are not resolved against any parent.
    return ViewDataBinding.<ActivityNewUploadDocumentBinding>inflateInternal(inflater, R.layout.activity_new_upload_document, null, false, component);
  }

  @NonNull
  public static ActivityNewUploadDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewUploadDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A parent with attachToRoot false only lets the XML root's layout parameters be resolved;
    // true also adds the tree to root.
    return ViewDataBinding.<ActivityNewUploadDocumentBinding>inflateInternal(inflater, R.layout.activity_new_upload_document, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewUploadDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityNewUploadDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_new_upload_document inflation; the layout id
    // chooses which binding class is created, and the result is cast to this type.
    return (ActivityNewUploadDocumentBinding)bind(component, view, R.layout.activity_new_upload_document);
  }
}
