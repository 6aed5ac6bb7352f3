/*
 * Adapts an ElementKeyer to a one-argument Function by fixing its owner, so apply forwards each
 * element together with that owner.
 */
package functions;

import java.util.function.Function;

/** Kind 2 (the only kind): keys each element for owner through key. */
public final class OwnerBoundKeyer implements Function<Object, Object> {
    private final ElementKeyer key;
    private final Object owner;

    public OwnerBoundKeyer(int kind, ElementKeyer key, Object owner) {
        // Any other kind fails here: for example, kind 1 throws IllegalArgumentException with the
        // message "kind 1".
        if (kind != 2) {
            throw new IllegalArgumentException("kind " + kind);
        }
        this.key = key;
        this.owner = owner;
    }

    @Override
    public Object apply(Object element) {
        return key.keyFor(owner, element);
    }
}
