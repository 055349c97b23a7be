/*
 * Declares the binding for the shop-stores point-grant layout. It holds a nullable Shop whose
 * point condition and point term the subclass shows. Callers inflate it through the static
 * factories and then call setShop.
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

public abstract class ShopStoresPointGrantBinding extends ViewDataBinding {
    // values
    protected com.torlaza.kokoiko.Shop shop;

    /**
     * No view fields are exposed. The subclass keeps its own private references.
     */
    protected ShopStoresPointGrantBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    // getters and setters
    public abstract void setShop(@Nullable com.torlaza.kokoiko.Shop shop);

    // static methods
    @NonNull
    public static ShopStoresPointGrantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShopStoresPointGrantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates adapter_kokoiko_shop_stores_point_grant and casts the result to this binding
        // type.
        return (ShopStoresPointGrantBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_kokoiko_shop_stores_point_grant, root, attachToRoot, bindingComponent);
    }
}
