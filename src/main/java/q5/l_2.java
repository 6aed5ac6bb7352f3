package q5;

import java.util.function.Function;

/** Kind 2 (the only kind): keys each element for owner through key. */
public final class l_2 implements Function<Object, Object> {
    private final r3.k_2 key;
    private final Object owner;

    public l_2(int kind, r3.k_2 key, Object owner) {
        if (kind != 2) {
            throw new IllegalArgumentException("kind " + kind);
        }
        this.key = key;
        this.owner = owner;
    }

    @Override
    public Object apply(Object element) {
        return key.a(owner, element);
    }
}
