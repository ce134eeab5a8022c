/*
 * Builds one shared public list of io.card.payment.o.d<io.card.payment.o.c> objects. A static
 * initializer fills it once, when the class loads, with 27 instances in a fixed order. The list is
 * a plain ArrayList, so any code holding a reference can read or change it.
 */
package io.card.payment.o.e;

import java.util.ArrayList;
import java.util.List;

public class o_2 {

    public static final List<io.card.payment.o.d<io.card.payment.o.c>> a =
            new ArrayList<io.card.payment.o.d<io.card.payment.o.c>>();

    static {
        a.add(new a());
        a.add(new b());
        a.add(new c());
        a.add(new d());
        a.add(new e_2());
        a.add(new f_2());
        a.add(new g_2());
        a.add(new h_2());
        a.add(new i_2());
        a.add(new j_2());
        a.add(new k_2());
        a.add(new l_2());
        a.add(new m_2());
        a.add(new n_2());
        a.add(new p_2());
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
        a.add(new a0());
        a.add(new b0());
    }
}
