/*
 * OkHttp interceptor that rebuilds each request with a copy of its own URL and passes it on,
 * leaving the method, headers and body unchanged.
 */
package com.torlaza.PushOpen

import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val contentType = chain.request().url.newBuilder().build()

        val builder = chain.request().newBuilder()
        builder.url(contentType)

        val request = builder.build()
        return chain.proceed(request)
    }
}
