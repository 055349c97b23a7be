package com.torlaza.PushOpen

import e.D
import e.M

class RequestInterceptor : D {
    override fun a(chain: D.a_2): M {
        val contentType = chain.j().h().j().a()

        val builder = chain.j().g()
        builder.a(contentType)

        val request = builder.a()
        return chain.a(request)
    }
}
