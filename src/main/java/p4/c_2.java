package p4;

import java.io.File;

/** An installation whose ID is cached by its persisted store c. */
public final class c_2 implements d_2 {
    public final d_2 c;

    public c_2(d_2 c) {
        this.c = c;
    }

    @Override
    public File E() {
        return c.E();
    }
}
