/*
 * Base ViewModel that runs API calls and publishes their progress and outcome through the result
 * LiveData. callApi first checks connectivity and reports NoConnectionException through postError
 * when offline. Otherwise it runs the call on the IO dispatcher through ApiCallCoroutine and posts
 * the ApiResult on the main thread. Every coroutine in the scope shares a SupervisorJob that
 * onCleared cancels.
 */
package com.torlaza.module.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torlaza.log.Logger
import com.torlaza.util.NetworkChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("unused")
abstract class BaseApiViewModel(application: Application) : AndroidViewModel(application) {

    private val job = SupervisorJob()
    /**
     * Main.immediate keeps the setValue calls on the main thread, and SupervisorJob stops one
     * failed call from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + job)
    private val mutableResult = MutableLiveData<ApiResult>()
    val result: LiveData<ApiResult> = mutableResult

    init {
        postIdle()
    }

    open fun <E : BaseEntity> onResponse(api: ApiData<E>, response: E) {}
    open fun <E : BaseEntity> onError(api: ApiData<E>, error: Exception) {}

    /**
     * Runs the onError hook before observers receive the Failure; callers must be on the main
     * thread because this uses setValue.
     */
    fun <E : BaseEntity> postError(api: ApiData<E>, error: Exception) {
        onError(api, error)
        mutableResult.value = ApiResult.Failure(api, error)
    }

    fun postDismiss() {
        mutableResult.value = ApiResult.Empty
    }

    fun postIdle() {
        mutableResult.value = ApiResult.Loading
    }

    fun postLoading() {
        mutableResult.value = ApiResult.Idle
    }

    fun <E : BaseEntity> callApi(
        api: ApiData<E>,
        call: suspend () -> E
    ) {
        Logger.log("BaseApiViewModel", "callAPi $api")
        if (!NetworkChecker.isConnected(getApplication())) {
            postError(api, NoConnectionException())
            return
        }
        postLoading()
        scope.launch {
            val result = withContext(Dispatchers.IO) { ApiCallCoroutine(api, call) }
            mutableResult.value = result
            // A successful result for a retryable api stays as the last value; any other result is
            // followed by Empty.
            if (result is ApiResult.Success<*> && api.retryable) return@launch
            postDismiss()
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
