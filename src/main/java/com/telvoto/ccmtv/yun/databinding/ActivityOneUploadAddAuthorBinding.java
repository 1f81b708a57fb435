/*
 * Declares typed handles to the views of the activity_one_upload_add_author layout, together with
 * the static factories that produce them. Each factory either inflates that layout or wraps a view
 * already inflated from it. The overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated Object-typed overloads. Those overloads call
 * ViewDataBinding's inflateInternal or bind with the layout id, which returns a concrete subclass
 * that fills the fields.
 */
package com.telvoto.ccmtv.yun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvoto.baselibrary.widget.textview.BaseShapeTextView;
import com.telvoto.ccmtv.yun.R;

/**
 * Instances are obtained through the static inflate and bind methods below. Every field is final
 * and set once in the constructor.
 */
public abstract class ActivityOneUploadAddAuthorBinding extends ViewDataBinding {

  /**
   * Each field holds one view from the layout, and its name follows the view id. For example, the
   * subclass maps add_head_img to slot 7 and passes bindings[7] as addHeadImg.
   */
  @NonNull
  public final BaseShapeTextView addHeadImg;
  @NonNull
  public final ImageView authorHeadImg;
  @NonNull
  public final EditText etAuthorName;
  @NonNull
  public final EditText etCodeAuthor;
  @NonNull
  public final EditText etPhoneNum;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final TextView jumpPass;
  @NonNull
  public final LinearLayout llGetCode;
  @NonNull
  public final LinearLayout llKeHosJob;
  @NonNull
  public final LinearLayout llTvCity;
  @NonNull
  public final LinearLayout llTvJob;
  @NonNull
  public final LinearLayout llTvKeshi;
  @NonNull
  public final LinearLayout llTvType;
  @NonNull
  public final EditText personalIntroduce;
  @NonNull
  public final RadioGroup radioSexAuthor;
  @NonNull
  public final RadioButton rbManAuthor;
  @NonNull
  public final RadioButton rbWomenAuthor;
  @NonNull
  public final TextView tvAllSave;
  @NonNull
  public final CheckBox tvCheck;
  @NonNull
  public final TextView tvHospital;
  @NonNull
  public final TextView tvJieshao;
  @NonNull
  public final TextView tvJob;
  @NonNull
  public final TextView tvKeshi;
  @NonNull
  public final TextView tvSendMessage;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvType;
  @NonNull
  public final TextView tvUsername;
  @NonNull
  public final TextView tvXieyiAuthor;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
   * passes 0. The view arguments come in alphabetical field order and are stored unchanged.
   */
  protected ActivityOneUploadAddAuthorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseShapeTextView addHeadImg, ImageView authorHeadImg,
      EditText etAuthorName, EditText etCodeAuthor, EditText etPhoneNum, ImageView ivBack,
      TextView jumpPass, LinearLayout llGetCode, LinearLayout llKeHosJob, LinearLayout llTvCity,
      LinearLayout llTvJob, LinearLayout llTvKeshi, LinearLayout llTvType,
      EditText personalIntroduce, RadioGroup radioSexAuthor, RadioButton rbManAuthor,
      RadioButton rbWomenAuthor, TextView tvAllSave, CheckBox tvCheck, TextView tvHospital,
      TextView tvJieshao, TextView tvJob, TextView tvKeshi, TextView tvSendMessage,
      TextView tvTitle, TextView tvType, TextView tvUsername, TextView tvXieyiAuthor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addHeadImg = addHeadImg;
    this.authorHeadImg = authorHeadImg;
    this.etAuthorName = etAuthorName;
    this.etCodeAuthor = etCodeAuthor;
    this.etPhoneNum = etPhoneNum;
    this.ivBack = ivBack;
    this.jumpPass = jumpPass;
    this.llGetCode = llGetCode;
    this.llKeHosJob = llKeHosJob;
    this.llTvCity = llTvCity;
    this.llTvJob = llTvJob;
    this.llTvKeshi = llTvKeshi;
    this.llTvType = llTvType;
    this.personalIntroduce = personalIntroduce;
    this.radioSexAuthor = radioSexAuthor;
    this.rbManAuthor = rbManAuthor;
    this.rbWomenAuthor = rbWomenAuthor;
    this.tvAllSave = tvAllSave;
    this.tvCheck = tvCheck;
    this.tvHospital = tvHospital;
    this.tvJieshao = tvJieshao;
    this.tvJob = tvJob;
    this.tvKeshi = tvKeshi;
    this.tvSendMessage = tvSendMessage;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.tvUsername = tvUsername;
    this.tvXieyiAuthor = tvXieyiAuthor;
  }

  @NonNull
  public static ActivityOneUploadAddAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the root's layout_ attributes are not applied until the caller adds
    // the view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityOneUploadAddAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new view detached. The returned binding's
    // root is that view.
    return ViewDataBinding.<ActivityOneUploadAddAuthorBinding>inflateInternal(inflater, R.layout.activity_one_upload_add_author, null, false, component);
  }

  @NonNull
  public static ActivityOneUploadAddAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityOneUploadAddAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Even when attachToRoot is false, a non-null root supplies the layout params for the inflated
    // view.
    return ViewDataBinding.<ActivityOneUploadAddAuthorBinding>inflateInternal(inflater, R.layout.activity_one_upload_add_author, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOneUploadAddAuthorBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityOneUploadAddAuthorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding bind creates. The cast relies on view having come from
    // that layout.
    return (ActivityOneUploadAddAuthorBinding)bind(component, view, R.layout.activity_one_upload_add_author);
  }
}
