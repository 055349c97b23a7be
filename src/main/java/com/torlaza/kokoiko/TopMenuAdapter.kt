/*
 * Shows one row per shop in a RecyclerView. Each row binds its shop and the shared click listener
 * into a generated layout binding. setShops replaces the whole list and redraws every row.
 */
package com.torlaza.kokoiko

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torlaza.databinding.TopMenuBinding

class TopMenuAdapter(private val listener: TopMenuListener) : RecyclerView.Adapter<TopMenuAdapter.TopMenuViewHolder>() {

    /**
     * setShops copies the elements in, so later changes to the caller's list do not appear until
     * it is called again.
     */
    private val shops: MutableList<Shop> = arrayListOf()

    interface TopMenuListener {
        fun onShopClicked(shop: Shop)
    }

    override fun getItemCount(): Int = shops.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TopMenuBinding.inflate(inflater, parent, false)
        return TopMenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopMenuViewHolder, position: Int) {
        holder.binding.setShop(shops[position])
        // The same listener goes to every row, and onShopClicked receives the shop for that row.
        holder.binding.setListener(listener)
    }

    fun setShops(itemList: List<Shop>) {
        shops.clear()
        shops.addAll(itemList)
        notifyDataSetChanged()
    }

    class TopMenuViewHolder(val binding: TopMenuBinding) : RecyclerView.ViewHolder(binding.root)
}
