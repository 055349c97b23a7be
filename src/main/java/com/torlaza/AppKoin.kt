package com.torlaza

import android.app.Application

object AppKoin {
   val module: org.koin.core.module.Module = org.koin.dsl.module { AppModules.invoke(this) }

   fun start(application: Application) {
      org.koin.core.context.startKoin { AppModuleConfig(application).invoke(this) }
   }
}
