/*
 * Feeds a RecyclerView with fixed shop rows placed around a variable list of prefecture headings
 * and their stores. setStores flattens the stores into that list, with each heading entry followed
 * by its stores. setShop keeps a LiveData whose current value is read only at bind time, not
 * observed. getItemViewType maps a position to a row kind, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder hands each holder the shop, a list entry or the listener.
 * Both setters redraw every row.
 */
package com.torlaza.kokoiko

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.torlaza.databinding.ShopStoreInfoBinding
import com.torlaza.databinding.ShopStoresDescriptionBinding
import com.torlaza.databinding.ShopStoresFooterBinding
import com.torlaza.databinding.ShopStoresHeaderBinding
import com.torlaza.databinding.ShopStoresPointBinding
import com.torlaza.databinding.ShopStoresPointGrantBinding
import com.torlaza.databinding.TargetPrefectureBinding
import com.torlaza.databinding.TargetStoreBinding

class ShopStoresAdapter(private val listener: ShopStoresListener
) : RecyclerView.Adapter<ShopStoresAdapter.ViewHolder>() {

    /**
     * Because nothing observes this LiveData, a new value reaches the rows only on the next full
     * rebind.
     */
    private var shopLiveData: LiveData<Shop?>? = null
    /**
     * Entry i of this list is shown at adapter position i + STORE_START_POSITION.
     */
    private var items: MutableList<Prefectures> = ArrayList()

    /**
     * With no entries the count is 6, so positions 0 to 4 are fixed rows and 5 falls through to
     * the footer.
     */
    override fun getItemViewType(position: Int) = if (items.isEmpty()) {
        // 店舗がまだない間は固定の行だけを表示する
        when (position) {
            0 -> VIEW_TYPE_HEADER
            1 -> VIEW_TYPE_POINT
            2 -> VIEW_TYPE_STORE_INFO
            3 -> VIEW_TYPE_POINT_GRANT
            4 -> VIEW_TYPE_DESCRIPTION
            else -> VIEW_TYPE_FOOTER
        }
    } else {
        // This is the last adapter position taken by list rows. For example, 4 entries give 4 + 3
        // - 1 = 6, so rows 3 to 6 come from the list, 7 is point grant, 8 is description and 9 is
        // the footer, matching a count of 10.
        val storeItemSize = items.size + STORE_START_POSITION - 1
        when {
            position == 0 -> VIEW_TYPE_HEADER
            position == 1 -> VIEW_TYPE_POINT
            position == 2 -> VIEW_TYPE_STORE_INFO
            (STORE_START_POSITION..storeItemSize).contains(position) -> {
                // Heading entries carry a name, while store entries leave it empty.
                if (items[position - STORE_START_POSITION].isStore) {
                    VIEW_TYPE_TARGET_STORE
                } else {
                    VIEW_TYPE_TARGET_PREFECTURE
                }
            }

            position == (storeItemSize + 1) -> VIEW_TYPE_POINT_GRANT
            position == (storeItemSize + 2) -> VIEW_TYPE_DESCRIPTION
            else -> VIEW_TYPE_FOOTER
        }
    }

    /**
     * Three fixed rows come before the list and three after it.
     */
    override fun getItemCount() = items.size + FIXED_ROW_COUNT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val from = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                ViewHolder.Header(ShopStoresHeaderBinding.inflate(from, parent, false))
            }
            VIEW_TYPE_POINT -> {
                ViewHolder.Point(ShopStoresPointBinding.inflate(from, parent, false))
            }
            VIEW_TYPE_STORE_INFO -> {
                ViewHolder.StoreInfo(ShopStoreInfoBinding.inflate(from, parent, false))
            }
            VIEW_TYPE_TARGET_PREFECTURE -> {
                ViewHolder.TargetPrefecture(TargetPrefectureBinding.inflate(from, parent, false))
            }
            VIEW_TYPE_TARGET_STORE -> {
                ViewHolder.TargetStore(TargetStoreBinding.inflate(from, parent, false))
            }
            VIEW_TYPE_POINT_GRANT -> {
                ViewHolder.PointGrant(ShopStoresPointGrantBinding.inflate(from, parent, false))
            }
            VIEW_TYPE_DESCRIPTION -> {
                ViewHolder.Description(ShopStoresDescriptionBinding.inflate(from, parent, false))
            }
            else -> {
                ViewHolder.Footer(ShopStoresFooterBinding.inflate(from, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This is null until a LiveData with a value is set, and the holders then receive null.
        val shop = shopLiveData?.value
        // List rows use the same offset as getItemViewType. Description rows bind nothing.
        when (holder) {
            is ViewHolder.Header -> holder.bind(shop)
            is ViewHolder.Point -> holder.bind(shop, listener)
            is ViewHolder.StoreInfo -> holder.bind(shop, listener)
            is ViewHolder.PointGrant -> holder.bind(shop)
            is ViewHolder.Footer -> holder.bind(listener)
            is ViewHolder.TargetPrefecture -> holder.bind(items[position - STORE_START_POSITION].prefectureName)
            is ViewHolder.TargetStore -> holder.bind(items[position - STORE_START_POSITION].store)
            is ViewHolder.Description -> {}
        }
    }

    /**
     * Every row is redrawn because the shop appears in several fixed rows.
     */
    fun setShop(liveData: LiveData<Shop?>?) {
        shopLiveData = liveData
        notifyDataSetChanged()
    }

    fun setStores(stores: List<Store>) {
        // groupBy keeps prefectures in the order they first appear and stores in their input
        // order.
        val prefecturesWithStores = stores.groupBy { it.prefecture }

        // An empty input returns the adapter to the six-row layout.
        items.clear()
        prefecturesWithStores.forEach { (prefecture, stores) ->
            items.add(Prefectures(prefecture))
            stores.forEach {
                // Store entries keep the default empty name, which makes isStore true.
                items.add(Prefectures(store = it))
            }
        }

        notifyDataSetChanged()
    }

    /**
     * どのLayoutを対象position, typeに表示させるかを決めるときに利用
     */
    companion object {
        /**
         * Any unknown type is inflated as a footer in onCreateViewHolder.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_POINT = 1
        private const val VIEW_TYPE_STORE_INFO = 2
        private const val VIEW_TYPE_TARGET_PREFECTURE = 3
        private const val VIEW_TYPE_TARGET_STORE = 4
        private const val VIEW_TYPE_POINT_GRANT = 5
        private const val VIEW_TYPE_DESCRIPTION = 6
        private const val VIEW_TYPE_FOOTER = 7

        // 都道府県・店舗の行が始まるposition
        private const val STORE_START_POSITION = 3

        // 都道府県・店舗以外の固定の行数
        private const val FIXED_ROW_COUNT = 6
    }

    /**
     * 都道府県の見出しと店舗をまとめて扱うためのData
     */
    data class Prefectures(val prefectureName: String = "", val store: Store? = null) {
        // 都道府県名が空の要素は店舗
        val isStore: Boolean
            get() = prefectureName.isEmpty()
    }

    /**
     * Each subclass wraps one generated binding. Its bind method only sets binding variables and
     * leaves rendering to the layout.
     */
    sealed class ViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        data class Header(val binding: ShopStoresHeaderBinding) : ViewHolder(binding) {
            fun bind(shop: Shop?) {
                binding.setShop(shop)
            }
        }

        data class Point(val binding: ShopStoresPointBinding) : ViewHolder(binding) {
            fun bind(shop: Shop?, listener: ShopStoresListener) {
                binding.setShop(shop)
                binding.setActions(listener)
            }
        }

        data class StoreInfo(val binding: ShopStoreInfoBinding) : ViewHolder(binding) {
            fun bind(shop: Shop?, listener: ShopStoresListener) {
                binding.setShop(shop)
                binding.setTarget(listener)
            }
        }

        data class TargetPrefecture(val binding: TargetPrefectureBinding) : ViewHolder(binding) {
            fun bind(prefecture: String) {
                binding.setPrefectureName(prefecture)
            }
        }

        data class TargetStore(val binding: TargetStoreBinding) : ViewHolder(binding) {
            fun bind(store: Store?) {
                binding.setStore(store)
            }
        }

        data class PointGrant(val binding: ShopStoresPointGrantBinding) : ViewHolder(binding) {
            fun bind(shop: Shop?) {
                binding.setShop(shop)
            }
        }

        data class Description(val binding: ShopStoresDescriptionBinding) : ViewHolder(binding)

        data class Footer(val binding: ShopStoresFooterBinding) : ViewHolder(binding) {
            fun bind(listener: ShopStoresListener) {
                binding.setActions(listener)
            }
        }
    }

    /**
     * This interface is passed to the point, store info and footer bindings. Those layouts decide
     * which views trigger each callback.
     */
    interface ShopStoresListener {
        fun onRetryClicked()
        fun onMapClicked()
        fun onPrefectureSelected(prefecture: String)
    }
}
