/*
 * Singleton key under which a context's interceptor element is looked up and removed.
 */
package coroutine.context;

public final class InterceptorKey implements CoroutineContextKey {
    public static final InterceptorKey instance = new InterceptorKey();
}
