/*
 * Binds the base fragment layout, which has no bound expressions: it only finds the views and
 * keeps the rebind bookkeeping that ViewDataBinding requires. The public constructor maps the view
 * tree into a seven-slot array, and the private constructor casts each slot into the parent's
 * fields. The dirty flag is shared by invalidateAll, hasPendingBindings and executeBindings, each
 * of which reads or writes it under this object's lock.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlaza.R;

public class BaseFragmentBindingImpl extends BaseFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the views found by id rather than by binding tag; each value is that view's slot
        // in the mapBindings array and matches the casts below, so container, for example, lands
        // in slot 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.toolbar_back_image_button, 4);
        sViewsWithIds.put(R.id.toolbar_close_image_button, 5);
        sViewsWithIds.put(R.id.container, 6);
    }
    // views
    @NonNull
    private final RelativeLayout root;

    public BaseFragmentBindingImpl(@Nullable DataBindingComponent sEmbed0, @NonNull View root) {
        // Seven slots: slot 0 is the tagged root, and slots 1 to 6 come from sViewsWithIds.
        this(sEmbed0, root, ViewDataBinding.mapBindings(sEmbed0, root, 7, sIncludes, sViewsWithIds));
    }
    private BaseFragmentBindingImpl(DataBindingComponent sEmbed0, View root, Object[] bindings) {
        super(sEmbed0, root, 0
            , (LinearLayout) bindings[6]
            , (View) bindings[1]
            , (Toolbar) bindings[2]
            , (ImageButton) bindings[4]
            , (ImageButton) bindings[5]
            , (TextView) bindings[3]
            );
        this.root = (RelativeLayout) bindings[0];
        // Removes the layout's binding tag from the root before setRootTag ties the root view to
        // this binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this layout uses, so any non-zero value means a rebind is
                // still pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock; this layout has no expressions, so there
            // are no views to update afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
