package com.torlaza

import android.app.Application
import com.torlaza.module.base.EventViewModel
import g.a.a.b.b.a

object EventViewModelDefinition : Function2<g.a.b.j.b_2, g.a.b.g.a_2, EventViewModel> {
    override fun invoke(scope: g.a.b.j.b_2, parameters: g.a.b.g.a_2): EventViewModel {
        return EventViewModel(scope.a() as Application)
    }
}
