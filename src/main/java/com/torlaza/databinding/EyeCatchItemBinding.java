/*
 * Declares the binding for the eye-catch item layout, exposing its container and indicator views
 * and a nullable Integer count. Callers create it through inflate, and the subclass turns count
 * into the indicator's image.
 */
package com.torlaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torlaza.R;

public abstract class EyeCatchItemBinding extends ViewDataBinding {
    // variables
    public final android.widget.LinearLayout container;
    /**
     * The indicator is the view whose image follows count.
     */
    public final android.widget.ImageView indicator;
    // values
    protected Integer count;

    /**
     * Subclasses pass the views they found in the layout, and this constructor stores them in the
     * public final fields.
     */
    protected EyeCatchItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , android.widget.LinearLayout container
        , android.widget.ImageView indicator
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.indicator = indicator;
    }
    // getters and setters
    public abstract void setCount(@Nullable Integer count);

    // static methods
    @NonNull
    public static EyeCatchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EyeCatchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates adapter_kokoiko_eye_catch_view and casts the result. The cast holds only if
        // that layout maps to this binding type.
        return (EyeCatchItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_kokoiko_eye_catch_view, root, attachToRoot, bindingComponent);
    }
}
