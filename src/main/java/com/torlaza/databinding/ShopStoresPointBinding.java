/*
 * Declares the binding for the shop-stores point layout. It holds a nullable Shop and a
 * ShopStoresListener that callers set after inflating through the static factories.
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

public abstract class ShopStoresPointBinding extends ViewDataBinding {
    // values
    protected com.torlaza.kokoiko.Shop shop;
    /**
     * The subclass stores this listener, but no view reads it.
     */
    protected ShopStoresListener actions;

    protected ShopStoresPointBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    // getters and setters
    public abstract void setShop(@Nullable com.torlaza.kokoiko.Shop shop);
    /**
     * Only this method sets actions. The subclass implementation does not request a rebind.
     */
    public abstract void setActions(@Nullable ShopStoresListener actions);

    // static methods
    @NonNull
    public static ShopStoresPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShopStoresPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates adapter_kokoiko_shop_stores_point and casts the result to this binding type.
        return (ShopStoresPointBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_kokoiko_shop_stores_point, root, attachToRoot, bindingComponent);
    }
}
