package z1;

/** Session position info: item index a, position b (ms), taken at event time c (ms). */
public class i4_2 {
    public final int a;
    public final long b;
    public final long c;

    public i4_2(int a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
