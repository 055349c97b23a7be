package com.torlaza

import android.app.Application
import g.a.a.b.b.a

class AppModuleConfig(private val application: Application) : Function1<g.a.b.b_2, Unit> {
    override fun invoke(koinApplication: g.a.b.b_2) {
        configure(koinApplication)
    }

    private fun configure(koinApplication: g.a.b.b_2) {
        koinApplication.a()
        koinApplication.a(this.application)
        koinApplication.a(listOf(AppKoin.module))
    }
}
