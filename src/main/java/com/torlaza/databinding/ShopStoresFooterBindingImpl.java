/*
 * Binds the shop-stores footer: a LinearLayout with two buttons whose clicks go to the current
 * ShopStoresListener. The constructor creates two indexed click listeners. The first pass attaches
 * them, and onItemClick dispatches by index, reading the listener at the moment of the click.
 * Setting the listener marks a dirty bit, but no view depends on it.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlaza.click.IndexedClickListener;
import com.torlaza.kokoiko.ShopStoresAdapter.ShopStoresListener;

public class ShopStoresFooterBindingImpl extends ShopStoresFooterBinding implements IndexedClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No views are mapped only by ID. The three views are found through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;

    @NonNull
    private final androidx.appcompat.widget.AppCompatButton previousButton;

    @NonNull
    private final androidx.appcompat.widget.AppCompatButton nextButton;

    // callbacks
    private final android.view.View.OnClickListener mCallback0;
    private final android.view.View.OnClickListener mCallback1;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ShopStoresFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root in slot 0, previousButton in slot 1 and nextButton in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShopStoresFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // The field root shadows the constructor parameter. The field gets slot 0, and setRootTag
        // receives the parameter.
        this.root =  (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.previousButton =  (androidx.appcompat.widget.AppCompatButton) bindings[1];
        this.previousButton.setTag(null);
        this.nextButton =  (androidx.appcompat.widget.AppCompatButton) bindings[2];
        this.nextButton.setTag(null);

        setRootTag(root);
        // listeners
        mCallback0 = new IndexedClickListener(this, 1);
        // Index 1 (previousButton) calls onMapClicked, and index 2 (nextButton) calls
        // onRetryClicked.
        mCallback1 = new IndexedClickListener(this, 2);
        invalidateAll();
    }
    // fast property getters and setters
    @Override
    public void setActions(@Nullable ShopStoresListener actions) {
        this.actions = actions;
        synchronized (this) {
            // Bit 0x1 is outside mask 0x2, so a new listener does not re-attach the buttons. The
            // existing click listeners pick it up at the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
            // Bit 0x2 is the only bit that makes executeBindings attach the click listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): actions
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }

    // callback impls
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {

        // position is the index fixed in the constructor. An unknown index does nothing.
        switch(position) {
            case 1: {
                // localize variables for thread safety
                // actions
                ShopStoresListener actions = this.actions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;


                // Reads the listener once, so the null check and the call use the same reference.
                // With no listener set, the click is ignored.
                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {


                    // Index 1 belongs to previousButton, and this branch calls onMapClicked.
                    actions.onMapClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // actions
                ShopStoresListener actions = this.actions;
                // actions != null
                boolean actionsJavaLangObjectNull = false;


                actionsJavaLangObjectNull = (actions) != (null);
                if (actionsJavaLangObjectNull) {


                    // Index 2 belongs to nextButton, and this branch calls onRetryClicked.
                    actions.onRetryClicked();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so setters during this pass schedule
        // another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // actions
        ShopStoresListener actions = this.actions;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            // The listeners are attached only on full invalidation. Attaching them again would
            // change nothing, because they are the same objects.
            this.previousButton.setOnClickListener(this.mCallback0);
            this.nextButton.setOnClickListener(this.mCallback1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): actions
        flag 1 (0x2L): null
    flag mapping end*/
}
