package z1;

import java.util.Objects;

/** A session command: code a_3, where 0 means a custom command named by its action b. */
public class f4_2 {
    public final int a_3;
    public final String b;

    public f4_2(int a_3, String b) {
        this.a_3 = a_3;
        this.b = b;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof f4_2 && ((f4_2) o).a_3 == a_3 && Objects.equals(((f4_2) o).b, b);
    }

    @Override
    public int hashCode() {
        return a_3 * 31 + Objects.hashCode(b);
    }
}
