/*
 * Typed access to the views of the view_eye_catch layout: a ViewPager and two indicator images. It
 * also holds two LiveData flags and an ActionListener, which a concrete subclass receives through
 * the abstract setters. Callers get an instance from inflate, which returns the binding for that
 * layout cast to this type.
 */
package com.torlaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.torlaza.R;
import com.torlaza.kokoiko.ActionListener;

public abstract class EyeCatchViewBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager eyeCatchPager;

  @NonNull
  public final ImageView leftIndicator;

  @NonNull
  public final ImageView rightIndicator;

  protected LiveData<Boolean> mFirstFlag;

  protected LiveData<Boolean> mSecondFlag;

  protected ActionListener mEyeCatchViewModel;

  protected EyeCatchViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager eyeCatchPager, ImageView leftIndicator, ImageView rightIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eyeCatchPager = eyeCatchPager;
    this.leftIndicator = leftIndicator;
    this.rightIndicator = rightIndicator;
  }

  public abstract void setFirstFlag(@Nullable LiveData<Boolean> firstFlag);

  public abstract void setSecondFlag(@Nullable LiveData<Boolean> secondFlag);

  public abstract void setEyeCatchViewModel(@Nullable ActionListener eyeCatchViewModel);

  @NonNull
  public static EyeCatchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing DataBindingUtil's default binding
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EyeCatchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_eye_catch into root, attaching it only when attachToRoot is true. With a null
    // root, nothing attaches the view, so the caller must add getRoot() to a parent itself.
    return (EyeCatchViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_eye_catch, root, attachToRoot, component);
  }
}
