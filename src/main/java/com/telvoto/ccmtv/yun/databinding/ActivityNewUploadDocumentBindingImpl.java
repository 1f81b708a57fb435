/*
 * Binds a layout whose root LinearLayout includes a title bar. mapBindings fills a 15-slot array
 * from the view tree, and the private constructor casts those slots into the typed fields of
 * ActivityNewUploadDocumentBinding. The other methods keep the nested title bar binding mTitle in
 * step, using one dirty bitmask locked on this. No variables or expressions are bound, so a rebind
 * changes no view of its own.
 */
package com.telvoto.ccmtv.yun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityNewUploadDocumentBindingImpl extends ActivityNewUploadDocumentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 15 slots that the constructor passes to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        // The element in slot 0 holds one include of layout_commontitlebar; its binding object
        // goes into slot 1 and is later cast to LayoutCommontitlebarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"layout_commontitlebar"},
            new int[] {1},
            new int[] {com.telvoto.ccmtv.yun.R.layout.layout_commontitlebar});
        // Each id maps to a fixed slot from 2 to 14, and the constructor's casts depend on these
        // numbers; for example R.id.et_biao_doc lands in slot 7 and arrives as the first EditText
        // argument of the superclass constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_choose_file, 2);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_file_name, 3);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.id_tv_upload_doc_title, 4);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_choose_keshi, 5);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_keshi_new, 6);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.et_biao_doc, 7);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.labels_doc, 8);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.personal_introduce_doc, 9);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_perfect_file1, 10);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_choose_author, 11);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_check_doc, 12);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.tv_xieyi_doc, 13);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.upload_doc_sure, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNewUploadDocumentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityNewUploadDocumentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields; the only one is the title bar, at local
        // id 0. Arguments follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (com.donkingliang.labels.LabelsView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding) bindings[1]
            , (android.widget.EditText) bindings[9]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Makes this binding the container of mTitle, so rebinds requested by the title bar are
        // routed through this binding.
        setContainedBinding(this.mTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings read from the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer of mDirtyFlags, so the mask ends at 0x2 and the first
        // executeBindings is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so every earlier bit is replaced by flag 1 (0x2), the
                // bit the mapping labels null.
                mDirtyFlags = 0x2L;
        }
        mTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports work if any bit of its own is set. The lock is released before mTitle, which
            // keeps its own state, is asked.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; true is returned for every id and argument.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is mTitle; any other id is unobserved and returns false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeMTitle((com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMTitle(com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding MTitle, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets flag 0 (0x1) and returns true to ask for a rebind; other field
            // ids from the title bar are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first under the lock, so a change that arrives during the pass sets a fresh
            // bit for the next pass. With no expressions here, the only remaining work is the
            // title bar's own pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mTitle
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
