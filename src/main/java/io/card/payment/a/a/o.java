/*
 * Holds a shared, publicly mutable list that the static initializer fills once, when the class is
 * first loaded, with one new instance of each of 27 classes in a fixed order; anything reading the
 * list sees that insertion order.
 */
package io.card.payment.a.a;

import java.util.ArrayList;
import java.util.List;

public class o {

    public static final List<io.card.payment.a.d_2<io.card.payment.a.c_2>> a = new ArrayList<>();

    static {
        a.add(new a_2());
        a.add(new b_2());
        a.add(new c_2());
        a.add(new d_2());
        a.add(new e_2());
        a.add(new f_2());
        a.add(new g_2());
        a.add(new h_2());
        a.add(new i());
        a.add(new j());
        a.add(new k());
        a.add(new l());
        a.add(new m());
        a.add(new n());
        a.add(new p());
        a.add(new q());
        a.add(new r());
        a.add(new s());
        a.add(new t());
        a.add(new u());
        a.add(new v());
        a.add(new w());
        a.add(new x());
        a.add(new y());
        a.add(new z());
        a.add(new A());
        a.add(new B());
    }
}
