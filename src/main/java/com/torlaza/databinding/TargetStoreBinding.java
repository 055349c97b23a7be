/*
 * Declares the binding for the target store row. It exposes a shop name text and a memo text and
 * keeps a nullable Store that subclasses set through setStore. The static inflate methods create
 * the layout through ViewDataBinding.inflateInternal and return it as this type; the
 * three-argument form supplies DataBindingUtil's default component.
 */
package com.torlaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.torlaza.R;
import com.torlaza.kokoiko.Store;

public abstract class TargetStoreBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView shopNameText;

  @NonNull
  public final AppCompatTextView memoText;

  protected TargetStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView shopNameText, AppCompatTextView memoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shopNameText = shopNameText;
    this.memoText = memoText;
  }

  @Nullable
  protected Store store;

  /**
   * The implementation stores the value and schedules a rebind that refreshes both texts and the
   * memo's visibility; null is allowed.
   */
  public abstract void setStore(@Nullable Store store);

  @Deprecated
  @NonNull
  public static TargetStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TargetStoreBinding>inflateInternal(inflater, R.layout.adapter_kokoiko_shop_stores_target_store, root, attachToRoot, component);
  }

  @NonNull
  public static TargetStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
