package app.core;

import u.u1_2;

public final class InfoApplier implements x.p_2 {

    public final int kind;
    public final u1_2 info;

    /**
     * snapshot is not used. This constructor selects kind 1, and the one-argument constructor
     * selects kind 0.
     */
    public InfoApplier(c0.a_2 snapshot, u1_2 info) {
        this.kind = 1;
        this.info = info;
    }

    @Override
    public final void b(Object o) {
        switch (kind) {
            case 0: {
                ((u.x0_2) o).a(info);
                return;
            }
            default: {
                c0.m_2 target = (c0.m_2) o;
                a2.t0 current = target.p;
                u1_2 info = this.info;
                if (current != null) {
                    u.t_2 format = (u.t_2) current.g;
                    // The format is rebuilt with info's a and b only when x_3 is -1. Otherwise, or
                    // when p is null, target.p is left as it was.
                    if (format.x_3 == -1) {
                        u.s builder = format.a();
                        builder.v = info.a;
                        builder.w = info.b;
                        u.t_2 updated = new u.t_2(builder);
                        target.p = new a2.t0(12, updated, (String) current.h);
                    }
                }
                int i = info.a;
                return;
            }
        }
    }

    public InfoApplier(u1_2 info) {
        this.kind = 0;
        this.info = info;
    }
}
