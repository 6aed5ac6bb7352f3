package p0;

/** Stream info: e samples per second, j samples in all. */
public class t_2 {
    public final int e;
    public final long j;

    public t_2(int e, long j) {
        this.e = e;
        this.j = j;
    }
}
