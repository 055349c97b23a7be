/*
 * Runs a suspend call and wraps its response, or any Exception it throws, in an ApiResult.
 * CancellationException is rethrown so the coroutine still stops instead of recording a Failure.
 */
package com.torlaza.module.base

import java.util.concurrent.CancellationException

suspend fun <E : BaseEntity> ApiCallCoroutine(api: ApiData<E>, call : suspend () -> BaseEntity): ApiResult {
    return try {
        ApiResult.Success(api, call.invoke())
    } catch (exception: Exception) {
        if (exception is CancellationException) throw exception
        ApiResult.Failure(api, exception)
    }
}
