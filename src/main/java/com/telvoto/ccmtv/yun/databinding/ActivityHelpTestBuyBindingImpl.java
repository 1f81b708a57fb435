/*
 * Builds the concrete binding for the buy-list layout. mapBindings fills a three-slot array with
 * the root, the included title bar and the list, and the constructor passes them to the parent
 * class. The layout has no expressions, so this binding's own work is dirty-flag bookkeeping.
 * Invalidation, pending checks, the lifecycle owner and execution are passed on to the title bar
 * binding.
 */
package com.telvoto.ccmtv.yun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityHelpTestBuyBindingImpl extends ActivityHelpTestBuyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // Slot 0 is the root, slot 1 the included title bar, and slot 2 the view with id
        // buy_list_view.
        sIncludes.setIncludes(0, 
            new String[] {"layout_commontitlebar"},
            new int[] {1},
            new int[] {com.telvoto.ccmtv.yun.R.layout.layout_commontitlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.telvoto.ccmtv.yun.R.id.buy_list_view, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHelpTestBuyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityHelpTestBuyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order puts the list (slot 2) before the title bar (slot 1), matching the
        // parent constructor. The 1 counts the only observed local field, the title bar, which has
        // local id 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding) bindings[1]
            );
        // Without this link, rebind requests from the title bar would not reach this binding.
        setContainedBinding(this.commTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-pass bit; the title bar's own invalidateAll follows, so both
                // bindings run on the next pass.
                mDirtyFlags = 0x2L;
        }
        commTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the title bar has any; for example, flags
        // of 0 with a dirty title bar still give true.
        if (commTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the title bar observes the same lifecycle as this binding.
        commTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommTitle((com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommTitle(com.telvoto.baselibrary.databinding.LayoutCommontitlebarBinding CommTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets bit 0x1 under the lock, and returns true only for field id 0.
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
        // Flags are cleared first, then the title bar's pending bindings run.
        executeBindingsOn(commTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commTitle
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
