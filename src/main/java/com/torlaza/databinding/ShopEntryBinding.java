/*
 * Binds a layout made of a root RelativeLayout, a RecyclerView and an entry button to a shop
 * LiveData and a KokoikoViewModel. Setters and LiveData change callbacks set bits in mDirtyFlags
 * and request a rebind. executeBindings then reads those bits and updates only the views whose
 * inputs changed. The shop value drives the button's state, its text and the shop list, and the
 * view model's store LiveData supplies the store list. A button click returns through onItemClick
 * and asks the view model to fetch an entry for the current shop.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaza.R;
import com.torlaza.click.IndexedClickListener;
import com.torlaza.kokoiko.AppStateStore;
import com.torlaza.kokoiko.KokoikoViewModel;
import com.torlaza.kokoiko.KokoikoBindingAdapters;
import com.torlaza.kokoiko.Shop;
import com.torlaza.kokoiko.ShopStoreEntity;
import com.torlaza.kokoiko.Store;

import java.util.List;

public class ShopEntryBinding extends ShopStoresFragmentBinding implements IndexedClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final android.widget.RelativeLayout mboundView0;
    private final AppCompatButton mboundView2;
    private final View.OnClickListener mCallback2;
    /**
     * Bits: 0x1 means the store LiveData changed, 0x2 the shop LiveData changed or was set, 0x4
     * the view model was set, and 0x8 a full rebind. Starting at -1 sets every bit, so pending
     * work is reported even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ShopEntryBinding(DataBindingComponent bindingComponent, View root) {
        // Maps three views from the layout: index 0 is the root, 1 the RecyclerView, 2 the button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }
    private ShopEntryBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 2 is the number of observed LiveData slots: local id 0 for the store LiveData and id
        // 1 for the shop LiveData.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[1]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatButton) bindings[2];
        this.mboundView2.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 1);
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

    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, because 0x8 alone already selects every update block in
                // executeBindings, so any older bits add nothing.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is registered in executeBindings and slot 1 in setShops. Returning true tells the
        // base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeStoreEntity((androidx.lifecycle.MutableLiveData<com.torlaza.kokoiko.ShopStoreEntity>) object, fieldId);
            case 1 :
                return onChangeShop((androidx.lifecycle.LiveData<com.torlaza.kokoiko.Shop>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStoreEntity(androidx.lifecycle.MutableLiveData<com.torlaza.kokoiko.ShopStoreEntity> StoreEntity, int fieldId) {
        // Only fieldId 0, the LiveData value change itself, marks the store bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShop(androidx.lifecycle.LiveData<com.torlaza.kokoiko.Shop> Shop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A change that arrives during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String entryButtonText = null;
        com.torlaza.kokoiko.Shop shop = null;
        com.torlaza.kokoiko.ShopStoreEntity storeEntity = null;
        AppStateStore vmAppStateStore = null;
        boolean entryButtonEnabled = false;
        androidx.lifecycle.LiveData<com.torlaza.kokoiko.Shop> shopMv = mShop;
        boolean shopEntryFlag = false;
        boolean duringEntry = false;
        KokoikoViewModel vm = mViewModel;
        java.util.List<com.torlaza.kokoiko.Store> stores = null;
        androidx.lifecycle.LiveData<com.torlaza.kokoiko.ShopStoreEntity> storeEntityLiveData = null;

        // 0xa is the shop bit 0x2 or the full-rebind bit 0x8. For example, after only setViewModel
        // the flags are 0x4, so this block is skipped and the button keeps its state.
        if ((dirtyFlags & 0xaL) != 0) {

                if (shopMv != null) {
                    // read shop.getValue()
                    shop = shopMv.getValue();
                }

                // With no shop value the entry flag stays false, so the button ends up enabled
                // with the to-enter text.
                if (shop != null) {
                    // read shop.entryFlag
                    shopEntryFlag = shop.getEntryFlag();
                }
            duringEntry = ViewDataBinding.safeUnbox(shopEntryFlag);
            if((dirtyFlags & 0xaL) != 0) {
                if(duringEntry) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // the entry button is enabled only while no entry is in progress
                entryButtonEnabled = ViewDataBinding.safeUnbox(!shopEntryFlag);
                entryButtonText = duringEntry ? mboundView2.getResources().getString(R.string.kokoiko_duringentry) : mboundView2.getResources().getString(R.string.kokoiko_to_enter);
        }
        // 0xd is store 0x1, view model 0x4 or full rebind 0x8; any of these can change which store
        // LiveData is current.
        if ((dirtyFlags & 0xdL) != 0) {

                vmAppStateStore = vm != null ? vm.getDataStore() : null;

                storeEntityLiveData = vmAppStateStore != null ? vmAppStateStore.getShopStoreLiveData() : null;
                // Points observer slot 0 at the current view model's store LiveData, so a new view
                // model or store swaps the observed source.
                updateLiveDataRegistration(0, storeEntityLiveData);

                if (storeEntityLiveData != null) {
                    storeEntity = storeEntityLiveData.getValue();
                }

                if (storeEntity != null) {
                    // read stores of the shop
                    stores = storeEntity.getStores();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView2.setEnabled(entryButtonEnabled);
            TextViewBindingAdapter.setText(this.mboundView2, entryButtonText);
            KokoikoBindingAdapters.bindShopStores(this.recyclerView, shopMv);
        }
        // Only a full rebind attaches the listener. The listener never changes, so partial rebinds
        // skip this step.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView2.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            KokoikoBindingAdapters.bindStores(this.recyclerView, stores);
        }
    }

    /**
     * Ignores the index it is given. If the view model, the shop LiveData or its current value is
     * null, the click does nothing. Otherwise the view model fetches an entry for the shop's id.
     */
    @Override
    public final void onItemClick(int index, android.view.View view) {
        // localize variables for thread safety
        androidx.lifecycle.LiveData<com.torlaza.kokoiko.Shop> shopMv = mShop;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // shop != null
        boolean shopJavaLangObjectNull = false;
        KokoikoViewModel vm = mViewModel;

        vmJavaLangObjectNull = (vm) != (null);
        shopJavaLangObjectNull = (shopMv) != (null);
        if ((vmJavaLangObjectNull) && (shopJavaLangObjectNull)) {

            com.torlaza.kokoiko.Shop shop = shopMv.getValue();
            if ((shop) != (null)) {

                vm.fetchEntry(shop.getShopId());
            }
        }
    }
    /**
     * Registers slot 1 before storing the field, so later value changes reach onChangeShop. Then
     * it marks the shop bit and schedules a rebind.
     */
    @Override
    public void setShops(androidx.lifecycle.LiveData<com.torlaza.kokoiko.Shop> Shop) {
        updateLiveDataRegistration(1, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * The view model itself is not observed. Its store LiveData is registered during the next
     * executeBindings, through the 0x4 bit.
     */
    @Override
    public void setViewModel(KokoikoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
}
