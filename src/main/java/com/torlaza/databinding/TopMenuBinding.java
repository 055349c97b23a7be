/*
 * Declares the binding for a top menu row that shows one shop. Eight located views are exposed as
 * public final fields, and a nullable Shop and TopMenuListener are kept for subclasses to set
 * through the abstract setters. The views arrive already cast through the protected constructor.
 * The static inflate methods build the layout via ViewDataBinding.inflateInternal and return it as
 * this type.
 */
package com.torlaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.torlaza.R;

public abstract class TopMenuBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bannerImage;

  @NonNull
  public final AppCompatTextView pointText;

  @NonNull
  public final AppCompatTextView conditionExplanationText1;

  @NonNull
  public final AppCompatTextView conditionExplanationText2;

  @NonNull
  public final AppCompatTextView entryStatusText;

  @NonNull
  public final AppCompatTextView entryExpireDateText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final View dividerView;

  /**
   * Each view argument is stored unchanged in its field. The argument order must match what
   * subclasses pass, because several arguments share the AppCompatTextView type and a swap would
   * still compile.
   */
  protected TopMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bannerImage, AppCompatTextView pointText,
      AppCompatTextView conditionExplanationText1, AppCompatTextView conditionExplanationText2,
      AppCompatTextView entryStatusText, AppCompatTextView entryExpireDateText,
      ImageView arrowImage, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
    this.pointText = pointText;
    this.conditionExplanationText1 = conditionExplanationText1;
    this.conditionExplanationText2 = conditionExplanationText2;
    this.entryStatusText = entryStatusText;
    this.entryExpireDateText = entryExpireDateText;
    this.arrowImage = arrowImage;
    this.dividerView = dividerView;
  }

  @Nullable
  protected com.torlaza.kokoiko.Shop shop;

  @Nullable
  protected com.torlaza.kokoiko.TopMenuAdapter.TopMenuListener listener;

  public abstract void setShop(@Nullable com.torlaza.kokoiko.Shop shop);

  /**
   * In TopMenuBindingImpl the listener is read only when the row is clicked, so setting it
   * rewrites no views.
   */
  public abstract void setListener(@Nullable com.torlaza.kokoiko.TopMenuAdapter.TopMenuListener listener);

  @Deprecated
  @NonNull
  public static TopMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TopMenuBinding>inflateInternal(inflater, R.layout.adapter_kokoiko_top_menu, root, attachToRoot, component);
  }

  @NonNull
  public static TopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
