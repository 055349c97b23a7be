/*
 * Writes a prefecture name into a single text view. setPrefectureName stores the name and sets bit
 * 0x1, while invalidateAll sets bit 0x2. executeBindings copies and clears the flags under the
 * lock, then calls setText if either bit was set.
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

public class TargetPrefectureBindingImpl extends TargetPrefectureBinding {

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

    public TargetPrefectureBindingImpl(@Nullable DataBindingComponent sEmbed0, @NonNull View root) {
        // Two slots, both filled from binding tags because sViewsWithIds is null: slot 0 is the
        // container and slot 1 is the prefecture text.
        this(sEmbed0, root, ViewDataBinding.mapBindings(sEmbed0, root, 2, sIncludes, sViewsWithIds));
    }
    private TargetPrefectureBindingImpl(DataBindingComponent sEmbed0, View root, Object[] bindings) {
        super(sEmbed0, root, 0
            , (AppCompatTextView) bindings[1]
            );
        // The text view reached the parent's field through the super call, so its binding tag is
        // cleared through that field.
        this.prefectureText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by the full-refresh
                // bit, which still covers every view.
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

    public void setPrefectureName(@Nullable java.lang.String PrefectureName) {
        this.prefectureName = PrefectureName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires property id 6 for observers; the text view changes only once the requested rebind
        // runs.
        notifyPropertyChanged(6);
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
        java.lang.String prefectureName = this.prefectureName;

        // 0x3 covers both a name change and a full refresh. For example, the constructor leaves
        // only 0x2, so the text is set from the still-null name.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.prefectureText, prefectureName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): prefectureName
        flag 1 (0x2L): null
    flag mapping end*/
}
