/*
 * Configures a Koin application: it attaches the Android logger, binds the given Application as
 * the context that androidContext() returns to definitions, and loads AppKoin's module.
 */
package com.torlaza

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger

class AppModuleConfig(private val application: Application) : Function1<org.koin.core.KoinApplication, Unit> {
    override fun invoke(koinApplication: org.koin.core.KoinApplication) {
        configure(koinApplication)
    }

    private fun configure(koinApplication: org.koin.core.KoinApplication) {
        koinApplication.androidLogger()
        koinApplication.androidContext(this.application)
        koinApplication.modules(listOf(AppKoin.module))
    }
}
