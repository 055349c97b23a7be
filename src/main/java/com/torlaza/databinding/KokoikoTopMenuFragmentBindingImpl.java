/*
 * Concrete binding for the Kokoiko top menu. It maps the inflated views into the base class
 * fields, attaches listeners to the about, privacy-policy and company-site buttons, and keeps the
 * shop RecyclerView in step with the view model's shop LiveData. Setters and LiveData changes only
 * set bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits
 * under the object's lock and redoes only the work they select. Button taps reach onItemClick with
 * a source id, and each opens a fixed web address through the fragment's showOpenBrowserDialog.
 */
package com.torlaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaza.R;
import com.torlaza.click.IndexedClickListener;
import com.torlaza.kokoiko.AppStateStore;
import com.torlaza.kokoiko.KokoikoViewModel;
import com.torlaza.kokoiko.EyeCatchView;
import com.torlaza.kokoiko.KokoikoBindingAdapters;
import com.torlaza.kokoiko.KokoikoTopMenuFragment;
import com.torlaza.kokoiko.Shop;
import com.torlaza.kokoiko.ShopEntity;

import java.util.List;

public class KokoikoTopMenuFragmentBindingImpl extends KokoikoTopMenuFragmentBinding implements IndexedClickListener.Callback {
  /**
   * There are no included layouts, so mapBindings has none to resolve.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the bindings array. Only slots 5 to 31 are listed; slots 0 to
   * 4 have no entry here.
   */
  private static final SparseIntArray sViewsWithIds;

  /**
   * Slots 3 and 4 have no field in the base class, so the two link buttons are kept here.
   */
  private final AppCompatButton privacyPolicyButton;

  private final AppCompatButton companySiteButton;

  /**
   * Built in the constructor as IndexedClickListener instances with source ids 3, 1 and 2
   * respectively. All three call back into onItemClick.
   */
  private final View.OnClickListener companySiteClickListener;

  private final View.OnClickListener aboutClickListener;

  private final View.OnClickListener privacyPolicyClickListener;

  // 0x1: shop entity, 0x2: fragment, 0x4: view model, 0x8: full rebind
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_menu_linear_layout, 5);
    sViewsWithIds.put(R.id.eye_catch, 6);
    sViewsWithIds.put(R.id.guide_button_relative_layout, 7);
    sViewsWithIds.put(R.id.campaign_information_relative_layout, 8);
    sViewsWithIds.put(R.id.campaign_information_title_text_1, 9);
    sViewsWithIds.put(R.id.campaign_information_description_text_1, 10);
    sViewsWithIds.put(R.id.campaign_information_title_text_2, 11);
    sViewsWithIds.put(R.id.campaign_information_description_text_2, 12);
    sViewsWithIds.put(R.id.campaign_information_title_text_3, 13);
    sViewsWithIds.put(R.id.campaign_information_description_text_3, 14);
    sViewsWithIds.put(R.id.campaign_howtouse_title_relative_layout, 15);
    sViewsWithIds.put(R.id.campaign_howtouse_title_text, 16);
    sViewsWithIds.put(R.id.campaign_howtouse_image_relative_layout, 17);
    sViewsWithIds.put(R.id.howtouse_imageView, 18);
    sViewsWithIds.put(R.id.campaign_howtouse_description_relative_layout, 19);
    sViewsWithIds.put(R.id.campaign_howtouse_description_bullet_text1, 20);
    sViewsWithIds.put(R.id.campaign_howtouse_description_text1, 21);
    sViewsWithIds.put(R.id.campaign_howtouse_description_bullet_text2, 22);
    sViewsWithIds.put(R.id.campaign_howtouse_description_text2, 23);
    sViewsWithIds.put(R.id.campaign_howtouse_description_bullet_text3, 24);
    sViewsWithIds.put(R.id.campaign_howtouse_description_text3, 25);
    sViewsWithIds.put(R.id.campaign_shop_list_title_relative_layout, 26);
    sViewsWithIds.put(R.id.campaign_shop_list_title_text, 27);
    sViewsWithIds.put(R.id.campaign_shop_list_title_comment_text, 28);
    sViewsWithIds.put(R.id.shop_list_relative_layout, 29);
    sViewsWithIds.put(R.id.top_menu_link_relative_layout, 30);
    sViewsWithIds.put(R.id.top_menu_footer_relative_layout, 31);
  }

  public KokoikoTopMenuFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 32-entry array, one slot per bound view from 0 to 31, which the private
    // constructor unpacks.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }

  private KokoikoTopMenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields: the shop LiveData at local id 0. Slots go to
    // fields in the base constructor's order. So aboutText1 to 3 get the how-to-use bullets in
    // slots 20, 22 and 24, and descriptionLayout gets the how-to-use description layout in slot
    // 19.
    super(bindingComponent, root, 1
        , (TextView) bindings[20]
        , (TextView) bindings[22]
        , (TextView) bindings[24]
        , (RelativeLayout) bindings[19]
        , (TextView) bindings[21]
        , (TextView) bindings[23]
        , (TextView) bindings[25]
        , (RelativeLayout) bindings[17]
        , (RelativeLayout) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[10]
        , (TextView) bindings[12]
        , (TextView) bindings[14]
        , (RelativeLayout) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[11]
        , (TextView) bindings[13]
        , (TextView) bindings[28]
        , (RelativeLayout) bindings[26]
        , (TextView) bindings[27]
        , (EyeCatchView) bindings[6]
        , (AppCompatButton) bindings[1]
        , (RelativeLayout) bindings[7]
        , (ImageView) bindings[18]
        , (RecyclerView) bindings[2]
        , (ScrollView) bindings[0]
        , (RelativeLayout) bindings[29]
        , (RelativeLayout) bindings[31]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[30]
        );
    // The tags on the views in slots 0 to 4 are reset to null once those views have been captured.
    this.aboutButton.setTag(null);
    this.privacyPolicyButton = (AppCompatButton) bindings[3];
    this.privacyPolicyButton.setTag(null);
    this.companySiteButton = (AppCompatButton) bindings[4];
    this.companySiteButton.setTag(null);
    this.recyclerView.setTag(null);
    this.scrollView.setTag(null);
    setRootTag(root);
    // listeners
    this.companySiteClickListener = new IndexedClickListener(this, 3);
    this.aboutClickListener = new IndexedClickListener(this, 1);
    this.privacyPolicyClickListener = new IndexedClickListener(this, 2);
    // Setting the full-rebind bit makes the first executeBindings attach the listeners and bind
    // the shop list.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending work, including the full-rebind bit set at construction.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs. Bit 0x8 alone is enough, because both blocks of executeBindings
      // test it (0x8 is part of 0xd).
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP)
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the only observed field: the shop LiveData registered in executeBindings.
    // Other ids are ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeShopEntity((androidx.lifecycle.MutableLiveData<com.torlaza.kokoiko.ShopEntity>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeShopEntity(androidx.lifecycle.MutableLiveData<com.torlaza.kokoiko.ShopEntity> ShopEntity, int fieldId) {
    // Field id 0 signals a new LiveData value. It marks the shops dirty, and returning true asks
    // for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable KokoikoViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x4 lies in 0xd, so the next executeBindings rereads the shop list from the new view
      // model and registers its LiveData again.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setFragment(@Nullable KokoikoTopMenuFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      // Neither block of executeBindings tests bit 0x2, so this only stores the fragment.
      // onItemClick reads it when a button is tapped.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are copied and cleared under the lock. Changes made during binding then mark a
      // fresh pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    KokoikoTopMenuFragment fragment = mFragment;
    List<Shop> shopEntityShops = null;
    LiveData<ShopEntity> shopEntity = null;
    KokoikoViewModel viewModel = mViewModel;
    ShopEntity shopsGetValueShopEntity = null;
    AppStateStore viewModelShops = null;

    // 0xd combines shop entity (0x1), view model (0x4) and full rebind (0x8). For example, after
    // setFragment alone the flags are 0x2; 0x2 & 0xd is 0, so the shop list is left as it was.
    if ((dirtyFlags & 0xdL) != 0) {



        if (viewModel != null) {
            // read viewModel.shops
            viewModelShops = viewModel.getDataStore();
        }


        if (viewModelShops != null) {
            // read viewModel.shops.shopEntity
            shopEntity = viewModelShops.getShopLiveData();
        }
        // Registers shopEntity as local field 0 so later value changes reach onFieldChange. This
        // runs even when shopEntity is null.
        updateLiveDataRegistration(0, shopEntity);


        if (shopEntity != null) {
            // read viewModel.shops.shopEntity.getValue()
            shopsGetValueShopEntity = shopEntity.getValue();
        }


        // A null at any step of the chain (view model, data store, LiveData, value) leaves
        // shopEntityShops null, and that null is passed to bindTopMenuShops below.
        if (shopsGetValueShopEntity != null) {
            // read viewModel.shops.shopEntity.getValue().shops
            shopEntityShops = shopsGetValueShopEntity.getShops();
        }
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // Listeners are attached only on a full rebind. They never change afterwards, so later
        // passes skip this.
        this.aboutButton.setOnClickListener(aboutClickListener);
        this.privacyPolicyButton.setOnClickListener(privacyPolicyClickListener);
        this.companySiteButton.setOnClickListener(companySiteClickListener);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        KokoikoBindingAdapters.bindTopMenuShops(this.recyclerView, shopEntityShops);
    }
  }
  @Override
  public final void onItemClick(int sourceId, View view) {
    // Opens the page that belongs to the clicked button
    switch(sourceId) {
      // Source id 1 comes from aboutClickListener, 2 from privacyPolicyClickListener and 3 from
      // companySiteClickListener. Each case opens its page only when a fragment has been set.
      case 1: {
        // localize variables for thread safety
        KokoikoTopMenuFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // mFragment is copied to a local once, so the null check and the call use the same
        // reference.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.showOpenBrowserDialog("https://www.points-service.example/sp/kokoiko/about/");
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        KokoikoTopMenuFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.showOpenBrowserDialog("https://www.card-issuer.example/company/compliance/privacypolicy.html");
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        KokoikoTopMenuFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.showOpenBrowserDialog("https://www.card-issuer.example/");
        }
        break;
      }
    }
  }
}
