package q5;

import java.util.function.Function;

/** Kind 2: keys each element for owner through key. */
public final class l_2 implements Function<Object, Object> {
    public final int kind;
    public final r3.k_2 key;
    public final Object owner;

    public l_2(int kind, r3.k_2 key, Object owner) {
        this.kind = kind;
        this.key = key;
        this.owner = owner;
    }

    @Override
    public Object apply(Object element) {
        return key.a(owner, element);
    }
}
