/*
 * Fills the fields of ActivityOneUploadAddAuthorBinding from an inflated view tree. The public
 * constructor has mapBindings walk the root into a 29-slot array, guided by the id-to-slot table
 * below. The private constructor then passes those slots to the superclass in its parameter order.
 * There are no includes or observed fields, and setVariable stores nothing. The dirty flag
 * therefore only marks that the first binding pass is still pending: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package com.telvoto.ccmtv.yun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvoto.baselibrary.R;

public class ActivityOneUploadAddAuthorBindingImpl extends ActivityOneUploadAddAuthorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings creates no nested bindings.
        sIncludes = null;
        // Slots 1 to 28 index the array that mapBindings fills; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_back resolves through the base library's R imported above, and tv_username and
        // tv_type through the cloud library's R. The other ids use this app's R.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_title, 2);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.jump_pass, 3);
        sViewsWithIds.put(com.telvoto.cloudlibrary.R.id.tv_username, 4);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.et_author_name, 5);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.author_head_img, 6);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.add_head_img, 7);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.radio_sex_author, 8);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.rb_man_author, 9);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.rb_women_author, 10);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_tv_type, 11);
        sViewsWithIds.put(com.telvoto.cloudlibrary.R.id.tv_type, 12);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_ke_hos_job, 13);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_tv_city, 14);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_hospital, 15);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_tv_keshi, 16);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_keshi, 17);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_tv_job, 18);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_job, 19);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.et_phone_num, 20);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_get_code, 21);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.et_code_author, 22);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_send_message, 23);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_jieshao, 24);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.personal_introduce, 25);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_all_save, 26);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_check, 27);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_xieyi_author, 28);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityOneUploadAddAuthorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 29 slots: the root at slot 0 plus the 28 ids put above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityOneUploadAddAuthorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false. Each cast uses the slot assigned above. For example, add_head_img was put at 7,
        // so bindings[7] becomes the first view argument, addHeadImg.
        super(bindingComponent, root, 0
            , (com.telvoto.baselibrary.widget.textview.BaseShapeTextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[20]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.EditText) bindings[25]
            , (android.widget.RadioGroup) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.TextView) bindings[26]
            , (android.widget.CheckBox) bindings[27]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[28]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping has read it, and setRootTag then ties this binding
        // to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the pending flag and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flag is checked, because there is no nested binding to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is accepted, and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass: no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
