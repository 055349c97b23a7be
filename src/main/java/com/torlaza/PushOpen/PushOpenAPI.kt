/*
 * Retrofit interface for a form-encoded POST to the "pushopen" path relative to the base URL. The
 * body is discarded, so callers can only check the response status.
 */
package com.torlaza.PushOpen

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PushOpenAPI {
    @FormUrlEncoded
    @POST("pushopen")
    suspend fun sendPushOpen(
        @Field("app_id") appId: String,
        @Field("push_id") pushId: String,
        @Field("customer_code") customerCode: String,
        @Field("last_four_card_digits") lastFourCardDigits: String
    ): Response<Unit>
}
