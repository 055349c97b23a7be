/*
 * Builds Retrofit service proxies that share one Moshi instance, the headers map and the timeouts
 * held on this client. Each getRestApi call builds a new OkHttp client and Retrofit instance, so
 * later changes to baseUrl or the timeouts reach only proxies created afterwards. Headers are read
 * by HeaderInterceptor on each request.
 */
package com.torlaza.module.base

import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

open class ApiClient {

    /**
     * Used only when getRestApi is given a null url.
     */
    var baseUrl: String = ""
    /**
     * Both timeouts are in seconds and are applied by createHttpClient.
     */
    var connectTimeout: Long = 10
    var readTimeout: Long = 10
    /**
     * HeaderInterceptor reads this map on each request, so entries added later also reach proxies
     * that already exist.
     */
    val headers: MutableMap<String, String> = mutableMapOf<String, String>().apply {
        put("Content-Type", "application/json")
        put("Accept", "application/json")
    }

    /**
     * Built once on first use and shared by every converter; KotlinJsonAdapterFactory lets Moshi
     * map Kotlin classes by reflection.
     */
    val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    /**
     * A non-null url builds a Retrofit for that address; for example getRestApi(Api::class) passes
     * null and falls back to baseUrl.
     */
    fun <T : RequestMarker> getRestApi(clazz: KClass<T>, url: String? = null): T =
        url?.let { buildRetrofit(it).create(clazz.java) } ?: getRetrofit2().create(clazz.java)

    private fun buildRetrofit(url: String): Retrofit {
        val builder = Retrofit.Builder()
        builder.client(createHttpClient())
        builder.baseUrl(url)
        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
        return builder.build()
    }

    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            addInterceptor(HeaderInterceptor(this@ApiClient))
            addInterceptor(HttpLoggingInterceptor().setLevel(loggingLevel(HttpLoggingInterceptor.Level.HEADERS)))
            addInterceptor(HttpLoggingInterceptor().setLevel(loggingLevel(HttpLoggingInterceptor.Level.BODY)))
            connectTimeout(connectTimeout, TimeUnit.SECONDS)
            readTimeout(readTimeout, TimeUnit.SECONDS)
        }.build()
    }

    /**
     * Returns the given level only when the OkHttp tag is loggable at DEBUG, and NONE otherwise.
     */
    private fun loggingLevel(level: HttpLoggingInterceptor.Level): HttpLoggingInterceptor.Level =
        if (Log.isLoggable("OkHttp", Log.DEBUG)) level else HttpLoggingInterceptor.Level.NONE

    private fun getRetrofit2(): Retrofit = Retrofit.Builder()
        .client(createHttpClient())
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

}
