/*
 * Shows a Store's shop name and memo, and hides the memo view when the memo is empty. setStore
 * stores the store, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings snapshots and clears the flags under the lock. It then derives both texts and
 * the memo visibility from the current store and writes all three together.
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

import com.torlaza.kokoiko.Store;

public class TargetStoreBindingImpl extends TargetStoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout container;

    public TargetStoreBindingImpl(@Nullable DataBindingComponent sEmbed0, @NonNull View root) {
        // Three slots, all from binding tags: the container at 0, the shop name at 1 and the memo
        // at 2.
        this(sEmbed0, root, ViewDataBinding.mapBindings(sEmbed0, root, 3, sIncludes, sViewsWithIds));
    }
    private TargetStoreBindingImpl(DataBindingComponent sEmbed0, View root, Object[] bindings) {
        super(sEmbed0, root, 0
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.shopNameText.setTag(null);
        this.memoText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the full-refresh bit at construction makes the first executeBindings
                // write every view, even before setStore is called.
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

    public void setStore(@Nullable Store Store) {
        this.store = Store;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers with property id 9; the views change only when the requested rebind
        // runs.
        notifyPropertyChanged(9);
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
            mDirtyFlags = 0;
        }
        java.lang.String targetStoreMemo = null;
        java.lang.String targetStoreShopName = null;
        com.torlaza.kokoiko.Store store = this.store;
        boolean targetStoreMemoEmpty = false;
        int MemoTextVISIBLEGONE = 0;

        // 0x3 means the store changed or a full refresh is due; with neither bit set, nothing is
        // read or written.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null store leaves both strings null, and TextUtils.isEmpty(null) is true, so
                // in that case the memo view is hidden.
                if (store != null) {
                    // read Store.memo
                    targetStoreMemo = store.getMemo();
                    // read Store.shopName
                    targetStoreShopName = store.getShopName();
                }


                // read TextUtils.isEmpty(Store.memo)
                targetStoreMemoEmpty = android.text.TextUtils.isEmpty(targetStoreMemo);
            // Records in the local copy of the flags which branch of the memo test applies: 0x8
            // when the memo is empty, 0x4 when it is not.
            if((dirtyFlags & 0x3L) != 0) {
                if(targetStoreMemoEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read TextUtils.isEmpty(Store.memo) ? View.GONE : View.VISIBLE
                MemoTextVISIBLEGONE = ((targetStoreMemoEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shopNameText, targetStoreShopName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memoText, targetStoreMemo);
            // Visibility comes from the same emptiness test: an empty memo such as "" gives
            // View.GONE, while "abc" gives View.VISIBLE.
            this.memoText.setVisibility(MemoTextVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): store
        flag 1 (0x2L): null
        flag 2 (0x4L): memo is not empty
        flag 3 (0x8L): memo is empty
    flag mapping end*/
}
