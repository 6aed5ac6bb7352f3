package app.core;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import a2.t0;
import c0.m_2;
import u.t_2;
import u.u1_2;

// J27: InfoApplier kinds 0 and 1; PositionInfo and TrackKey rules.
public class InfoApplierTest {

    private static t_2 format(int width, int height) {
        u.s builder = new u.s();
        builder.v = width;
        builder.w = height;
        return new t_2(builder);
    }

    @Test
    public void j27_kind0HandsInfoToListener() {
        List<Object> calls = new ArrayList<>();
        u.x0_2 listener = (u.x0_2) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {u.x0_2.class},
                (proxy, method, args) -> calls.add(method.getName() + args[0]) ? null : null);
        u1_2 size = new u1_2(640, 360);
        new InfoApplier(size).b(listener);
        assertEquals(List.of("a" + size), calls);
    }

    @Test
    public void j27_kind1FillsOnlyAnUnknownSize() {
        u1_2 size = new u1_2(640, 360);
        m_2 target = new m_2();
        new InfoApplier(null, size).b(target);
        assertNull(target.p);

        target.p = new t0(12, format(-1, -1), "video");
        new InfoApplier(null, size).b(target);
        assertEquals(format(640, 360), target.p.g);
        assertEquals("video", target.p.h);

        t0 known = new t0(12, format(320, 180), "video");
        target.p = known;
        new InfoApplier(null, size).b(target);
        assertSame(known, target.p);
    }

    private static PositionInfo info(boolean loading, boolean seekable, boolean dynamic, boolean last) {
        return new PositionInfo(new i0.c0_2(), 0, 10, 5, 10, loading, seekable, dynamic, last);
    }

    @Test
    public void positionInfoFlagRules() {
        info(false, true, true, true);
        info(true, false, false, false);
        assertThrows(IllegalArgumentException.class, () -> info(false, false, false, true));
        assertThrows(IllegalArgumentException.class, () -> info(false, false, true, false));
        assertThrows(IllegalArgumentException.class, () -> info(true, true, false, false));

        PositionInfo p = info(false, true, false, false);
        assertSame(p, p.withPositionUs(5));
        assertSame(p, p.withStartEndUs(0, 10));
        assertNotEquals(p, p.withStartEndUs(0, 11));
        PositionInfo moved = p.withPositionUs(7);
        assertEquals(7, moved.positionUs);
        assertEquals(p, moved.withPositionUs(5));
    }

    @Test
    public void trackKeyRules() {
        t_2 in = format(640, 360);
        t_2 out = format(320, 180);
        assertThrows(IllegalArgumentException.class, () -> new TrackKey("k", in, out, 1, 2));
        assertThrows(IllegalArgumentException.class, () -> new TrackKey("", in, out, 0, 0));
        assertThrows(NullPointerException.class, () -> new TrackKey("k", null, out, 0, 0));

        TrackKey key = new TrackKey("k", in, out, 3, 0);
        TrackKey same = new TrackKey("k", format(640, 360), format(320, 180), 3, 0);
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertNotEquals(key, new TrackKey("k", out, in, 3, 0));
    }
}
