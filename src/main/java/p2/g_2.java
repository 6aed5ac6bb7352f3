package p2;

/** The metrics reset's payload: the store i whose dropped-event counts it clears. */
public final class g_2 {
    public final q2.c_2 i;

    public g_2(q2.c_2 i) {
        this.i = i;
    }
}
