/*
 * Shows eye-catch images in a pager with two page indicators. The layout binding is inflated into
 * this FrameLayout and given the two LiveData flags and this view as its model. The pager is wired
 * to its adapter and to a page listener built with this view. onShow and onHide move the pager one
 * page back or forward, guarded by hasPreviousPage and hasNextPage.
 */
package com.torlaza.kokoiko

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.torlaza.R
import com.torlaza.databinding.EyeCatchViewBinding

/**
 * アイキャッチ画像を表示するView
 */

class EyeCatchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    ActionListener {
    /**
     * Set to false, and canGoForward to true, in init before both are handed to the binding.
     */
    val canGoBack = MutableLiveData<Boolean>()
    val canGoForward = MutableLiveData<Boolean>()

    private val pageChangeListener: EyeCatchPageListener = EyeCatchPageListener(this)
    private val pageAdapter = EyeCatchPagerAdapter(context)

    private val indicators: Array<ImageView>
    private val binding: EyeCatchViewBinding

    init {
        val binding = EyeCatchViewBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        )

        binding.setFirstFlag(canGoBack.apply { value = false })
        binding.setSecondFlag(canGoForward.apply { value = true })

        binding.setEyeCatchViewModel(this)

        binding.eyeCatchPager.let {
            it.adapter = pageAdapter
            it.addOnPageChangeListener(pageChangeListener)
        }

        indicators = arrayOf(
                binding.leftIndicator,
                binding.rightIndicator
        )

        // The field is set only at the end of init, so every step before it uses the local
        // binding, and getBinding() works only afterwards.
        this.binding = binding
    }

    private fun setCurrentItem(position: Int) {
        getBinding().eyeCatchPager.setCurrentItem(position, true) // animation
    }

    override fun onShow() {
        if (hasPreviousPage()) {
            setCurrentItem(getBinding().eyeCatchPager.currentItem - 1)
        }
    }

    override fun onHide() {
        if (hasNextPage()) {
            setCurrentItem(getBinding().eyeCatchPager.currentItem + 1)
        }
    }

    fun hasPreviousPage(): Boolean {
        return 0 < getBinding().eyeCatchPager.currentItem
    }

    fun hasNextPage(): Boolean {
        // With two pages, currentItem 0 gives 1 > 0, which is true, and currentItem 1 gives 1 > 1,
        // which is false.
        return (pageAdapter.count - 1) > getBinding().eyeCatchPager.currentItem
    }

    fun getBinding(): EyeCatchViewBinding = binding

    /**
     * The indicator whose index equals position turns red and the other turns black; a position
     * other than 0 or 1 leaves both black.
     */
    fun setIndicator(position: Int) {
        indicators.forEachIndexed { i, imageView ->
            imageView.setImageResource(
                when (i) {
                    position    -> R.drawable.kokoiko_circle_red_mini
                    else        -> R.drawable.kokoiko_circle_black_mini
                }
            )
        }
    }

    /**
     * Needed so that the LiveData flags bound in the layout update the views when they change.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) = getBinding().setLifecycleOwner(lifecycleOwner)
}
