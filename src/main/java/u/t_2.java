package u;

/** A format: w_3 wide, x_3 high, -1 when unknown. */
public class t_2 {
    public final int w_3;
    public final int x_3;

    public t_2(s builder) {
        w_3 = builder.v;
        x_3 = builder.w;
    }

    /** A builder holding this format's values. */
    public s a() {
        s builder = new s();
        builder.v = w_3;
        builder.w = x_3;
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof t_2 && ((t_2) o).w_3 == w_3 && ((t_2) o).x_3 == x_3;
    }

    @Override
    public int hashCode() {
        return 31 * w_3 + x_3;
    }
}
