/*
 * Supplies data-binding adapters that fill text views with validity labels, hand shop and store
 * lists to RecyclerView adapters, set a link movement method and load images through Picasso. The
 * list and text adapters leave the view untouched when given null, or, for the day count, zero or
 * less.
 */
@file:JvmName("KokoikoBindingAdapters")

package com.torlaza.kokoiko

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso

/*
 * DataBinding-enabled adapters.
*/

@BindingAdapter("app:valid_days")
fun bindValidDays(view: TextView, validDays: Int) {
    // A count of zero or less keeps whatever text the view already had; a count of 3 shows 3日間有効.
    if (validDays <= 0) return
    val text = String.format("%d日間有効", validDays)
    view.text = text
}

@BindingAdapter("app:valid_until")
fun bindValidUntil(view: TextView, validUntil: String?) {
    if (validUntil == null) return
    val text = String.format("%sまで有効", validUntil)
    view.text = text
}

@BindingAdapter("app:movement_method")
fun bindMovementMethod(view: TextView, shopStoresListener: ShopStoresAdapter.ShopStoresListener?) {
    // A new LinkTouchHandler is built on every binding and gets the listener even when it is null.
    view.movementMethod = LinkTouchHandler(shopStoresListener)
}

@BindingAdapter("app:shop_stores_shop")
fun bindShopStores(view: RecyclerView, shop: LiveData<Shop?>?) {
    // A null LiveData leaves the adapter unchanged. The RecyclerView must already hold a
    // ShopStoresAdapter or the cast throws.
    if (shop != null) {
        (view.adapter as ShopStoresAdapter).setShop(shop)
    }
}

@BindingAdapter("app:top_menu_shops")
fun bindTopMenuShops(view: RecyclerView, shops: List<Shop>?) {
    // Throws ClassCastException if the RecyclerView's adapter is not a TopMenuAdapter; the same
    // holds for ShopStoresAdapter below.
    if (shops != null) {
        (view.adapter as TopMenuAdapter).setShops(shops)
    }
}

@BindingAdapter("app:shop_stores")
fun bindStores(view: RecyclerView, stores: List<Store>?) {
    if (stores != null) {
        (view.adapter as ShopStoresAdapter).setStores(stores)
    }
}

@BindingAdapter("app:picasso_url", "app:picasso_placeholder")
fun loadImage(view: ImageView, url: String?, placeholder: Drawable?) {
    // An empty URL is handled like null, so the view shows the placeholder, or no image when the
    // placeholder is also null.
    if (url.isNullOrEmpty()) {
        view.setImageDrawable(placeholder)
    } else {
        Picasso.get().load(url).also {
            if (placeholder != null) {
                it.placeholder(placeholder)
            }
        }.into(view)
    }
}

@BindingAdapter("android:src")
fun bindImageResource(view: ImageView, resId: Int) {
    view.setImageResource(resId)
}
