/*
 * Defines a keyed set of context elements that can be looked up by key, merged with another
 * context, reduced by removing a key, and folded with an accumulator.
 */
package coroutine.context;

import functions.FoldOperation;

public interface CoroutineContext {
    CoroutineContextElement get(CoroutineContextKey key);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(CoroutineContextKey key);

    Object fold(Object initial, FoldOperation operation);
}
