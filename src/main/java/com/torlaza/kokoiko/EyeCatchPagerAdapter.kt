/*
 * Shows a ViewPager page for each drawable in images by inflating a data-binding layout per
 * position and adding its root view to the container. That root view is the page key returned from
 * instantiateItem, so isViewFromObject compares it by equality and destroyItem removes the same
 * view.
 */
package com.torlaza.kokoiko

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torlaza.R
import com.torlaza.databinding.EyeCatchItemBinding

class EyeCatchPagerAdapter(private val context: Context) : PagerAdapter() {
    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    private val inflater = LayoutInflater.from(context)

    // 画像データ
    private val images = listOf(
        R.drawable.kokoiko_top_img_1,
        R.drawable.kokoiko_top_img_2
    )

    // ページを生成
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is not attached here, so it is added below and can then be returned as the page
        // key.
        val binding = EyeCatchItemBinding.inflate(inflater, container, false)
        binding.setCount(images[position])
        container.addView(binding.root)
        return binding.root
    }

    // ページを破棄
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        (container as ViewPager).removeView(any as View)
    }
}
