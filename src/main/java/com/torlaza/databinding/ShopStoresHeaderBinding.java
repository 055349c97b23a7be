/*
 * Declares the binding for the shop-stores header layout. It exposes the logo image and the title
 * text view and holds a nullable Shop. The subclass fills the logo from the shop's banner URL and
 * the title from its name.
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

public abstract class ShopStoresHeaderBinding extends ViewDataBinding {
    // variables
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView logo;

    /**
     * The title view shows the shop name.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    // values
    protected com.torlaza.kokoiko.Shop shop;

    /**
     * Subclasses pass the logo and title views they found, and this constructor stores them in the
     * public fields.
     */
    protected ShopStoresHeaderBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatImageView logo
        , androidx.appcompat.widget.AppCompatTextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.logo = logo;
        this.titleText = titleText;
    }
    // getters and setters
    public abstract void setShop(@Nullable com.torlaza.kokoiko.Shop shop);

    // static methods
    @NonNull
    public static ShopStoresHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShopStoresHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates adapter_kokoiko_shop_stores_header and casts the result to this binding type.
        return (ShopStoresHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_kokoiko_shop_stores_header, root, attachToRoot, bindingComponent);
    }
}
