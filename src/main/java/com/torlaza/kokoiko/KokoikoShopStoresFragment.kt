/*
 * Shows the stores of one shop, chosen by the shop id in the fragment arguments. onCreateView
 * looks the shop up in the view model's data store, stores it as selectedShop and binds it, so the
 * toolbar title and the store fetch in onViewCreated both depend on that lookup succeeding. Entry
 * API successes open a dialog built from the entry, the shop name and the card name, and several
 * listener callbacks open a browser dialog for a fixed or given URL. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.torlaza.kokoiko

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torlaza.R
import com.torlaza.databinding.ShopStoresFragmentBinding
import com.torlaza.module.base.ApiData
import com.torlaza.module.base.BaseEntity
import com.torlaza.util.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *  対象店一覧画面
 */
class KokoikoShopStoresFragment : BaseFragment(), ShopStoresAdapter.ShopStoresListener {
    private val viewModel: KokoikoViewModel by viewModel()
    private var binding: ShopStoresFragmentBinding? = null
    /**
     * Non-null access to the binding; throws if read before onCreateView or after onDestroyView.
     */
    private val _binding: ShopStoresFragmentBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ShopStoresFragmentBinding.inflate(inflater).apply {
            setViewModel(this@KokoikoShopStoresFragment.viewModel)
            recyclerView.adapter = ShopStoresAdapter(
                this@KokoikoShopStoresFragment
            )
            lifecycleOwner = viewLifecycleOwner
        }
        this.binding = binding
        arguments?.let {
            // getInt returns 0 when the key is missing, so findShop is then asked for shop id 0.
            val shopId = it.getInt(ARGUMENT_KEY_SHOP_ID)
            viewModel.selectedShop.value = viewModel.dataStore.findShop(shopId)
            binding.setShops(viewModel.selectedShop)
        }
        AnalyticsTracker.trackFragmentScreenWithMessage(this, R.string.screen_name_kokoiko_store)
        // The toolbar title is set only when a shop was found and it has a name.
        return super.createContentView(inflater, container, _binding.root).apply {
            setToolbarMode(ToolbarMode.Back)
            viewModel.selectedShop.value?.shopName?.let {
                setToolbarTitle(it)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }
    /**
     *  フラグメント開始処理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        androidx.core.view.ViewCompat.setElevation(view, 100f)
        bindApi(viewLifecycleOwner, viewModel, KokoikoApiErrorHandler(this))
        // With no selected shop, no store list is requested.
        viewModel.selectedShop.value?.shopId?.let {
            viewModel.fetchShopStores(it)
        }
    }

    override fun onLoading(loading: Boolean) {
        super.onLoading(loading)
        setLoading(loading)
    }

    override fun <E : BaseEntity> onSuccess(api: ApiData<E>, response: BaseEntity) {
        super.onSuccess(api, response)
        // Only entry responses are handled here; other API results go to the base class alone.
        when(api) {
            ApiRequestTypes.getEntryRequest() -> {
                val entryEntity = response as EntryEntity
                showEntryDialog(entryEntity)
            }
        }
    }
    /*
    トップページの表示
    */
    override fun onRetryClicked() {
        showOpenBrowserDialog("https://www.issuer.example/")
    }
    /*
    ブラウザ起動指示
    */
    override fun onPrefectureSelected(url: String) {
        showOpenBrowserDialog(url)
    }
    /*
    プライバシーポリシーの表示
    */
    override fun onMapClicked() {
        showOpenBrowserDialog("https://www.issuer.example/company/compliance/privacypolicy.html")
    }
    /*
    パーミッション確認ダイアログの表示
    */
    fun openSelectedStore() {
        // The day is marked before the dialog shows, so a repeated call skips it while the store
        // still reports it shown today.
        if (!getDialogViewModel2() && !viewModel.dataStore.isPermissionDialogShownToday()) {
            viewModel.dataStore.markPermissionDialogShownToday()
            showAlertDialog(
                message = getString(R.string.kokoiko_dialog_message_permission),
                positiveButton = getString(R.string.kokoiko_dialog_button_settings),
                negativeButton = getString(R.string.kokoiko_dialog_button_not_now),
                callback = ShopStoresRefreshListener(this)
            )
        }
    }
    /*
    エントリー結果を表示
    */
    private fun showEntryDialog(entry: EntryEntity) {
        // shop is null when findShop finds nothing for the entry's shop id.
        val shop = viewModel.dataStore.findShop(entry.shopId)?.shopName
        val cardName = viewModel.dataStore.tfCard.cardName
        val title = getString(R.string.kokoiko_dialog_title_entry)
        val message = String.format(
            getString(R.string.kokoiko_dialog_message_entry_format),
            entry.entryExpireDate,
            shop,
            cardName
        )
        showAlertDialog(
            title = title,
            message = message,
            positiveButton = getString(R.string.kokoiko_dialog_button_ok),
            callback = ShopStoresRetryListener(this)
        )
    }

    companion object {
        const val ARGUMENT_KEY_SHOP_ID = "bundle_key_shop_id"
    }
}
