package com.torlaza.PushOpen

import h.J
import h.b.c_2
import h.b.e_2
import h.b.m

interface PushOpenAPI {
    @e_2
    @m("pushopen")
    suspend fun sendPushOpen(
        @c_2("app_id") appId: String,
        @c_2("push_id") pushId: String,
        @c_2("customer_code") customerCode: String,
        @c_2("last_four_card_digits") lastFourCardDigits: String
    ): J<Unit>
}
