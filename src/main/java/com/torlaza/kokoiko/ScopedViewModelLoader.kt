package com.torlaza.kokoiko

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ScopedViewModelLoader(
    private val viewModelStore: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ShopViewModel {
    /**
     * Resolved on every invocation from the owner's ViewModelStore, so the owner's existing
     * instance is reused.
     */
    override fun invoke(): ShopViewModel = viewModelStore.getViewModel(ShopViewModel::class, qualifier, parameters)
}
