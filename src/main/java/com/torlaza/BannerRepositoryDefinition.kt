/*
 * Koin factory definition that builds a new KokoikoViewModel on each request. It resolves the
 * ShopLoader and AppStateStore singletons from the same scope. The cast to Application holds
 * because AppModuleConfig binds the Application itself as the context. Injection parameters are
 * ignored.
 */
package com.torlaza

import android.app.Application
import com.torlaza.kokoiko.AppStateStore
import com.torlaza.kokoiko.KokoikoViewModel
import com.torlaza.kokoiko.ShopLoader
import org.koin.android.ext.koin.androidContext

object BannerRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, KokoikoViewModel> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): KokoikoViewModel {
        val apiClient: ShopLoader = scope.get(ShopLoader::class, null, null)
        val application = scope.androidContext() as Application
        val appStateStore: AppStateStore = scope.get(AppStateStore::class, null, null)
        return KokoikoViewModel(apiClient, application, appStateStore)
    }
}
