package com.torlaza.PushOpen

import com.torlaza.api.ApiConnection
import e.D
import e.G
import h.L
import h.a.a.a_2

object PushOpenApiClient {

    private val interceptor: D = RequestInterceptor()
    private val client: G = G().y().run { a(interceptor); a() }

    private fun retrofit(): L {
        return L.a_2().run {
            a(client)
            a(ApiConnection.getBaseUrl() + "/")
            a(a_2.a())
            a()
        }
    }
    val api: PushOpenAPI = retrofit().a(PushOpenAPI::class.java)
}
