package com.torlaza

import com.torlaza.kokoiko.AppStateStore
import com.torlaza.kokoiko.KokoikoViewModel
import com.torlaza.kokoiko.ShopLoader
import com.torlaza.module.base.EventViewModel

object AppModules : Function1<org.koin.core.module.Module, Unit> {
   override fun invoke(module: org.koin.core.module.Module) {
      defineModules(module)
   }

   // View models are registered as factories, the API client and the state store as singletons
   private fun defineModules(module: org.koin.core.module.Module) {
      module.factory<EventViewModel>(null, EventViewModelDefinition)
      module.factory<KokoikoViewModel>(null, BannerRepositoryDefinition)
      module.single<ShopLoader>(null, false, KokoikoApiClientDefinition)
      module.single<AppStateStore>(null, false, AppStateStoreDefinition)
   }
}
