/*
 * Declares the binding for the shop store info row, which holds a nullable Shop and a nullable
 * ShopStoresListener that subclasses set through the abstract setters. The static inflate methods
 * create the layout and return it as this type. The three-argument form supplies DataBindingUtil's
 * default component.
 */
package com.torlaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torlaza.R;
import com.torlaza.kokoiko.Shop;
import com.torlaza.kokoiko.ShopStoresAdapter.ShopStoresListener;

public abstract class ShopStoreInfoBinding extends ViewDataBinding {
  protected ShopStoreInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  protected Shop shop;

  @Nullable
  protected ShopStoresListener target;

  /**
   * The implementation stores the value and schedules a rebind rather than updating views at once;
   * null is accepted.
   */
  public abstract void setShop(@Nullable Shop shop);

  public abstract void setTarget(@Nullable ShopStoresListener target);

  @Deprecated
  @NonNull
  public static ShopStoreInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShopStoreInfoBinding>inflateInternal(inflater, R.layout.adapter_kokoiko_shop_stores_store_info, root, attachToRoot, component);
  }

  @NonNull
  public static ShopStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
