package androidx.databinding;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Stand-in for the unserved androidx.databinding runtime (databinding-runtime), with the members
 * the app's *Binding classes call. Views are found as the runtime finds them: the root by its
 * "layout/..._N" tag, bound views by their "binding_N" tags, the others by id; a rebind is posted
 * to the main thread and runs executeBindings; observed LiveData follow the lifecycle owner.
 */
public abstract class ViewDataBinding {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final View mRoot;
    private final LiveDataListener[] mLocalFieldObservers;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private boolean mInLiveDataRegisterObserver;
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new LiveDataListener[localFieldCount];
    }

    /** Layouts included with &lt;include&gt;; the app's layouts include none. */
    protected static class IncludedLayouts {
    }

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** LiveData registered now or later are observed while this owner is started. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        mLifecycleOwner = lifecycleOwner;
        for (LiveDataListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.observe();
            }
        }
    }

    protected void setRootTag(View view) {
        view.setTag(com.torlaza.R.id.dataBinding, this);
    }

    /** The binding is told of a property change; nothing in the app listens for these. */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        UI_HANDLER.post(mRebindRunnable);
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Observes liveData under localFieldId; a change goes to onFieldChange and rebinds. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveDataListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null && listener.target == liveData) {
            return false;
        }
        if (listener != null) {
            listener.target.removeObserver(listener);
            mLocalFieldObservers[localFieldId] = null;
        }
        if (liveData == null) {
            return false;
        }
        listener = new LiveDataListener(localFieldId, liveData);
        mLocalFieldObservers[localFieldId] = listener;
        listener.observe();
        return true;
    }

    private class LiveDataListener implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> target;

        LiveDataListener(int localFieldId, LiveData<?> target) {
            this.localFieldId = localFieldId;
            this.target = target;
        }

        void observe() {
            target.removeObserver(this);
            if (mLifecycleOwner != null) {
                mInLiveDataRegisterObserver = true;
                try {
                    ((LiveData<Object>) target).observe(mLifecycleOwner, this);
                } finally {
                    mInLiveDataRegisterObserver = false;
                }
            }
        }

        @Override
        public void onChanged(Object value) {
            if (!mInLiveDataRegisterObserver && onFieldChange(localFieldId, target, 0)) {
                requestRebind();
            }
        }
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : (ViewDataBinding) view.getTag(com.torlaza.R.id.dataBinding);
    }

    /**
     * Fills an array of numBindings views: index 0 is the root (tag "layout/..._0"), a view tagged
     * "binding_N" goes to N, any other view whose id is in viewsWithIds to that index.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag != null && tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring("binding_".length()));
        } else if (view.getId() > 0 && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
