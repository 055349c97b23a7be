/*
 * Chooses the binding class for an inflated data-bound layout from its layout resource id and the
 * tag on its root view. A static table turns each of the fifteen known layout ids into a small
 * case number. getDataBinder switches on that number, checks that the view's tag names the
 * expected layout, and constructs the matching binding. collectDependencies adds the data binding
 * library's base-adapters mapper.
 */
package com.torlaza;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torlaza.databinding.BaseFragmentBindingImpl;
import com.torlaza.databinding.EyeCatchBindingImpl;
import com.torlaza.databinding.EyeCatchItemBindingImpl;
import com.torlaza.databinding.KokoikoTopMenuFragmentBindingImpl;
import com.torlaza.databinding.RelativeLayoutBinding;
import com.torlaza.databinding.ShopEntryBinding;
import com.torlaza.databinding.ShopStoreInfoBindingImpl;
import com.torlaza.databinding.ShopStoresDescriptionBindingImpl;
import com.torlaza.databinding.ShopStoresFooterBindingImpl;
import com.torlaza.databinding.ShopStoresHeaderBindingImpl;
import com.torlaza.databinding.ShopStoresPointBindingImpl;
import com.torlaza.databinding.ShopStoresPointGrantBindingImpl;
import com.torlaza.databinding.TargetPrefectureBindingImpl;
import com.torlaza.databinding.TargetStoreBindingImpl;
import com.torlaza.databinding.TopMenuBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBindingMapper extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for an id that was never put, so case numbers start at 1 and any
   * value above zero marks a layout this mapper handles. The capacity of 15 matches the number of
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each number here must match the case for the same layout in the getDataBinder switch.
    // Renumbering one side alone would build the wrong binding or reject a valid tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_kokoiko_top_menu, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_eye_catch_view, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_shop_stores_description, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_shop_stores_footer, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_shop_stores_header, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_shop_stores_point, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_shop_stores_point_grant, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_shop_stores_store_info, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_shop_stores_target_prefecture, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_shop_stores_target_store, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_kokoiko_top_menu, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kokoiko_base, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kokoiko_shop_stores, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kokoiko_top_menu, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_eye_catch, 15);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.view_eye_catch maps to 15 and reaches the EyeCatchBindingImpl branch.
    // A layout id absent from the table reads as 0, skips the whole block and yields null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout cannot be bound without a tag on its root view, so a missing tag throws
      // rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag is compared with equals against the layout name plus a _0 suffix. A tag that
          // is not an equal String, including any non-String object, falls through to the
          // IllegalArgumentException below.
          if ("layout/activity_kokoiko_top_menu_0".equals(tag)) {
                        return new RelativeLayoutBinding(bindingComponent, view);
          }
          // Reaching here means the layout id is known but the view's tag does not match it. The
          // message includes the received tag so the mismatch can be seen.
          throw new IllegalArgumentException("The tag for activity_kokoiko_top_menu is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/adapter_kokoiko_eye_catch_view_0".equals(tag)) {
            return new EyeCatchItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_eye_catch_view is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/adapter_kokoiko_shop_stores_description_0".equals(tag)) {
            return new ShopStoresDescriptionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_shop_stores_description is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/adapter_kokoiko_shop_stores_footer_0".equals(tag)) {
            return new ShopStoresFooterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_shop_stores_footer is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/adapter_kokoiko_shop_stores_header_0".equals(tag)) {
            return new ShopStoresHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_shop_stores_header is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/adapter_kokoiko_shop_stores_point_0".equals(tag)) {
            return new ShopStoresPointBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_shop_stores_point is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/adapter_kokoiko_shop_stores_point_grant_0".equals(tag)) {
            return new ShopStoresPointGrantBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_shop_stores_point_grant is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/adapter_kokoiko_shop_stores_store_info_0".equals(tag)) {
            return new ShopStoreInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_shop_stores_store_info is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/adapter_kokoiko_shop_stores_target_prefecture_0".equals(tag)) {
            return new TargetPrefectureBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_shop_stores_target_prefecture is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/adapter_kokoiko_shop_stores_target_store_0".equals(tag)) {
            return new TargetStoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_shop_stores_target_store is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/adapter_kokoiko_top_menu_0".equals(tag)) {
            return new TopMenuBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kokoiko_top_menu is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_kokoiko_base_0".equals(tag)) {
            return new BaseFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kokoiko_base is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_kokoiko_shop_stores_0".equals(tag)) {
            return new ShopEntryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kokoiko_shop_stores is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_kokoiko_top_menu_0".equals(tag)) {
            return new KokoikoTopMenuFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kokoiko_top_menu is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/view_eye_catch_0".equals(tag)) {
            return new EyeCatchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_eye_catch is invalid. Received: " + tag);
        }
      }
    }
    // Every case returns or throws, and the table only holds numbers 1 to 15, so null is returned
    // only for layout ids absent from the lookup table.
    return null;
  }

  /**
   * This overload handles a layout given as several root views. It returns null for a null or
   * empty array and reads the tag only from the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout id, a missing tag on views[0] throws; every other path returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single dependency added. Returning the base-adapters mapper here
    // includes it as a dependency of this mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
