/*
 * Binds the eye-catch item layout. setCount marks bit 0x1 and requests a rebind. executeBindings
 * then unboxes the count and passes it to KokoikoBindingAdapters.bindImageResource for the
 * indicator.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlaza.kokoiko.KokoikoBindingAdapters;

public class EyeCatchItemBindingImpl extends EyeCatchItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public EyeCatchItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the container LinearLayout in slot 0 and the indicator in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EyeCatchItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots, because count is a plain Integer, not observable data.
        super(bindingComponent, root, 0
                ,(android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
        );
        // Clears the binding tags on both views so they are not mapped again.
        this.container.setTag(null);
        this.indicator.setTag(null);

        setRootTag(root);
        // Sets bit 0x2 so the first pass sets the indicator image even if setCount is never
        // called.
        invalidateAll();
    }
    // fast property getters and setters
    @Override
    public void setCount(@Nullable Integer count) {
        this.count = count;
        synchronized (this) {
            // Bit 0x1 falls inside mask 0x3, so the next executeBindings refreshes the indicator.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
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
            // 0x2 also falls inside mask 0x3 and forces the image update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): count
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // count
        Integer count = this.count;
        // count != null
        boolean countJavaLangObjectNull = false;
        // safeUnbox(count)
        int countInt = 0;

        // Mask 0x3 covers count (0x1) and full invalidation (0x2). There is no other section.
        if ((dirtyFlags & 0x3L) != 0) {



                // count != null
                countJavaLangObjectNull = (count) != (null);
            // A null count leaves countInt at 0, so bindImageResource receives 0 instead of
            // failing on unboxing.
            if(countJavaLangObjectNull) {


                    // read safeUnbox(count)
                    countInt = ViewDataBinding.safeUnbox(count);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The count value, or 0 when count is unset, is what decides the indicator's image.
            KokoikoBindingAdapters.bindImageResource(this.indicator, countInt);
        }
    }
    /* flag mapping
        flag 0 (0x1L): count
        flag 1 (0x2L): null
    flag mapping end*/
}
