/*
 * Copies the client's current headers onto each outgoing request, replacing headers of the same
 * name, then passes the request down the chain with its URL unchanged.
 */
package com.torlaza.module.base

import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(private val client: ApiClient) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        client.headers.forEach {
            requestBuilder.header(it.key, it.value)
        }
        requestBuilder.url(original.url)
        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
