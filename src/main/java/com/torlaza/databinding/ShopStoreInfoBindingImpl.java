/*
 * Shows a Shop's introduce text in a text view and applies a movement method driven by a
 * ShopStoresListener. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings later reads and clears the bits under the lock and updates only the views whose
 * inputs changed.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlaza.kokoiko.Shop;
import com.torlaza.kokoiko.ShopStoresAdapter.ShopStoresListener;

public class ShopStoreInfoBindingImpl extends ShopStoreInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; both views come from binding tags, at slots 0 and 1.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final AppCompatTextView introduceText;

    public ShopStoreInfoBindingImpl(@Nullable DataBindingComponent sEmbed0, @NonNull View root) {
        this(sEmbed0, root, ViewDataBinding.mapBindings(sEmbed0, root, 2, sIncludes, sViewsWithIds));
    }
    private ShopStoreInfoBindingImpl(DataBindingComponent sEmbed0, View root, Object[] bindings) {
        super(sEmbed0, root, 0
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.introduceText = (AppCompatTextView) bindings[1];
        this.introduceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. Every mask in executeBindings includes it, so every
                // view is written after invalidateAll, including the call made at construction.
                mDirtyFlags = 0x4L;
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

    public void setShop(@Nullable Shop Shop) {
        this.shop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers with id 2, then schedules executeBindings; the new shop
        // reaches the view only when that runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setTarget(@Nullable ShopStoresListener Target) {
        this.target = Target;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so there is no field
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are taken and cleared under the lock, a setter that runs after
            // this point sets a fresh bit and triggers another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String shopIntroduce = null;
        com.torlaza.kokoiko.ShopStoresAdapter.ShopStoresListener target = this.target;
        com.torlaza.kokoiko.Shop shop = this.shop;

        // 0x5 selects a shop change or a full refresh. For example, setTarget alone leaves 0x2,
        // and 0x2 & 0x5 is 0, so the text is not rewritten. A null shop leaves shopIntroduce null,
        // and that null is what gets passed to setText.
        if ((dirtyFlags & 0x5L) != 0) {
                if (shop != null) {
                    // read shop.introduce
                    shopIntroduce = shop.getIntroduce();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.introduceText, shopIntroduce);
        }
        // 0x6 selects a target change or a full refresh, so setShop alone (0x1) does not reapply
        // the movement method.
        if ((dirtyFlags & 0x6L) != 0) {
            com.torlaza.kokoiko.KokoikoBindingAdapters.bindMovementMethod(this.introduceText, target);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): target
        flag 2 (0x4L): null
    flag mapping end*/
}
