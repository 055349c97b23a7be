/*
 * Binds the shop-stores header. setShop marks bit 0x1 and requests a rebind. executeBindings then
 * reads the banner URL and shop name, loads the banner into the logo and sets the title text. A
 * null shop sends null to both views.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlaza.kokoiko.KokoikoBindingAdapters;

public class ShopStoresHeaderBindingImpl extends ShopStoresHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout root;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ShopStoresHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root LinearLayout in slot 0, the logo in slot 1 and the title in slot
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShopStoresHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The logo and title go to the parent constructor, which stores them in the public fields,
        // so their tags are cleared through those fields below.
        super(bindingComponent, root, 0
                ,(androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
        this.logo.setTag(null);
        this.titleText.setTag(null);
        // The field root is the slot-0 LinearLayout. setRootTag below is given the shadowing
        // constructor parameter.
        this.root =  (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    // fast property getters and setters
    @Override
    public void setShop(@Nullable com.torlaza.kokoiko.Shop shop) {
        this.shop = shop;
        synchronized (this) {
            // Bit 0x1 lies inside mask 0x3, so both views refresh on the next pass.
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
            // Bit 0x2 forces the first pass to run even before any shop is set.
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
        // shop.shopName
        java.lang.String shopShopName = null;
        // shop.bannerUrl
        java.lang.String shopBannerUrl = null;

        // Mask 0x3 covers shop (0x1) and full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

                // Both getters are called only for a non-null shop. Otherwise the URL and name
                // stay null.
                if (shop != null) {
                    // read shop.bannerUrl
                    shopBannerUrl = shop.getBannerUrl();
                    // read shop.shopName
                    shopShopName = shop.getShopName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the banner URL, which may be null, and null as the third argument to
            // KokoikoBindingAdapters.loadImage.
            KokoikoBindingAdapters.loadImage(this.logo, shopBannerUrl, null);
            // A null name clears the title text instead of leaving the old value on screen.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, shopShopName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
}
