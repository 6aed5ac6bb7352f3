/*
 * Checks the combining rules of context elements: plus, minusKey, get and fold on single elements,
 * combined contexts and the shared empty context. Results are read through toString, which lists
 * element names with the interceptor last.
 */
package coroutine.context;

import static org.junit.Assert.*;

import org.junit.Test;

public class CoroutineContextTest {
    /**
     * Two distinct keys, so elements can be replaced or removed one key at a time.
     */
    static final CoroutineContextKey A = new CoroutineContextKey() { };
    static final CoroutineContextKey B = new CoroutineContextKey() { };

    /**
     * Element whose toString is its name, so a context prints as its element names.
     */
    static class Named extends AbstractContextElement {
        final String name;
        Named(CoroutineContextKey key, String name) { super(key); this.name = name; }
        @Override public String toString() { return name; }
    }

    // J40: plus keeps the interceptor outermost and replaces same-key elements; minusKey, get, fold.
    @Test
    public void plusMinusKeyAndFold() {
        ContextInterceptor interceptor = new ContextInterceptor() {
            @Override public String toString() { return "I"; }
        };
        CoroutineContext ctx = new Named(A, "a").plus(interceptor).plus(new Named(B, "b"));
        assertEquals("[a, b, I]", ctx.toString());
        // Adding a second element under key A drops "a" and puts "a2" after "b" but before the
        // interceptor: [b, a2, I].
        ctx = ctx.plus(new Named(A, "a2"));
        assertEquals("[b, a2, I]", ctx.toString());
        assertSame(interceptor, ((CombinedContext) ctx).element);
        assertEquals("a2", ctx.get(A).toString());
        // fold visits all three elements; starting from 0 with ContextFolder(5) the result is 3.
        assertEquals(3, ctx.fold(0, new ContextFolder(5)));

        CoroutineContext rest = ctx.minusKey(InterceptorKey.instance);
        assertEquals("[b, a2]", rest.toString());
        assertNull(rest.get(InterceptorKey.instance));
        assertEquals("b", rest.minusKey(A).toString());
        // Removing the last two keys collapses to the shared empty instance rather than an empty
        // combined context.
        assertSame(EmptyCoroutineContext.instance, rest.minusKey(A).minusKey(B));
    }

    @Test
    public void emptyContext() {
        CoroutineContext a = new Named(A, "a");
        EmptyCoroutineContext empty = EmptyCoroutineContext.instance;
        // The empty context is the identity for plus on both sides and returns the same element
        // object.
        assertSame(a, empty.plus(a));
        assertSame(a, a.plus(empty));
        assertNull(empty.get(A));
        assertSame(empty, empty.minusKey(A));
        assertEquals("x", empty.fold("x", new ContextFolder(0)));
        // get on the empty context rejects a null key with NullPointerException.
        assertThrows(NullPointerException.class, () -> empty.get(null));
    }
}
