package com.torlaza.module.base

import androidx.lifecycle.LifecycleOwner

/**
 * Binder to bind [ApiData] to [RequestObserver] That should receive [ApiResult]
 */
class ApiBinder {
    companion object {
        /**
         * Bind observer to observe ApiResult changes
         *
         * @param owner [LifecycleOwner]
         * @param modelApi [BaseApiViewModel] type of ViewModel
         * @param apiInterface receives the API call results
         * @param apiErrorHandler handles API errors
         */
        fun bind(
            owner: LifecycleOwner,
            modelApi: BaseApiViewModel,
            apiInterface: RequestObserver,
            apiErrorHandler: RequestErrorHandler
        ) {
            // The model is reset to idle before the new observer attaches to the result.
            modelApi.postIdle()
            // The observer follows the owner's lifecycle and reports results to apiInterface,
            // passing errors to apiErrorHandler.
            modelApi.result.observe(
                owner, RequestStateObserver<Any>(
                    apiInterface,
                    apiErrorHandler,
                    modelApi
                )
            )
        }
    }
}
