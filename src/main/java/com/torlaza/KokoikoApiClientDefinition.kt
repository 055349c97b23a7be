/*
 * Koin definition that constructs a ShopLoader with no dependencies. It is registered as single,
 * so it is created once per Koin start.
 */
package com.torlaza

import com.torlaza.kokoiko.ShopLoader

object KokoikoApiClientDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ShopLoader> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ShopLoader {
        return ShopLoader()
    }
}
