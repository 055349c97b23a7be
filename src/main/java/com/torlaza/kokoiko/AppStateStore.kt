/*
 * Holds shared app state: LiveData slots for banner, token, shop, store and entry data, a card
 * detail that is assigned later, and a once-per-day flag for the permission dialog. The flag is
 * kept in AppPreferences as a month/day string.
 */
package com.torlaza.kokoiko

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.card.CardDetail
import java.text.SimpleDateFormat
import java.util.Date

class AppStateStore(private val context: Context) {
    private val prefs = AppPreferences(context)
    val bannerLiveData = MutableLiveData<BannerEntity>()
    val tokenLiveData = MutableLiveData<UserTokenEntity>()
    val shopLiveData = MutableLiveData<ShopEntity>()
    val shopStoreLiveData = MutableLiveData<ShopStoreEntity>()
    val entryLiveData = MutableLiveData<EntryEntity>()
    /**
     * Returns null while no shop data is loaded. Also returns null if no shop, or more than one, has
     * this id.
     */
    fun findShop(shopId: Int?): Shop? = shopLiveData.value?.shops?.singleOrNull { it.shopId == shopId }

    /**
     * Must be assigned before its first read, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tfCard: CardDetail

    /**
     * Formats the current date as month/day with no padding and no year, so March 5 gives "3/5".
     */
    private fun formattedToday(): String {
        return SimpleDateFormat("M/d").format(Date())
    }

    fun isPermissionDialogShownToday(): Boolean {
        return formattedToday() == prefs.getString("key_permission_dialog_shown_day", "")
    }

    fun markPermissionDialogShownToday(): Boolean {
        return prefs.setString("key_permission_dialog_shown_day", formattedToday())
    }

    companion object
}
