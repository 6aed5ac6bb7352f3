/*
 * Represents the context with no elements, shared through one static instance. Lookups find
 * nothing, adding a context returns that context, removing a key returns this instance, and
 * folding returns the initial value untouched.
 */
package coroutine.context;

import checks.NullChecks;

import functions.FoldOperation;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    /**
     * ContextFolder tests for an empty result by reference against this instance.
     */
    public static final EmptyCoroutineContext instance = new EmptyCoroutineContext();

    @Override
    public final CoroutineContextElement get(CoroutineContextKey coroutineContextKey) {
        NullChecks.checkParameter(coroutineContextKey, "key");
        return null;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        NullChecks.checkParameter(coroutineContext, "context");
        return coroutineContext;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        // With no elements, the operation is never called.
        return initial;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey coroutineContextKey) {
        NullChecks.checkParameter(coroutineContextKey, "key");
        return this;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
