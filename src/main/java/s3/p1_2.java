package s3;

/** A source whose elements are keyed by k. */
public class p1_2 {
    public final r3.k_2 k;

    public p1_2(r3.k_2 k) {
        this.k = k;
    }
}
