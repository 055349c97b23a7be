package com.torlaza

import android.app.Application

object AppKoin {
   val module: g.a.b.f.a_2 = g.a.c.a { AppModules.invoke(this) }

   fun start(application: Application) {
      g.a.b.a.a { AppModuleConfig(application).invoke(this) }
   }
}
