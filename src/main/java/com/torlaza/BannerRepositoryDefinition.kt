package com.torlaza

import android.app.Application
import com.torlaza.kokoiko.AppStateStore
import com.torlaza.kokoiko.BannerRepository
import com.torlaza.kokoiko.KokoikoApiClient
import g.a.a.b.b.a

object BannerRepositoryDefinition : Function2<g.a.b.j.b_2, g.a.b.g.a_2, BannerRepository> {
    override fun invoke(scope: g.a.b.j.b_2, parameters: g.a.b.g.a_2): BannerRepository {
        val apiClient: KokoikoApiClient = scope.a(KokoikoApiClient::class, null, null)
        val application = scope.a() as Application
        val appStateStore: AppStateStore = scope.a(AppStateStore::class, null, null)
        return BannerRepository(apiClient, application, appStateStore)
    }
}
