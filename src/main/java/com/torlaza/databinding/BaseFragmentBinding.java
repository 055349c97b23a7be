/*
 * Gives typed access to the views of the fragment_kokoiko_base layout: a toolbar with its title
 * and its back and close buttons, a loading view, and a LinearLayout container. A subclass passes
 * views it has already found into the protected constructor, which stores them in final fields.
 * The static inflate methods build the layout through ViewDataBinding.inflateInternal and return
 * it cast to this type.
 */
package com.torlaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.torlaza.R;

public abstract class BaseFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View loading;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton toolbarBackImageButton;

  @NonNull
  public final ImageButton toolbarCloseImageButton;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Hands the binding component, root and local field count to ViewDataBinding, then keeps each of
   * the six views it was given; the fields are marked non-null, so callers pass views they have
   * already located.
   */
  protected BaseFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, View loading, Toolbar toolbar, ImageButton toolbarBackImageButton,
      ImageButton toolbarCloseImageButton, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.loading = loading;
    this.toolbar = toolbar;
    this.toolbarBackImageButton = toolbarBackImageButton;
    this.toolbarCloseImageButton = toolbarCloseImageButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Deprecated
  @NonNull
  public static BaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BaseFragmentBinding>inflateInternal(inflater, R.layout.fragment_kokoiko_base, root, attachToRoot, component);
  }

  /**
   * Uses DataBindingUtil's default component, so a caller without a custom component needs only
   * the inflater, the parent and the attach flag.
   */
  @NonNull
  public static BaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
