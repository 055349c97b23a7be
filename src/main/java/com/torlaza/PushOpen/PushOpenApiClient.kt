/*
 * Holds one PushOpenAPI implementation, created by Retrofit when the object is first accessed. It
 * runs over an OkHttp client that passes every call through RequestInterceptor and uses Gson for
 * conversion.
 */
package com.torlaza.PushOpen

import com.torlaza.api.ApiClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PushOpenApiClient {

    private val interceptor: Interceptor = RequestInterceptor()
    private val client: OkHttpClient = OkHttpClient().newBuilder().run { addInterceptor(interceptor); build() }

    private fun retrofit(): Retrofit {
        return Retrofit.Builder().run {
            client(client)
            // Retrofit needs a base URL ending in "/"; with it, "pushopen" is appended under the
            // base path instead of replacing its last segment.
            baseUrl(ApiClient.getBaseUrl() + "/")
            addConverterFactory(GsonConverterFactory.create())
            build()
        }
    }
    val api: PushOpenAPI = retrofit().create(PushOpenAPI::class.java)
}
