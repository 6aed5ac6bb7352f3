/*
 * Holds a single context element that also acts as a context containing only itself. It carries
 * its key, passes lookup, merging and key removal to CommonUtils, and folds by applying the
 * operation once to the initial value and itself.
 */
package coroutine.context;

import common.CommonUtils;

import functions.FoldOperation;

public abstract class AbstractContextElement implements CoroutineContextElement {
    public final CoroutineContextKey key;

    public AbstractContextElement(CoroutineContextKey key) {
        this.key = key;
    }

    @Override
    public CoroutineContextElement get(CoroutineContextKey key) {
        return CommonUtils.getElement(this, key);
    }

    @Override
    public final CoroutineContextKey getKey() {
        return key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CommonUtils.plusContext(this, context);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContextKey key) {
        return CommonUtils.minusKeyOf(this, key);
    }

    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        return operation.apply(initial, this);
    }
}
