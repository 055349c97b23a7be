/*
 * Fills a top menu row from a Shop and forwards clicks on the row to a TopMenuListener. setShop
 * and setListener each store a value, set a dirty bit and request a rebind. executeBindings reads
 * the shop's fields once and writes the banner, the texts and the entry layout's visibility, while
 * the root's click listener is installed only on a full refresh. Clicks come back through
 * onItemClick, which reads shop and listener at click time.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlaza.R;
import com.torlaza.click.IndexedClickListener;

public class TopMenuBindingImpl extends TopMenuBinding implements IndexedClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without binding tags are found by id and placed in slots 7 to 11; entry_status
        // fills slot 9, which becomes entryStatusText.
        sViewsWithIds.put(R.id.condition_explanation_text_1, 7);
        sViewsWithIds.put(R.id.condition_explanation_text_2, 8);
        sViewsWithIds.put(R.id.entry_status, 9);
        sViewsWithIds.put(R.id.kokoiko_list_divider_view, 10);
        sViewsWithIds.put(R.id.kokoiko_list_arr_view, 11);
    }
    // views
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final AppCompatTextView categoryText;
    @NonNull
    private final AppCompatTextView shopNameText;
    @NonNull
    private final LinearLayout entryLayout;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback4;

    public TopMenuBindingImpl(@Nullable DataBindingComponent sEmbed0, @NonNull View root) {
        // Twelve slots: 0 to 6 come from binding tags and 7 to 11 from sViewsWithIds.
        this(sEmbed0, root, ViewDataBinding.mapBindings(sEmbed0, root, 12, sIncludes, sViewsWithIds));
    }
    private TopMenuBindingImpl(DataBindingComponent sEmbed0, View root, Object[] bindings) {
        super(sEmbed0, root, 0
            , (AppCompatImageView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[6]
            , (ImageView) bindings[11]
            , (View) bindings[10]
            );
        // Only the views that carry binding tags (slots 0 to 6) have those tags cleared; the views
        // found by id are left unchanged.
        this.bannerImage.setTag(null);
        this.pointText.setTag(null);
        this.entryExpireDateText.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.categoryText = (AppCompatTextView) bindings[1];
        this.categoryText.setTag(null);
        this.shopNameText = (AppCompatTextView) bindings[2];
        this.shopNameText.setTag(null);
        this.entryLayout = (LinearLayout) bindings[5];
        this.entryLayout.setTag(null);
        setRootTag(root);
        // listeners
		this.mCallback4 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public void setShop(@Nullable com.torlaza.kokoiko.Shop Shop) {
        this.shop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setListener(@Nullable com.torlaza.kokoiko.TopMenuAdapter.TopMenuListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Setting only the listener leaves 0x2, which matches neither the 0x5 nor the 0x4 mask, so
        // no view is rewritten. The new listener still takes effect, because onItemClick reads the
        // field on every click.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so a setter that runs during binding
            // sets a new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        com.torlaza.kokoiko.Shop shop = this.shop;
        java.lang.String shopShopName = null;
        java.lang.String shopPoint = null;
        int entryLayoutVISIBLEGONE = 0;
        java.lang.String shopBannerUrl = null;
        java.lang.String shopEntryExpireDate = null;
        java.lang.String shopCategory = null;
        boolean shopEntryFlag = false;
        boolean shopEntryFlagUnboxed = false;

        // 0x5 means the shop changed or a full refresh is due. With a null shop, every string
        // stays null and the entry flag stays false.
        if ((dirtyFlags & 0x5L) != 0) {

                if (shop != null) {
                    // read shop.point
                    shopPoint = shop.getPoint();
                    // read shop.shopName
                    shopShopName = shop.getShopName();
                    // read shop.bannerUrl
                    shopBannerUrl = shop.getBannerUrl();
                    // read shop.entryFlag
                    shopEntryFlag = shop.getEntryFlag();
                    // read shop.entryExpireDate
                    shopEntryExpireDate = shop.getEntryExpireDate();
                    // read shop.category
                    shopCategory = shop.getCategory();
                }

                // shopEntryFlag is already a primitive boolean here, so safeUnbox passes its value
                // through.
                shopEntryFlagUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(shopEntryFlag);
            // Marks in the local flags which visibility branch applies: 0x10 when the entry flag
            // is true, 0x8 when it is false.
            if((dirtyFlags & 0x5L) != 0) {
                if(shopEntryFlagUnboxed) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read shop.entryFlag ? View.VISIBLE : View.GONE
                entryLayoutVISIBLEGONE = ((shopEntryFlagUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Loads the banner URL through the app's adapter, passing the kokoiko_no_image
            // drawable as the fallback argument. For example, a shop whose entryFlag is true shows
            // entryLayout, while false or a null shop hides it with View.GONE.
            com.torlaza.kokoiko.KokoikoBindingAdapters.loadImage(this.bannerImage, shopBannerUrl, androidx.databinding.ViewDataBinding.getDrawableFromResource(this.bannerImage, R.drawable.kokoiko_no_image));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointText, shopPoint);
            // The expiry date string goes to bindValidUntil rather than straight to setText.
            com.torlaza.kokoiko.KokoikoBindingAdapters.bindValidUntil(this.entryExpireDateText, shopEntryExpireDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryText, shopCategory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shopNameText, shopShopName);
            this.entryLayout.setVisibility(entryLayoutVISIBLEGONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The same listener instance is set each time; it needs no refresh when shop or
            // listener change, because it reads both when clicked.
            this.root.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int position, View v) {
        // If setShop was never called, the listener receives null; with no listener set, the click
        // does nothing.
        com.torlaza.kokoiko.Shop shop = this.shop;
        boolean listenerJavaLangObjectNull = false;
        com.torlaza.kokoiko.TopMenuAdapter.TopMenuListener listener = this.listener;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onShopClicked(shop);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
        flag 3 (0x8L): shop.entryFlag is false
        flag 4 (0x10L): shop.entryFlag is true
    flag mapping end*/
}
