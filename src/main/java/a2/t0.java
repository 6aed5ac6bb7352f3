package a2;

/** A tagged pair: f says what g and h hold. */
public class t0 {
    public final int f;
    public final Object g;
    public final Object h;

    public t0(int f, Object g, Object h) {
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
