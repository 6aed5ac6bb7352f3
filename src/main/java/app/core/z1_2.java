package app.core;

/** A JSON encoder; g is its j4.d_2 configuration. */
public final class z1_2 {
    public final Object g;

    public z1_2(Object g) {
        this.g = g;
    }
}
