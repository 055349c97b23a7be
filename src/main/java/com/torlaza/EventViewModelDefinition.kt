/*
 * Koin factory definition that creates a new EventViewModel on each request. The Android context
 * is cast to Application, which succeeds because AppModuleConfig registers the Application itself.
 * Parameters are ignored.
 */
package com.torlaza

import android.app.Application
import com.torlaza.module.base.EventViewModel
import org.koin.android.ext.koin.androidContext

object EventViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, EventViewModel> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): EventViewModel {
        return EventViewModel(scope.androidContext() as Application)
    }
}
