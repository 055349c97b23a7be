/*
 * Koin definition that builds an AppStateStore from the scope's Android context. It is registered
 * as single, so one instance is shared per Koin start.
 */
package com.torlaza

import com.torlaza.kokoiko.AppStateStore
import org.koin.android.ext.koin.androidContext

object AppStateStoreDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, AppStateStore> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): AppStateStore {
        return AppStateStore(scope.androidContext())
    }
}
