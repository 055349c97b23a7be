package com.torlaza.module.base

suspend fun <E : BaseEntity> ApiCallCoroutine(api: ApiData<E>, call : suspend () -> BaseEntity): ApiResult {
    return try {
        ApiResult.Success(api, call.invoke())
    } catch (exception: Exception) {
        ApiResult.Failure(api, exception)
    }
}
