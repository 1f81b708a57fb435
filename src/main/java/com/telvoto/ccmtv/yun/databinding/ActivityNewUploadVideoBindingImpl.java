/*
 * Binds a layout's view tree to the typed fields of ActivityNewUploadVideoBinding and nests a
 * title bar binding inside it. The public constructor has mapBindings walk the root once, using
 * the two static tables to put each view and the included title bar at a fixed array index. The
 * private constructor then passes those slots to the superclass in its parameter order. A single
 * dirty-flag word, guarded by this object's lock, records pending work. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also forward to the nested title
 * binding.
 */
package com.telvoto.ccmtv.yun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityNewUploadVideoBindingImpl extends ActivityNewUploadVideoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 27 slots: index 0 is the root LinearLayout, index 1 is the included title bar,
        // and indexes 2 to 26 are the views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        // The title bar is included inside the view at index 0 under the tag layout_commontitlebar
        // and lands at index 1. The constructor casts bindings[1] to the title binding, so these
        // two places must agree.
        sIncludes.setIncludes(0, 
            new String[] {"layout_commontitlebar"},
            new int[] {1},
            new int[] {com.telvoto.ccmtv.yun.R.layout.layout_commontitlebar});
        // Each put maps a view id to the array slot that the private constructor later reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.scroll_view_video, 2);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_upload_select_video_hint, 3);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_img_doc, 4);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.upload_select_video_thumbnail, 5);
        sViewsWithIds.put(2131298715, 6);
        sViewsWithIds.put(2131300618, 7);
        sViewsWithIds.put(2131300712, 8);
        sViewsWithIds.put(2131300218, 9);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.et_video_title, 10);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_tv_keshi, 11);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_keshi_new, 12);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.et_biao, 13);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.video_group, 14);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.rb_free, 15);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.rb_shou, 16);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.et_price, 17);
        sViewsWithIds.put(2131298361, 18);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_jieshao, 19);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.personal_introduce, 20);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_show_author1, 21);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_perfect_file1, 22);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.line_perfect_file, 23);
        sViewsWithIds.put(2131297886, 24);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_check, 25);
        sViewsWithIds.put(2131300660, 26);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNewUploadVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 27 entries, matching the size given to sIncludes and covering indexes 0
        // to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityNewUploadVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the title bar binding, which onFieldChange
        // handles. Each cast reads the slot assigned above. For example, et_video_title was put at
        // 10, so bindings[10] becomes the third EditText argument.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (com.donkingliang.labels.LabelsView) bindings[18]
            , (android.view.View) bindings[23]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding) bindings[1]
            , (android.widget.EditText) bindings[20]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[16]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.CheckBox) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RadioGroup) bindings[14]
            );
        // This must follow super, which assigns mTitle from bindings[1]. It registers the title
        // bar as a child binding.
        setContainedBinding(this.mTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag once mapBindings has read it. setRootTag then records this
        // binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flags everything and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags with bit 0x2, which only invalidateAll sets. Bit 0x1
                // is set by onChangeMTitle.
                mDirtyFlags = 0x2L;
        }
        // The title binding keeps its own flags, so it is invalidated separately.
        mTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This reads under the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included title bar gets the same lifecycle owner as this binding.
        mTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the title bar, is observed. Any other id returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeMTitle((com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMTitle(com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding MTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A fieldId 0 change from the title bar sets bit 0x1. Other ids leave the
                        // flags unchanged.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored: every id is reported as handled.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before binding, so a change that arrives during the pass sets
            // them again.
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings, which is the only work this pass does.
        executeBindingsOn(mTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
