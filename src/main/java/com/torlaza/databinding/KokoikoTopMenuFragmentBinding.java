/*
 * Typed handles to the views of fragment_kokoiko_top_menu, plus the view model and fragment the
 * layout binds against. KokoikoTopMenuFragmentBindingImpl fills the handles from the slots found
 * in the inflated layout. Several field names do not match the views they receive: the Impl
 * constructor passes the how-to-use texts and layouts into the about, description and image
 * fields. inflate never attaches the root to a parent.
 */
package com.torlaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaza.R;
import com.torlaza.kokoiko.KokoikoViewModel;
import com.torlaza.kokoiko.EyeCatchView;
import com.torlaza.kokoiko.KokoikoTopMenuFragment;

public abstract class KokoikoTopMenuFragmentBinding extends ViewDataBinding {
  /**
   * Receives slot 20, the first how-to-use bullet text. aboutText2 and aboutText3 receive the
   * second and third bullets, in slots 22 and 24.
   */
  @NonNull
  public final TextView aboutText1;

  @NonNull
  public final TextView aboutText2;

  @NonNull
  public final TextView aboutText3;

  /**
   * Receives slot 19, the how-to-use description layout. descriptionText1 to 3 receive the
   * how-to-use description texts in slots 21, 23 and 25.
   */
  @NonNull
  public final RelativeLayout descriptionLayout;

  @NonNull
  public final TextView descriptionText1;

  @NonNull
  public final TextView descriptionText2;

  @NonNull
  public final TextView descriptionText3;

  /**
   * Receives slot 17, the layout around the how-to-use image.
   */
  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final RelativeLayout howToUseTitleLayout;

  @NonNull
  public final TextView howToUseTitleText;

  /**
   * The campaign fields pair by number: campaignTitleTextN and campaignDescriptionTextN come from
   * the Nth campaign title and description ids, for example slots 9 and 10 for the first pair.
   */
  @NonNull
  public final TextView campaignDescriptionText1;

  @NonNull
  public final TextView campaignDescriptionText2;

  @NonNull
  public final TextView campaignDescriptionText3;

  @NonNull
  public final RelativeLayout campaignInfoLayout;

  @NonNull
  public final TextView campaignTitleText1;

  @NonNull
  public final TextView campaignTitleText2;

  @NonNull
  public final TextView campaignTitleText3;

  @NonNull
  public final TextView shopListCommentText;

  @NonNull
  public final RelativeLayout shopListTitleLayout;

  @NonNull
  public final TextView shopListTitleText;

  /**
   * Slot 6, found through the eye_catch id.
   */
  @NonNull
  public final EyeCatchView eyeCatchView;

  /**
   * Slot 1. The Impl gives it the listener with source id 1, which opens the about page through
   * the fragment.
   */
  @NonNull
  public final AppCompatButton aboutButton;

  @NonNull
  public final RelativeLayout guideButtonLayout;

  @NonNull
  public final ImageView howToUseImage;

  /**
   * Slot 2. KokoikoBindingAdapters.bindTopMenuShops sets its shop list whenever the shop LiveData,
   * the view model or the whole binding is marked dirty.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Slot 0, the root view of the layout.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout shopListLayout;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final LinearLayout topMenuLayout;

  @NonNull
  public final LinearLayout linkLayout;

  /**
   * Read by the Impl's executeBindings to reach the shop list. It is replaced through
   * setViewModel.
   */
  protected KokoikoViewModel mViewModel;

  /**
   * Read at click time by the Impl's onItemClick. While it is null, the three link buttons do
   * nothing.
   */
  protected KokoikoTopMenuFragment mFragment;

  protected KokoikoTopMenuFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView aboutText1, TextView aboutText2, TextView aboutText3,
      RelativeLayout descriptionLayout, TextView descriptionText1, TextView descriptionText2,
      TextView descriptionText3, RelativeLayout imageLayout, RelativeLayout howToUseTitleLayout,
      TextView howToUseTitleText, TextView campaignDescriptionText1,
      TextView campaignDescriptionText2, TextView campaignDescriptionText3,
      RelativeLayout campaignInfoLayout, TextView campaignTitleText1, TextView campaignTitleText2,
      TextView campaignTitleText3, TextView shopListCommentText,
      RelativeLayout shopListTitleLayout, TextView shopListTitleText, EyeCatchView eyeCatchView,
      AppCompatButton aboutButton, RelativeLayout guideButtonLayout, ImageView howToUseImage,
      RecyclerView recyclerView, ScrollView scrollView, RelativeLayout shopListLayout,
      RelativeLayout footerLayout, LinearLayout topMenuLayout, LinearLayout linkLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutText1 = aboutText1;
    this.aboutText2 = aboutText2;
    this.aboutText3 = aboutText3;
    this.descriptionLayout = descriptionLayout;
    this.descriptionText1 = descriptionText1;
    this.descriptionText2 = descriptionText2;
    this.descriptionText3 = descriptionText3;
    this.imageLayout = imageLayout;
    this.howToUseTitleLayout = howToUseTitleLayout;
    this.howToUseTitleText = howToUseTitleText;
    this.campaignDescriptionText1 = campaignDescriptionText1;
    this.campaignDescriptionText2 = campaignDescriptionText2;
    this.campaignDescriptionText3 = campaignDescriptionText3;
    this.campaignInfoLayout = campaignInfoLayout;
    this.campaignTitleText1 = campaignTitleText1;
    this.campaignTitleText2 = campaignTitleText2;
    this.campaignTitleText3 = campaignTitleText3;
    this.shopListCommentText = shopListCommentText;
    this.shopListTitleLayout = shopListTitleLayout;
    this.shopListTitleText = shopListTitleText;
    this.eyeCatchView = eyeCatchView;
    this.aboutButton = aboutButton;
    this.guideButtonLayout = guideButtonLayout;
    this.howToUseImage = howToUseImage;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.shopListLayout = shopListLayout;
    this.footerLayout = footerLayout;
    this.topMenuLayout = topMenuLayout;
    this.linkLayout = linkLayout;
  }

  public abstract void setViewModel(@Nullable KokoikoViewModel viewModel);

  public abstract void setFragment(@Nullable KokoikoTopMenuFragment fragment);

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach getRoot() itself.
   * The default binding component is used.
   */
  @NonNull
  public static KokoikoTopMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KokoikoTopMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root stays detached. The component argument
    // stands in for the default one.
    return (KokoikoTopMenuFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_kokoiko_top_menu, null, false, component);
  }
}
