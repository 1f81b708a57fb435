/*
 * Builds the concrete binding for the choose-hospital layout. Static tables tell mapBindings where
 * the included title bar and the seven id-carrying views land in a nine-slot array, and the
 * constructor hands those slots to the parent class. The layout has no binding expressions of its
 * own, so the dirty-flag methods mostly pass work through to the included title bar binding. That
 * covers invalidation, pending checks, the lifecycle owner and execution. State lives in
 * mDirtyFlags, which is only touched inside synchronized blocks.
 */
package com.telvoto.ccmtv.yun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityChooseHospitalBindingImpl extends ActivityChooseHospitalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // Slot 0 is the root LinearLayout, its include of layout_commontitlebar goes to slot 1,
        // and the ids below fill slots 2 through 8, nine in total.
        sIncludes.setIncludes(0, 
            new String[] {"layout_commontitlebar"},
            new int[] {1},
            new int[] {com.telvoto.ccmtv.yun.R.layout.layout_commontitlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.et_keyword, 2);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.ll_provice_city, 3);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.rl_big_keshi, 4);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.rl_small_keshi, 5);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.empty_view_hos, 6);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.smart_layout, 7);
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.hospital_list, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityChooseHospitalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the nine-slot array, so each cast in
        // the private constructor depends on these index tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityChooseHospitalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the included title bar, which appears
        // as local field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding) bindings[1]
            , (com.telvoto.baselibrary.widget.EmptyView) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[7]
            );
        // Links the title bar binding to this one, so rebind requests from the title bar reach
        // this binding.
        setContainedBinding(this.comTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's view tag; setRootTag then stores this binding on the root so it can be
        // found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full pass. For example, a later title bar change ORs in 0x1,
                // giving 0x3, and executeBindings resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        comTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (comTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and stores nothing, since this binding has no variable
            // fields.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        comTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComTitle((com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComTitle(com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding ComTitle, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the title bar bit and returns true, which lets the base class
            // schedule a rebind; any other id returns false.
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
            mDirtyFlags = 0;
        }
        // Flags are cleared first, then the title bar's own pending bindings run as part of this
        // pass.
        executeBindingsOn(comTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comTitle
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
