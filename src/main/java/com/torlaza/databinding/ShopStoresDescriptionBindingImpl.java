/*
 * Binding for the shop-stores description layout, with a LinearLayout root and nothing bound.
 * Construction tags the root and requests one pass. executeBindings only clears the dirty flags.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShopStoresDescriptionBindingImpl extends ShopStoresDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout root;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ShopStoresDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ShopStoresDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // In this constructor the parameter root shadows the field. this.root is the LinearLayout
        // from slot 0, while setRootTag below receives the parameter.
        this.root =  (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);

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
            // Bit 0x2 has no mapped variable. It only makes hasPendingBindings return true until
            // the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observers are registered, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared, and no view is touched.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
