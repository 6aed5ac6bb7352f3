package u;

/** A size: a wide, b high. */
public class u1_2 {
    public final int a;
    public final int b;

    public u1_2(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
