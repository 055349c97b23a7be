package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for DataBindingUtil of the unserved androidx.databinding runtime: inflates a layout and
 * builds its binding through the app's mapper and the mappers it depends on. The runtime reaches
 * the mapper the app's build generates by name; here that is com.torlaza.DataBindingMapper.
 */
public class DataBindingUtil {
    private static final DataBinderMapper sMapper = appMapper();
    private static DataBindingComponent sDefaultComponent = null;

    private static DataBinderMapper appMapper() {
        try {
            return (DataBinderMapper) Class.forName("com.torlaza.DataBindingMapper")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bind(bindingComponent, parent.getChildAt(startChildren), layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        ViewDataBinding binding = sMapper.getDataBinder(bindingComponent, root, layoutId);
        if (binding == null) {
            for (DataBinderMapper mapper : sMapper.collectDependencies()) {
                binding = mapper.getDataBinder(bindingComponent, root, layoutId);
                if (binding != null) {
                    break;
                }
            }
        }
        return (T) binding;
    }
}
