/*
 * Binds the shop-stores point-grant row: two text views inside a LinearLayout showing a shop's
 * point condition and point term. setShop marks bit 0x1 and requests a rebind. executeBindings
 * reads both strings when a shop is present and sets them, and a null shop clears both texts.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShopStoresPointGrantBindingImpl extends ShopStoresPointGrantBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView pointConditionText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView pointTermText;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ShopStoresPointGrantBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root in slot 0, the condition text in slot 1 and the term text in slot
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShopStoresPointGrantBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // The field root is the slot-0 LinearLayout. setRootTag below receives the shadowing
        // constructor parameter instead.
        this.root =  (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.pointConditionText =  (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.pointConditionText.setTag(null);
        this.pointTermText =  (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.pointTermText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    // fast property getters and setters
    @Override
    public void setShop(@Nullable com.torlaza.kokoiko.Shop shop) {
        this.shop = shop;
        synchronized (this) {
            // Bit 0x1 lies inside mask 0x3, so both texts refresh on the next pass.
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
            // Bit 0x2 forces the first pass, which clears both texts when no shop is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): shop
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
        // shop
        com.torlaza.kokoiko.Shop shop = this.shop;
        // shop != null
        boolean shopJavaLangObjectNull = false;
        // shop.pointTerm
        java.lang.String shopPointTerm = null;
        // shop != null ? shop.pointCondition : null
        java.lang.String shopJavaLangObjectNullShopPointConditionShopPointCondition = null;

        // Mask 0x3 covers shop (0x1) and full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // shop != null
                shopJavaLangObjectNull = (shop) != (null);
                // The term is read only for a non-null shop. The condition is guarded separately
                // by the boolean set just above.
                if (shop != null) {
                    // read shop.pointTerm
                    shopPointTerm = shop.getPointTerm();
                }
                // read shop != null ? shop.pointCondition : null
                shopJavaLangObjectNullShopPointConditionShopPointCondition = (shopJavaLangObjectNull) ? (shop.getPointCondition()) : (null);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The condition text gets null when shop is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointConditionText, shopJavaLangObjectNullShopPointConditionShopPointCondition);
            // The term text gets null when shop is null, or whatever getPointTerm returns,
            // including null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointTermText, shopPointTerm);
        }
    }
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
}
