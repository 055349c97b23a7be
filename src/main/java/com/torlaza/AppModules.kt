package com.torlaza

import com.torlaza.kokoiko.AppStateStore
import com.torlaza.kokoiko.BannerRepository
import com.torlaza.kokoiko.KokoikoApiClient
import com.torlaza.module.base.EventViewModel
import g.a.a.d.a.a

object AppModules : Function1<g.a.b.f.a_2, Unit> {
   override fun invoke(module: g.a.b.f.a_2) {
      defineModules(module)
   }

   // View models are registered as factories, the API client and the state store as singletons
   private fun defineModules(module: g.a.b.f.a_2) {
      val eventViewModelScope = module.b()
      val eventViewModelOptions = module.a(false)
      val eventViewModelDefinition = g.a.b.b.b_2(eventViewModelScope, EventViewModel::class, null, EventViewModelDefinition,
            g.a.b.b.f_2.Factory, emptyList(), eventViewModelOptions)
      eventViewModelScope.a(eventViewModelDefinition)
      eventViewModelDefinition.a()
      val bannerRepositoryScope = module.b()
      val bannerRepositoryOptions = module.a(false)
      val bannerRepositoryDefinition = g.a.b.b.b_2(bannerRepositoryScope, BannerRepository::class, null, BannerRepositoryDefinition,
            g.a.b.b.f_2.Factory, emptyList(), bannerRepositoryOptions)
      bannerRepositoryScope.a(bannerRepositoryDefinition)
      bannerRepositoryDefinition.a()
      val apiClientScope = module.b()
      val apiClientOptions = module.a(false, false)
      apiClientScope.a(g.a.b.b.b_2(apiClientScope, KokoikoApiClient::class, null, KokoikoApiClientDefinition,
            g.a.b.b.f_2.Single, emptyList(), apiClientOptions))
      val appStateStoreScope = module.b()
      val appStateStoreOptions = module.a(false, false)
      appStateStoreScope.a(g.a.b.b.b_2(appStateStoreScope, AppStateStore::class, null, AppStateStoreDefinition,
            g.a.b.b.f_2.Single, emptyList(), appStateStoreOptions))
   }
}
