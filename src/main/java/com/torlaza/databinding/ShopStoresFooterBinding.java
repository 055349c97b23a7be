/*
 * Declares the binding for the shop-stores footer layout. It holds a ShopStoresListener that the
 * subclass calls when one of two buttons is clicked. Callers inflate it with the static factories
 * and then call setActions.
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
import com.torlaza.kokoiko.ShopStoresAdapter.ShopStoresListener;

public abstract class ShopStoresFooterBinding extends ViewDataBinding {
    // values
    protected ShopStoresListener actions;

    protected ShopStoresFooterBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    // getters and setters
    public abstract void setActions(@Nullable ShopStoresListener actions);

    // static methods
    @NonNull
    public static ShopStoresFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShopStoresFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates adapter_kokoiko_shop_stores_footer and casts the result to this binding type.
        return (ShopStoresFooterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_kokoiko_shop_stores_footer, root, attachToRoot, bindingComponent);
    }
}
