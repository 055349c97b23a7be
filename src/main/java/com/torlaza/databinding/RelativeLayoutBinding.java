/*
 * Binding for a layout whose only view is a RelativeLayout root with no bound expressions. It
 * extends BaseBinding and keeps just the dirty-flag bookkeeping, which invalidateAll sets and
 * executeBindings clears without touching any view.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeLayoutBinding extends BaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public RelativeLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot holds the RelativeLayout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RelativeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots and no view fields, because nothing in this layout is bound.
        super(bindingComponent, root, 0
        );
        this.mboundView0 =  (android.widget.RelativeLayout) bindings[0];
        // Removes the layout's binding tag from the root view.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 only marks a pending pass. executeBindings clears it and does nothing else.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so hasPendingBindings returns false
        // afterwards. No view is updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
