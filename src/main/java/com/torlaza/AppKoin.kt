package com.torlaza

import android.app.Application

object AppKoin {
   val module: org.koin.core.module.Module = org.koin.dsl.module { AppModules.invoke(this) }

   // A test host makes a new Application for each test: the Koin of the one before is stopped.
   @JvmStatic
   fun start(application: Application) {
      org.koin.core.context.stopKoin()
      org.koin.core.context.startKoin { AppModuleConfig(application).invoke(this) }
   }
}
