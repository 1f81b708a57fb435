/*
 * Declares typed references to the views of activity_new_upload_video, along with the ways to
 * obtain them. Three inflate paths end in ViewDataBinding.inflateInternal with
 * R.layout.activity_new_upload_video, and two bind paths wrap a view that is already inflated.
 * Each public field is final and is set once by the protected constructor, which a concrete
 * subclass calls after locating the views. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityNewUploadVideoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etBiao;
  @NonNull
  public final android.widget.EditText etPrice;
  @NonNull
  public final android.widget.EditText etVideoTitle;
  @NonNull
  public final android.widget.TextView idTvUploadVideoSure;
  @NonNull
  public final com.donkingliang.labels.LabelsView labels;
  /**
   * Typed as a plain View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final android.view.View linePerfectFile;
  @NonNull
  public final android.widget.LinearLayout llImgDoc;
  @NonNull
  public final android.widget.LinearLayout llPerfectFile1;
  @NonNull
  public final android.widget.LinearLayout llShowAuthor1;
  @NonNull
  public final android.widget.LinearLayout llTvKeshi;
  @NonNull
  public final android.widget.LinearLayout llUploadProgress;
  @NonNull
  public final android.widget.LinearLayout llUploadSelectVideoHint;
  /**
   * Not a View but the nested binding for the included title bar; its views are reached through
   * that binding's own fields.
   */
  @NonNull
  public final com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding mTitle;
  @NonNull
  public final android.widget.EditText personalIntroduce;
  @NonNull
  public final android.widget.RadioButton rbFree;
  @NonNull
  public final android.widget.RadioButton rbShou;
  @NonNull
  public final androidx.core.widget.NestedScrollView scrollViewVideo;
  /**
   * tvCheck is a CheckBox despite its tv prefix, so its state is read with isChecked() rather than
   * as text.
   */
  @NonNull
  public final android.widget.CheckBox tvCheck;
  @NonNull
  public final android.widget.TextView tvCurrentPercent;
  @NonNull
  public final android.widget.TextView tvJieshao;
  @NonNull
  public final android.widget.TextView tvKeshiNew;
  @NonNull
  public final android.widget.TextView tvUploadSpeed;
  @NonNull
  public final android.widget.TextView tvXieyi;
  @NonNull
  public final android.widget.ProgressBar updateProgress;
  /**
   * An ImageView, so content is set with the image setters, not with text.
   */
  @NonNull
  public final android.widget.ImageView uploadSelectVideoThumbnail;
  @NonNull
  public final android.widget.RadioGroup videoGroup;

  protected ActivityNewUploadVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etBiao,
      android.widget.EditText etPrice,
      android.widget.EditText etVideoTitle,
      android.widget.TextView idTvUploadVideoSure,
      com.donkingliang.labels.LabelsView labels,
      android.view.View linePerfectFile,
      android.widget.LinearLayout llImgDoc,
      android.widget.LinearLayout llPerfectFile1,
      android.widget.LinearLayout llShowAuthor1,
      android.widget.LinearLayout llTvKeshi,
      android.widget.LinearLayout llUploadProgress,
      android.widget.LinearLayout llUploadSelectVideoHint,
      com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding mTitle,
      android.widget.EditText personalIntroduce,
      android.widget.RadioButton rbFree,
      android.widget.RadioButton rbShou,
      androidx.core.widget.NestedScrollView scrollViewVideo,
      android.widget.CheckBox tvCheck,
      android.widget.TextView tvCurrentPercent,
      android.widget.TextView tvJieshao,
      android.widget.TextView tvKeshiNew,
      android.widget.TextView tvUploadSpeed,
      android.widget.TextView tvXieyi,
      android.widget.ProgressBar updateProgress,
      android.widget.ImageView uploadSelectVideoThumbnail,
      android.widget.RadioGroup videoGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etBiao = etBiao;
    this.etPrice = etPrice;
    this.etVideoTitle = etVideoTitle;
    this.idTvUploadVideoSure = idTvUploadVideoSure;
    this.labels = labels;
    this.linePerfectFile = linePerfectFile;
    this.llImgDoc = llImgDoc;
    this.llPerfectFile1 = llPerfectFile1;
    this.llShowAuthor1 = llShowAuthor1;
    this.llTvKeshi = llTvKeshi;
    this.llUploadProgress = llUploadProgress;
    this.llUploadSelectVideoHint = llUploadSelectVideoHint;
    this.mTitle = mTitle;
    this.personalIntroduce = personalIntroduce;
    this.rbFree = rbFree;
    this.rbShou = rbShou;
    this.scrollViewVideo = scrollViewVideo;
    this.tvCheck = tvCheck;
    this.tvCurrentPercent = tvCurrentPercent;
    this.tvJieshao = tvJieshao;
    this.tvKeshiNew = tvKeshiNew;
    this.tvUploadSpeed = tvUploadSpeed;
    this.tvXieyi = tvXieyi;
    this.updateProgress = updateProgress;
    this.uploadSelectVideoThumbnail = uploadSelectVideoThumbnail;
    this.videoGroup = videoGroup;
  }

  @NonNull
  public static ActivityNewUploadVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, without attaching, and with the default component; the caller adds
    // the root itself, for example through setContentView(getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewUploadVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the layout_ attributes of the root element until
    // the view is placed in a container.
    return ViewDataBinding.<ActivityNewUploadVideoBinding>inflateInternal(inflater, R.layout.activity_new_upload_video, null, false, component);
  }

  @NonNull
  public static ActivityNewUploadVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Use this form when a parent is known, so the root's layout parameters come from it;
    // attachToRoot set to true adds the root to that parent at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewUploadVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here; the component is passed through untouched as an Object.
    return ViewDataBinding.<ActivityNewUploadVideoBinding>inflateInternal(inflater, R.layout.activity_new_upload_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewUploadVideoBinding bind(@NonNull View view) {
    // For a view that is already inflated, which must be the root of activity_new_upload_video.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityNewUploadVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass lookup is keyed by the layout id, and its result is cast to this type.
    return (ActivityNewUploadVideoBinding)bind(component, view, R.layout.activity_new_upload_video);
  }
}
