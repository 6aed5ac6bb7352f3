package app.core;

import static org.junit.Assert.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import z1.*;

@RunWith(RobolectricTestRunner.class)
public class SessionCallbackTest {
    static s3.m0_2 list(Object... items) {
        return s3.s.v(Arrays.asList(items), o -> o);
    }

    static k_2 config(long eventTime) {
        k_2 c = new k_2();
        c.b = 2;
        c.c = new q_2();
        f4_2 like = new f4_2(0, "like");
        c.e = list(like);
        c.f = new u.v0_2(1, 2, 3);
        c.g = new u.v0_2(2, 3, 4);
        c.j = new z3_2(new i4_2(0, 1000, eventTime), null);
        // An available session command, an available and a missing player command.
        c.k = list(new d_2(like, 0), new d_2(null, 2), new d_2(null, 1));
        c.l = list();
        c.n = list(new d_2(like, 0));
        return c;
    }

    static v0_2 controller(z_2 stub) {
        return new v0_2(RuntimeEnvironment.getApplication(), new l4_2(10, 1, 3, "p", null, null, null, "s"), stub);
    }

    @Test // J33
    public void connectionAppliedOnceThenOnlyNewerPlaybackInfo() {
        z_2 stub = new z_2();
        v0_2 c = controller(stub);
        k_2 first = config(100);
        new DispatchingCallback(28, first).l(c);
        assertTrue(stub.connected && c.D == first.c);
        assertTrue(c.z.a(2) && c.z.a(3) && !c.z.a(1) && !c.z.a(4));
        assertEquals(2, c.u_3.size());

        new DispatchingCallback(29, new i4_2(0, 2000, 200)).l(c);
        new DispatchingCallback(29, new i4_2(0, 3000, 200)).l(c); // equal: ignored
        assertEquals(2000, c.q.c.b);

        new DispatchingCallback(28, config(500)).l(c); // only logged; a() releases
        assertTrue(c.D == first.c && stub.released);
    }

    @Test // J34
    public void bKindsAAndAccept() {
        List<Object> got = new ArrayList<>();
        u.x0_2 listener = new u.x0_2() {
            public void N(w.c_2 v) { got.add(v); }
            public void i(u.v0_2 v) { got.add(v); }
            public void f(u.n0_2 v) { got.add(v); }
            public void v(List v) { got.add(v); }
            public void a(u.u1_2 v) { got.add(v); }
        };
        w.c_2 w = new w.c_2();
        c0.m_2 stats = new c0.m_2();
        stats.P = new u.v0_2(1);
        u.n0_2 n = new u.n0_2();
        List<Object> l = List.of(1);
        u.v0_2 cmds = new u.v0_2(7);
        new DispatchingCallback(0, w).b(listener);
        new DispatchingCallback(1, new f0_2(stats)).b(listener);
        new DispatchingCallback(2, n).b(listener);
        new DispatchingCallback(3, l).b(listener);
        new DispatchingCallback(4, new z0_2(new w3_2(new z3_2(null, cmds)))).b(listener);
        assertEquals(List.of(w, stats.P, n, l, cmds), got);
        c_2 totals = new c_2();
        totals.g = 3;
        new DispatchingCallback((c0.a_2) null, totals).b(stats);
        assertEquals(3, stats.y);

        u.j1_2 group = new u.j1_2(new u.t_2(new u.s()), new u.t_2(new u.s()));
        s3.w1_2 tracks = new DispatchingCallback(6, new k0.k_2()).a(1, group, new int[] {4, 3});
        assertEquals(3, ((k0.h_2) tracks.get(1)).e);
        s3.j0_2 builder = s3.m0_2.i();
        new DispatchingCallback(7, builder).accept(new m1.a_2());
        assertEquals(1, builder.f().size());
    }
}
