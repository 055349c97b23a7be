/*
 * Base fragment that places each screen's content inside a shared layout with a toolbar and a
 * loading indicator, and serves as the RequestManager for API calls. A subclass passes its view to
 * createContentView, which inflates the shared binding. onViewCreated then wires the toolbar
 * buttons, so createContentView must run first. The binding lives until onDestroyView clears it,
 * and every toolbar or loading setter reads it through getBinding. Other helpers check location
 * and notification permission, show a browser dialog or open the system settings page.
 */
package com.torlaza.kokoiko

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.torlaza.databinding.BaseFragmentBinding
import com.torlaza.module.base.ApiData
import com.torlaza.module.base.BaseAlertFragment
import com.torlaza.module.base.BaseEntity
import com.torlaza.module.base.RequestManager
import com.torlaza.util.AppUtils

open abstract class BaseFragment : BaseAlertFragment(), RequestManager {
    enum class ToolbarMode { Close, Back }

    private var binding: BaseFragmentBinding? = null

    /**
     * Throws NullPointerException if called before createContentView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    /**
     * 子を内包
     * @param contents 内包する子のビュー
     */
    fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        contents: View,
    ): View {
        // Any views already in the container slot are removed, so only the given contents remain.
        // The lifecycle owner is the view lifecycle, so binding observers follow the view rather
        // than the fragment.
        binding =
            BaseFragmentBinding.inflate(
                    inflater,
                    container,
                    false,
            ).apply {
                this.lifecycleOwner = viewLifecycleOwner
                this.container.removeAllViews()
                this.container.addView(contents)
            }
        return getBinding().root
    }

    private fun bindListeners() {
        getBinding().toolbarCloseImageButton.setOnClickListener(CloseClickListener(this))
        getBinding().toolbarBackImageButton.setOnClickListener(FinishOnClickListener(this))
    }

    fun setToolbarMode(type: ToolbarMode) {
        val binding = getBinding()
        when (type) {
            ToolbarMode.Close -> {
                binding.toolbarCloseImageButton.visibility = View.VISIBLE
                binding.toolbarBackImageButton.visibility = View.GONE
            }
            ToolbarMode.Back -> {
                binding.toolbarCloseImageButton.visibility = View.GONE
                binding.toolbarBackImageButton.visibility = View.VISIBLE
            }
        }
    }

    fun setToolbarTitle(title: String) {
        getBinding().toolbarTitle.text = title
    }

    fun setLoading(show: Boolean) {
        getBinding().loading.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun <E : BaseEntity> observe(api: ApiData<E>) {
        val error = api.error

        // A token error is a KokoikoException whose code equals HttpStatus.E400.code. In that case
        // the activity finishes with RESULT_OK; otherwise it finishes without setting a result.
        // Nothing happens when the fragment has no activity.
        val isTokenError: Boolean = error is KokoikoException && error.code == HttpStatus.E400.code

        activity?.let { activity ->
            if (isTokenError) {
                activity.setResult(Activity.RESULT_OK)
            }
            activity.finish()
        }
    }

    override fun <E : BaseEntity> execute(api: ApiData<E>) {
        api.callback()
    }

    override fun <E : BaseEntity> cancel(api: ApiData<E>) {
    }

    fun showToast(value: String) {
        activity?.let { activity -> AppUtils.openExternalUrl(activity, value) }
    }

    fun showOpenBrowserDialog(url: String) {
        showAlertDialog(
                message = "ブラウザへ移動します。",
                positiveButton = "はい",
                negativeButton = "いいえ",
                callback = ResultCallbackAdapter(this, url),
        )
    }

    /**
     * Returns true only when fine or coarse location is granted and app notifications are enabled;
     * both checks always run.
     */
    fun getDialogViewModel2():Boolean
    {
        val handler = PermissionChecker(this)
        val status =handler.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)||handler.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        val managerCompat = NotificationManagerCompat.from(this.requireContext())

        // 既に通知権限が許可されている場合
        return (status and  managerCompat.areNotificationsEnabled())
    }

    fun openAppSettings() {
        // Opens the system app-details settings page for the package com.torlaza.
        startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.torlaza")
            )
        )
    }
}
