package s3;

import java.util.List;
import java.util.function.Function;

public final class s {
    /** The list with each element passed through f, as an immutable copy. */
    public static m0_2 v(List list, Function<Object, Object> f) {
        j0_2 out = m0_2.i();
        for (Object o : list) {
            out.c(f.apply(o));
        }
        return out.f();
    }
}
