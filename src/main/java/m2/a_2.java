package m2;

/** Client metrics read from the store: window g, dropped-event counts per log source h, global state i, app namespace f. */
public final class a_2 {
    /** Version of this metrics format. */
    public static final int e = 1;

    public final Object g;
    public final Object h;
    public final Object i;
    public final Object f;

    public a_2(u4.v_2 builder) {
        this.g = builder.g;
        this.h = builder.h;
        this.i = builder.i;
        this.f = builder.f;
    }
}
