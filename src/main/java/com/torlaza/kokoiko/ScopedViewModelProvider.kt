/*
 * Builds a KokoikoViewModel from Koin when invoked, so it can be passed wherever a factory
 * function is expected. The view model is stored in the owner's ViewModelStore and resolved from
 * the root scope of the global Koin context.
 */
package com.torlaza.kokoiko

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ScopedViewModelProvider(
    private val viewModelStore: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> KokoikoViewModel {
    /**
     * Each call looks up the global Koin context again, so Koin must be running before the first
     * call. The qualifier and parameters may be null and are forwarded unchanged.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): KokoikoViewModel = resolveViewModel(KokoikoViewModel::class, viewModelStore.viewModelStore,
        extras = CreationExtras.Empty, qualifier = qualifier, scope = GlobalContext.get().scopeRegistry.rootScope, parameters = parameters)
}
