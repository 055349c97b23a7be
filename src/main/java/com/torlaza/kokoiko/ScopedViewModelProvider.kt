package com.torlaza.kokoiko

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ScopedViewModelProvider(
    private val viewModelStore: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ShopViewModel {
    /**
     * Each call resolves through Koin against the given owner's ViewModelStore, so it returns that
     * owner's stored instance.
     */
    override fun invoke(): ShopViewModel = viewModelStore.getViewModel(ShopViewModel::class, qualifier, parameters)
}
