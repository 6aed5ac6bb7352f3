/*
 * Every subclass uses the one shared InterceptorKey instance as its key.
 */
package coroutine.context;

/**
 * The element under InterceptorKey; plus keeps it outermost in a context.
 */
public abstract class ContextInterceptor extends AbstractContextElement {
    protected ContextInterceptor() {
        super(InterceptorKey.instance);
    }
}
