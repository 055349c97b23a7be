/*
 * Binds the shop-stores point row: a point text view and an entry-days text view inside a
 * LinearLayout. setShop marks bit 0x1 and requests a rebind. executeBindings then reads the shop's
 * point, entry flag and remaining days. It sets the point text, shows the days view only when the
 * entry flag is true, and passes the days to KokoikoBindingAdapters.bindValidDays.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlaza.kokoiko.KokoikoBindingAdapters;
import com.torlaza.kokoiko.ShopStoresAdapter.ShopStoresListener;

public class ShopStoresPointBindingImpl extends ShopStoresPointBinding {

    /**
     * Holds the text from slot 2. Its visibility follows the shop's entry flag, and its text comes
     * from bindValidDays.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView entryDaysText;


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout root;

    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView pointText;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ShopStoresPointBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root in slot 0, the point text in slot 1 and the entry-days text in
        // slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShopStoresPointBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // The field root is the slot-0 LinearLayout. The constructor parameter of the same name is
        // what setRootTag receives.
        this.root =  (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.pointText =  (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.pointText.setTag(null);
        this.entryDaysText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.entryDaysText.setTag(null);


        setRootTag(root);
        invalidateAll();
    }
    // fast property getters and setters
    @Override
    public void setShop(@Nullable com.torlaza.kokoiko.Shop shop) {
        this.shop = shop;
        synchronized (this) {
            // Bit 0x1 falls inside mask 0x5, so all three view updates run on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setActions(@Nullable ShopStoresListener actions) {
        // Only stores the listener. It sets no dirty bit and requests no rebind.
        this.actions = actions;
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
            // Bit 0x4 forces the first pass to run without a shop. That pass leaves the point text
            // null, hides the entry-days view and passes 0 days.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): actions
        flag 2 (0x4L): null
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
        // shop.entryFlag
        boolean shopEntryFlag = false;
        // shop != null
        boolean shopJavaLangObjectNull = false;
        // shop != null ? shop.point : null
        java.lang.String shopJavaLangObjectNullShopPointShopPoint = null;
        // shop.entryRemainDays
        java.lang.Integer integerGetRemainDays = null;
        // shop.entryFlag ? View.VISIBLE : View.GONE
        int shopEntryFlagViewVISIBLEViewGONE = 0;
        // safeUnbox(shop.entryRemainDays)
        int shopEntryRemainDaysInt = 0;

        // Mask 0x5 covers shop (0x1) and full invalidation (0x4). Bit 0x2 for actions plays no
        // part here.
        if ((dirtyFlags & 0x5L) != 0) {



                // shop != null
                shopJavaLangObjectNull = (shop) != (null);
                // shop != null ? shop.point : null
                shopJavaLangObjectNullShopPointShopPoint = (shopJavaLangObjectNull) ? (shop.getPoint()) : (null);
                // With a null shop, entryFlag stays false and the remaining days stay null.
                if (shop != null) {
                    // read shop.entryFlag
                    shopEntryFlag = shop.getEntryFlag();
                    // read shop.entryRemainDays
                    integerGetRemainDays = shop.getEntryRemainDays();
                }


                // read shop.entryFlag ? View.VISIBLE : View.GONE
                shopEntryFlagViewVISIBLEViewGONE = (shopEntryFlag) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read safeUnbox(shop.entryRemainDays)
                shopEntryRemainDaysInt = ViewDataBinding.safeUnbox(integerGetRemainDays);
            if((dirtyFlags & 0x5L) != 0) {
                if(shopEntryFlag) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The point text is null whenever shop is null, which clears the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointText, shopJavaLangObjectNullShopPointShopPoint);
            // For example, entryFlag true gives VISIBLE, and entryFlag false or no shop gives
            // GONE.
            this.entryDaysText.setVisibility(shopEntryFlagViewVISIBLEViewGONE);
            // safeUnbox turns null remaining days into 0 before bindValidDays receives them.
            KokoikoBindingAdapters.bindValidDays(this.entryDaysText, shopEntryRemainDaysInt);
        }
    }
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): actions
        flag 2 (0x4L): null
    flag mapping end*/
}
