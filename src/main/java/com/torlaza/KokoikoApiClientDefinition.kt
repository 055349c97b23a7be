package com.torlaza

import com.torlaza.kokoiko.KokoikoApiClient

object KokoikoApiClientDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, KokoikoApiClient> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): KokoikoApiClient {
        return KokoikoApiClient()
    }
}
