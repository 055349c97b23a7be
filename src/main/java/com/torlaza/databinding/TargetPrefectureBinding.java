/*
 * Declares the binding for the target prefecture row. It exposes the prefecture text view and
 * keeps a nullable prefecture name that subclasses write through setPrefectureName. The inflate
 * methods build the layout via ViewDataBinding.inflateInternal and cast the result to this type;
 * the three-argument overload uses DataBindingUtil's default component.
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

public abstract class TargetPrefectureBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView prefectureText;

  protected TargetPrefectureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView prefectureText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.prefectureText = prefectureText;
  }

  @Nullable
  protected String prefectureName;

  /**
   * The implementation stores the name and schedules a rebind that writes it into prefectureText;
   * null is accepted.
   */
  public abstract void setPrefectureName(@Nullable String prefectureName);

  @Deprecated
  @NonNull
  public static TargetPrefectureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TargetPrefectureBinding>inflateInternal(inflater, R.layout.adapter_kokoiko_shop_stores_target_prefecture, root, attachToRoot, component);
  }

  @NonNull
  public static TargetPrefectureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
