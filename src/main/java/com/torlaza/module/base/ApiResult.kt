/*
 * Lists the states of an API call. Success and Failure carry the ApiData that made the call, and
 * the others carry no data.
 */
package com.torlaza.module.base

/**
 * States of an API call.
 */
sealed class ApiResult {
    data class Success<E : BaseEntity>(val api: ApiData<E>, val response: BaseEntity) : ApiResult()
    data class Failure<E : BaseEntity>(val api: ApiData<E>, val error: Exception) : ApiResult()
    object Loading : ApiResult()
    object Idle : ApiResult()
    object Empty : ApiResult()
}
