/*
 * Binds a frame layout that holds a pager, two indicators and two image buttons, whose visibility
 * follows two LiveData<Boolean> flags. Each setter records a dirty bit under the object's lock and
 * requests a rebind. executeBindings later takes all pending bits at once and updates only the
 * views whose bits are set. LiveData changes come back through onFieldChange, which sets the same
 * bits. Button clicks come back through onItemClick, which forwards them to the ActionListener
 * held at the time of the click.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.torlaza.R;
import com.torlaza.click.IndexedClickListener;
import com.torlaza.kokoiko.ActionListener;

public class EyeCatchBindingImpl extends EyeCatchViewBinding implements IndexedClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have an ID but no bound expression get fixed slots after the bound views: the
        // pager is slot 3, and the left and right indicators are slots 4 and 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eye_catch_pager, 3);
        sViewsWithIds.put(R.id.left_indicator, 4);
        sViewsWithIds.put(R.id.right_indicator, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView2;

    // callbacks
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Both click listeners are built once in the constructor and attached only during a full
     * invalidation pass.
     */
    private final android.view.View.OnClickListener mCallback3;

    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Public entry point. It collects the layout's views into an array and hands that array to the
     * private constructor.
     */
    public EyeCatchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots: the root in slot 0, the two buttons in slots 1 and 2, and the
        // three ID-only views in slots 3 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EyeCatchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observer slots for the two LiveData flags: slot 0 for secondFlag and slot
        // 1 for firstFlag.
        super(bindingComponent, root, 2
                ,(androidx.viewpager.widget.ViewPager) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
        );
        this.mboundView0 =  (android.widget.FrameLayout) bindings[0];
        // Clearing the layout's binding tag stops the view from being mapped a second time.
        this.mboundView0.setTag(null);
        this.mboundView1 =  (androidx.appcompat.widget.AppCompatImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 =  (androidx.appcompat.widget.AppCompatImageButton) bindings[2];
        this.mboundView2.setTag(null);

        // Tags the root with this binding so that the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 1);
        // Each listener's index is the case that onItemClick switches on. Index 1 goes to
        // mboundView1 and calls onHide, and index 2 goes to mboundView2 and calls onShow.
        mCallback3 = new IndexedClickListener(this, 2);
        // The first pass then attaches the listeners and works out both visibilities, because bit
        // 0x8 is inside every mask that executeBindings tests.
        invalidateAll();
    }
    // fast property getters and setters
    @Override
    public void setFirstFlag(@Nullable LiveData<Boolean> firstFlag) {
        // Registering in slot 1 moves the observer from the old LiveData to the new one. Later
        // value changes arrive in onFieldChange with localFieldId 1.
        updateLiveDataRegistration(1, firstFlag);
        // The field is assigned after registration and before the dirty bit is set, so the next
        // executeBindings reads the new LiveData.
        this.mFirstFlag = firstFlag;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setEyeCatchViewModel(@Nullable ActionListener eyeCatchViewModel) {
        // No LiveData is registered here. Bit 0x4 matches none of the masks 0x9, 0xa or 0x8, so a
        // new view model changes no view. Clicks read this field at the moment of the click.
        this.mEyeCatchViewModel = eyeCatchViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSecondFlag(@Nullable LiveData<Boolean> secondFlag) {
        // Uses observer slot 0, matching case 0 in onFieldChange.
        updateLiveDataRegistration(0, secondFlag);
        this.mSecondFlag = secondFlag;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x4 from the view-model setter, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. That is enough, because 0x8 alone re-runs every
            // section of executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): secondFlag
        flag 1 (0x2L): firstFlag
        flag 2 (0x4L): eyeCatchViewModel
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Any other slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onSecondFlagVisibilityChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onFirstFlagVisibilityChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onSecondFlagVisibilityChanged(androidx.lifecycle.LiveData<java.lang.Boolean> liveDataCandidate, int name) {
        // Only fieldId 0 marks secondFlag dirty and returns true. Any other id is ignored and
        // schedules nothing.
        if (name == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFirstFlagVisibilityChanged(androidx.lifecycle.LiveData<java.lang.Boolean> liveDataCandidate, int name) {
        // Same rule as for secondFlag, but this sets bit 0x2, which drives mboundView2's
        // visibility.
        if (name == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // callback impls
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {

        // position is the index given to IndexedClickListener in the constructor. An index other
        // than 1 or 2 does nothing.
        switch(position) {
            case 1: {
                // localize variables for thread safety
                // eyeCatchViewModel != null
                boolean eyeCatchViewModelJavaLangObjectNull = false;
                // eyeCatchViewModel
                ActionListener eyeCatchViewModel = mEyeCatchViewModel;


                // The field is read once into a local, so the null check and the call use the same
                // reference. With no view model, the click is dropped.
                eyeCatchViewModelJavaLangObjectNull = (eyeCatchViewModel) != (null);
                if (eyeCatchViewModelJavaLangObjectNull) {




                    eyeCatchViewModel.onHide();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // eyeCatchViewModel != null
                boolean eyeCatchViewModelJavaLangObjectNull = false;
                // eyeCatchViewModel
                ActionListener eyeCatchViewModel = mEyeCatchViewModel;


                // Same pattern as case 1, but this calls onShow.
                eyeCatchViewModelJavaLangObjectNull = (eyeCatchViewModel) != (null);
                if (eyeCatchViewModelJavaLangObjectNull) {




                    eyeCatchViewModel.onShow();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Taking a snapshot and clearing under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // eyeCatchViewModel
        ActionListener eyeCatchViewModel = mEyeCatchViewModel;
        // secondFlag
        androidx.lifecycle.LiveData<java.lang.Boolean> secondFlag = mSecondFlag;
        // firstFlagValue
        boolean firstFlagValue = false;
        // firstFlag.getValue()
        java.lang.Boolean firstFlagGetValue = null;
        // firstFlagValueViewGONEViewVISIBLE
        int firstFlagValueViewGONEViewVISIBLE = 0;
        // firstFlag
        androidx.lifecycle.LiveData<java.lang.Boolean> firstFlag = mFirstFlag;
        // secondFlagValue
        boolean secondFlagValue = false;
        // secondFlagValueViewGONEViewVISIBLE
        int secondFlagValueViewGONEViewVISIBLE = 0;
        // secondFlag.getValue()
        java.lang.Boolean secondFlagGetValue = null;

        // Mask 0x9 is secondFlag (0x1) or full invalidation (0x8). For example, after
        // setSecondFlag the flags are 0x1 and this block runs, while the 0xa block below is
        // skipped.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null LiveData leaves the value null, and safeUnbox turns null into false,
                // which hides the button.
                if (secondFlag != null) {
                    // read secondFlag.getValue()
                    secondFlagGetValue = secondFlag.getValue();
                }


                // read safeUnbox(secondFlag.getValue())
                secondFlagValue = ViewDataBinding.safeUnbox(secondFlagGetValue);
            if((dirtyFlags & 0x9L) != 0) {
                if(secondFlagValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read safeUnbox(secondFlag.getValue()) ? View.VISIBLE : View.GONE
                secondFlagValueViewGONEViewVISIBLE = (secondFlagValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0xa is firstFlag (0x2) or full invalidation (0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                // Same null handling: a missing LiveData or an unset value gives false, and the
                // button becomes GONE.
                if (firstFlag != null) {
                    // read firstFlag.getValue()
                    firstFlagGetValue = firstFlag.getValue();
                }


                // read safeUnbox(firstFlag.getValue())
                firstFlagValue = ViewDataBinding.safeUnbox(firstFlagGetValue);
            if((dirtyFlags & 0xaL) != 0) {
                if(firstFlagValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read safeUnbox(firstFlag.getValue()) ? View.VISIBLE : View.GONE
                firstFlagValueViewGONEViewVISIBLE = (firstFlagValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // batch finished

        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are attached only on full invalidation, because they are fixed objects
            // that never change.
            this.mboundView1.setOnClickListener(mCallback2);
            this.mboundView2.setOnClickListener(mCallback3);
        }
        // mboundView1, the onHide button, is shown only while secondFlag's value is true.
        if ((dirtyFlags & 0x9L) != 0) {

                this.mboundView1.setVisibility(secondFlagValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // mboundView2, the onShow button, is shown only while firstFlag's value is true.
                this.mboundView2.setVisibility(firstFlagValueViewGONEViewVISIBLE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): secondFlag
        flag 1 (0x2L): firstFlag
        flag 2 (0x4L): eyeCatchViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
