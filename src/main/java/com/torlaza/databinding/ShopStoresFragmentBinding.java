/*
 * Typed entry point for the shop stores fragment layout. Subclasses supply the recycler view
 * through the protected constructor and implement the two abstract setters, which keep a LiveData
 * of Shop and the view model. Unlike the row bindings, inflate here never takes a parent view.
 */
package com.torlaza.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaza.R;
import com.torlaza.kokoiko.KokoikoViewModel;
import com.torlaza.kokoiko.Shop;

/**
 * Binding for the fragment_kokoiko_shop_stores layout. It holds a LiveData of Shop and a
 * KokoikoViewModel, and it exposes the recycler view.
 */
public abstract class ShopStoresFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected ShopStoresFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @Nullable
  protected LiveData<Shop> mShop;

  @Nullable
  protected KokoikoViewModel mViewModel;

  public abstract void setShops(@Nullable LiveData<Shop> shops);

  public abstract void setViewModel(@Nullable KokoikoViewModel viewModel);

  @NonNull
  public static ShopStoresFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShopStoresFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned binding's root is not
    // attached anywhere and the caller must add it to a view hierarchy itself.
    return ViewDataBinding.<ShopStoresFragmentBinding>inflateInternal(inflater, R.layout.fragment_kokoiko_shop_stores, null, false, component);
  }
}
