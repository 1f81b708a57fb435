/*
 * Maps layout resource ids to binding objects for the data binding runtime. A layout id is first
 * turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The switch on that number
 * checks the root view's tag against the one expected tag string and builds the matching binding
 * class; an id missing from the table gives null. getLayoutId goes the other way, from a tag
 * string back to a layout id, through InnerLayoutIdLookup. Both tables list the same thirteen
 * layouts: twelve from this app's R class and one from the base library's.
 */
package com.telvoto.ccmtv.yun;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 so that 0, which SparseIntArray.get returns for an absent key, means
   * the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYCHOOSEHOSPITAL = 1;

  private static final int LAYOUT_ACTIVITYHELPTESTBUY = 2;

  private static final int LAYOUT_ACTIVITYHELPTESTHOME = 3;

  private static final int LAYOUT_ACTIVITYHELPTESTABOUTKESHI = 4;

  private static final int LAYOUT_ACTIVITYNEWUPLOADDOCUMENT = 5;

  private static final int LAYOUT_ACTIVITYNEWUPLOADVIDEO = 6;

  private static final int LAYOUT_ACTIVITYONEUPLOADADDAUTHOR = 7;

  private static final int LAYOUT_ACTIVITYREALNAME = 8;

  private static final int LAYOUT_ACTIVITYUPLOADCHOOSEKESHI = 9;

  private static final int LAYOUT_ACTIVITYUPLOADHOME = 10;

  private static final int LAYOUT_ACTIVITYUPLOADLIST = 11;

  private static final int LAYOUT_ACTIVITYUPLOADSUCCESS = 12;

  private static final int LAYOUT_LAYOUTCOMMONTITLEBAR = 13;

  /**
   * The capacity of 13 matches the thirteen entries added below. The keys are R.layout ids, which
   * are neither small nor contiguous, so a sparse map is used instead of an array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_choose_hospital, LAYOUT_ACTIVITYCHOOSEHOSPITAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_help_test_buy, LAYOUT_ACTIVITYHELPTESTBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_help_test_home, LAYOUT_ACTIVITYHELPTESTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_helptest_about_keshi, LAYOUT_ACTIVITYHELPTESTABOUTKESHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_new_upload_document, LAYOUT_ACTIVITYNEWUPLOADDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_new_upload_video, LAYOUT_ACTIVITYNEWUPLOADVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_one_upload_add_author, LAYOUT_ACTIVITYONEUPLOADADDAUTHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_real_name, LAYOUT_ACTIVITYREALNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_upload_choose_keshi, LAYOUT_ACTIVITYUPLOADCHOOSEKESHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_upload_home, LAYOUT_ACTIVITYUPLOADHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_upload_list, LAYOUT_ACTIVITYUPLOADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.ccmtv.yun.R.layout.activity_upload_success, LAYOUT_ACTIVITYUPLOADSUCCESS);
    // This layout comes from the base library but is mapped here, so it binds through this mapper;
    // its id is taken from the library's R class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telvoto.baselibrary.R.layout.layout_commontitlebar, LAYOUT_LAYOUTCOMMONTITLEBAR);
  }

  /**
   * Called with the root view of an inflated layout; returns a new binding for that root, or null
   * when the layout id is not in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 is a miss in the lookup, so the method skips to null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag throws rather than returning null, because the
      // tag is what the cases below match on.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHOOSEHOSPITAL: {
          // Each case accepts exactly one tag string. Calling equals on the literal means a
          // non-String tag simply fails to match.
          if ("layout/activity_choose_hospital_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityChooseHospitalBindingImpl(component, view);
          }
          // Any other tag is rejected, and the message quotes the received value so a mismatch
          // between the inflated file and this table shows in the crash.
          throw new IllegalArgumentException("The tag for activity_choose_hospital is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPTESTBUY: {
          if ("layout/activity_help_test_buy_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityHelpTestBuyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help_test_buy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPTESTHOME: {
          if ("layout/activity_help_test_home_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityHelpTestHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help_test_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPTESTABOUTKESHI: {
          if ("layout/activity_helptest_about_keshi_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityHelptestAboutKeshiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_helptest_about_keshi is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWUPLOADDOCUMENT: {
          if ("layout/activity_new_upload_document_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityNewUploadDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_upload_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWUPLOADVIDEO: {
          if ("layout/activity_new_upload_video_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityNewUploadVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_upload_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONEUPLOADADDAUTHOR: {
          if ("layout/activity_one_upload_add_author_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityOneUploadAddAuthorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_one_upload_add_author is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREALNAME: {
          if ("layout/activity_real_name_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityRealNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_real_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOADCHOOSEKESHI: {
          if ("layout/activity_upload_choose_keshi_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityUploadChooseKeshiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_choose_keshi is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOADHOME: {
          if ("layout/activity_upload_home_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityUploadHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOADLIST: {
          if ("layout/activity_upload_list_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityUploadListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOADSUCCESS: {
          if ("layout/activity_upload_success_0".equals(tag)) {
            return new com.telvoto.ccmtv.yun.databinding.ActivityUploadSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_success is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONTITLEBAR: {
          if ("layout/layout_commontitlebar_0".equals(tag)) {
            // This binding class comes from the base library's databinding package, unlike the
            // twelve app layouts.
            return new com.telvoto.baselibrary.databinding.LayoutCommontitlebarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_commontitlebar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table, since every case either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases here, any known layout whose first view has a tag falls through to null;
      // only an untagged first view throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag, so callers see a single not-found
    // result.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_real_name_0" gives R.layout.activity_real_name. The Integer is
    // unboxed only after the null check, so a missing tag gives 0 rather than a
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is present, mapping to "_all"; any other id gets null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // An empty list, so no other mapper is reported through this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * A nested holder class, so this map is filled only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * A nested holder class, so the string map is built only when getLayoutId first uses it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 13 fits the thirteen tag strings; each key equals a tag that getDataBinder
     * accepts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_choose_hospital_0", com.telvoto.ccmtv.yun.R.layout.activity_choose_hospital);
      sKeys.put("layout/activity_help_test_buy_0", com.telvoto.ccmtv.yun.R.layout.activity_help_test_buy);
      sKeys.put("layout/activity_help_test_home_0", com.telvoto.ccmtv.yun.R.layout.activity_help_test_home);
      sKeys.put("layout/activity_helptest_about_keshi_0", com.telvoto.ccmtv.yun.R.layout.activity_helptest_about_keshi);
      sKeys.put("layout/activity_new_upload_document_0", com.telvoto.ccmtv.yun.R.layout.activity_new_upload_document);
      sKeys.put("layout/activity_new_upload_video_0", com.telvoto.ccmtv.yun.R.layout.activity_new_upload_video);
      sKeys.put("layout/activity_one_upload_add_author_0", com.telvoto.ccmtv.yun.R.layout.activity_one_upload_add_author);
      sKeys.put("layout/activity_real_name_0", com.telvoto.ccmtv.yun.R.layout.activity_real_name);
      sKeys.put("layout/activity_upload_choose_keshi_0", com.telvoto.ccmtv.yun.R.layout.activity_upload_choose_keshi);
      sKeys.put("layout/activity_upload_home_0", com.telvoto.ccmtv.yun.R.layout.activity_upload_home);
      sKeys.put("layout/activity_upload_list_0", com.telvoto.ccmtv.yun.R.layout.activity_upload_list);
      sKeys.put("layout/activity_upload_success_0", com.telvoto.ccmtv.yun.R.layout.activity_upload_success);
      sKeys.put("layout/layout_commontitlebar_0", com.telvoto.baselibrary.R.layout.layout_commontitlebar);
    }
  }
}
