package com.torlaza

import com.torlaza.kokoiko.KokoikoApiClient

object KokoikoApiClientDefinition : Function2<g.a.b.j.b_2, g.a.b.g.a_2, KokoikoApiClient> {
    override fun invoke(scope: g.a.b.j.b_2, parameters: g.a.b.g.a_2): KokoikoApiClient {
        return KokoikoApiClient()
    }
}
