/*
 * Binds itself as the RequestObserver of a view model's results through ApiBinder. By default it
 * passes success, loading and finish callbacks to Logger. It hands errors to the given
 * RequestErrorHandler together with the hosting activity.
 */
package com.torlaza.module.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.torlaza.log.Logger

open class BaseApiFragment : Fragment(), RequestObserver {
    open fun bindApi(
        owner: LifecycleOwner,
        modelApi: BaseApiViewModel,
        apiErrorHandler: RequestErrorHandler
    ) {
        ApiBinder.bind(owner, modelApi, this, apiErrorHandler)
    }

    override fun <E : BaseEntity> onSuccess(api: ApiData<E>, response: BaseEntity) {
        Logger.log("BaseApiFragment","onApiSuccess $api")
    }

    override fun <E : BaseEntity> onError(
        api: ApiData<E>,
        e: Exception,
        apiErrorHandler: RequestErrorHandler
    ) {
        Logger.log("BaseApiFragment","onApiError $api / $e")
        // The error is not shown when the fragment has no activity.
        activity?.run {
            apiErrorHandler.showError(this, api, e)
        }
    }

    override fun onLoading(loading: Boolean) {
        Logger.log("BaseApiFragment","onApiLoading $loading")
    }

    override fun onFinish() {
        Logger.log("BaseApiFragment","onApiFinish")
        // Finishing calls onLoading(false), so subclasses that override onLoading also see the end
        // of a call.
        onLoading(false)
    }
}
