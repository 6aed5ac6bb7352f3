package h2;

import app.core.z1_2;

/** The log upload backend: JSON encoder a, read timeout g (ms). */
public final class b_2 {
    public final z1_2 a;
    public final int g;

    public b_2(z1_2 a, int g) {
        this.a = a;
        this.g = g;
    }
}
