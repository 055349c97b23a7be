package com.torlaza

import android.app.Application
import com.torlaza.kokoiko.AppStateStore
import com.torlaza.kokoiko.BannerRepository
import com.torlaza.kokoiko.KokoikoApiClient
import org.koin.android.ext.koin.androidContext

object BannerRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, BannerRepository> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): BannerRepository {
        val apiClient: KokoikoApiClient = scope.get(KokoikoApiClient::class, null, null)
        val application = scope.androidContext() as Application
        val appStateStore: AppStateStore = scope.get(AppStateStore::class, null, null)
        return BannerRepository(apiClient, application, appStateStore)
    }
}
