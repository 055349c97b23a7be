/*
 * Declares the binding for the shop-stores description layout. It has no variables or public
 * views, so its main use is to inflate that layout through the static factories and hand back a
 * typed binding.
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

public abstract class ShopStoresDescriptionBinding extends ViewDataBinding {

    protected ShopStoresDescriptionBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    // static methods
    @NonNull
    public static ShopStoresDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShopStoresDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates adapter_kokoiko_shop_stores_description and casts the result to this binding
        // type.
        return (ShopStoresDescriptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_kokoiko_shop_stores_description, root, attachToRoot, bindingComponent);
    }
}
