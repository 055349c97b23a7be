/*
 * Shows the top menu: an eye-catch image sized from the window width and a list of shops, with the
 * scroll position kept across view recreation. On view creation it registers the card to get a
 * user token when none is stored, or refetches shops when a token exists and an entry result is
 * pending in the data store; the view model chains the token response to the shop fetch on its
 * own. Tapping a shop navigates to the store list with the shop id, and destroying the fragment
 * clears the token.
 */
package com.torlaza.kokoiko

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.torlaza.R
import com.torlaza.databinding.KokoikoTopMenuFragmentBinding
import com.torlaza.kokoiko.KokoikoShopStoresFragment.Companion.ARGUMENT_KEY_SHOP_ID
import com.torlaza.util.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * トップメニュー画面
 */
class KokoikoTopMenuFragment : BaseFragment(), TopMenuAdapter.TopMenuListener {
    /**
     * Saved in onPause and restored in onCreateView, so a recreated view returns to the same
     * scroll offset.
     */
    private var scrollPosition = 0
    private var eyeCatchHeight = 0
    private val viewModel: KokoikoViewModel by viewModel()
    private var binding: KokoikoTopMenuFragmentBinding? = null
    private val _binding: KokoikoTopMenuFragmentBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = KokoikoTopMenuFragmentBinding.inflate(inflater).apply {
            setFragment(this@KokoikoTopMenuFragment)
            setViewModel(this@KokoikoTopMenuFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
            recyclerView.adapter = TopMenuAdapter(
                this@KokoikoTopMenuFragment
            )
            val eyeCatchView = eyeCatchView.apply {
                setLifecycleOwner(viewLifecycleOwner)
            }
            // Zero means not yet measured; the height is computed once and reused for later views
            // of this fragment instance.
            eyeCatchView.layoutParams.height = eyeCatchHeight.takeIf { it != 0 } ?: run {
                getEyeCatchHeight().also {
                    eyeCatchHeight = it
                }
            }
            scrollView.scrollY = scrollPosition
        }
        this.binding = binding
        AnalyticsTracker.trackFragmentScreenWithMessage(this, R.string.screen_name_kokoiko_top)
        return super.createContentView(inflater, container, _binding.root).apply {
            setToolbarMode(ToolbarMode.Close)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }
    override fun onDestroy() {
        super.onDestroy()
        // After this, an onViewCreated that reads the same store finds no token and registers the
        // card again.
        viewModel.clearToken()
    }
    /**
     *  フラグメント開始処理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindApi(viewLifecycleOwner, viewModel, KokoikoApiErrorHandler(this))
        val token = viewModel.token
        if (token.isNullOrEmpty()) {
            registerCard()
        } else if (viewModel.dataStore.entryLiveData.value != null) {
            viewModel.fetchShops(token)
        }
    }
    override fun onLoading(loading: Boolean) {
        super.onLoading(loading)
        setLoading(loading)
    }
    /*
    ユーザトークン取得
    */
    private fun registerCard() {
        val tfCard = viewModel.dataStore.tfCard
        val cardNumber = tfCard.cardNumber
        // Only a 16-character number is used; slice(1..10) takes the ten characters at indexes 1
        // through 10, so 1234567890123456 gives 2345678901.
        if (cardNumber != null && cardNumber.length == 16) {
            viewModel.registerCard(
                customerNumber = tfCard.customerCode,
                digit4byte = tfCard.cardNomberLastFourDigits,
                pointNumber = cardNumber.slice(1..10)
            )
        }
    }
    /*
    対象店画面に遷移
    */
    override fun onShopClicked(shop: Shop) {
        openShopStores(shop.shopId)
    }
    /*
    対象店画面に遷移
    */
    private fun openShopStores(shopId: Int) {
        findNavController().navigate(R.id.action_to_shop_stores, Bundle().apply {
            putInt(ARGUMENT_KEY_SHOP_ID, shopId)
        })
    }
    /*
    アイキャッチ画像の高さ算出
    */
    private fun getEyeCatchHeight(): Int {
        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        // The height is 1.11093 times the visible frame width, so 1080 px gives 1199 px; with no
        // activity the rect stays empty, the result is 0 and the next onCreateView measures again.
        return (rect.width() * 1.11093f).toInt()
    }

    override fun onPause() {
        super.onPause()
        scrollPosition = _binding.scrollView.scrollY
    }
}
