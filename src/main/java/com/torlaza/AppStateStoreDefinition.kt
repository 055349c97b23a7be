package com.torlaza

import com.torlaza.kokoiko.AppStateStore
import g.a.a.b.b.a

object AppStateStoreDefinition : Function2<g.a.b.j.b_2, g.a.b.g.a_2, AppStateStore> {
    override fun invoke(scope: g.a.b.j.b_2, parameters: g.a.b.g.a_2): AppStateStore {
        return AppStateStore(scope.a())
    }
}
