/*
 * A linked list of context elements: each node puts one element on top of left, and the chain ends
 * at a plain element. get walks from the newest element toward the oldest. minusKey rebuilds only
 * the nodes above the removed element. fold and toString visit the oldest element first.
 */
package coroutine.context;

import common.CommonUtils;

import functions.FoldOperation;

/**
 * element added on top of left; folds visit left first, so element comes last.
 */
public final class CombinedContext implements CoroutineContext {
    public final CoroutineContextElement element;
    public final CoroutineContext left;

    public CombinedContext(CoroutineContextElement element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public CoroutineContextElement get(CoroutineContextKey key) {
        CombinedContext cur = this;
        while (true) {
            // A loop rather than recursion keeps long chains off the call stack, and the first
            // match from the top wins.
            CoroutineContextElement found = cur.element.get(key);
            if (found != null) {
                return found;
            }
            if (!(cur.left instanceof CombinedContext)) {
                return cur.left.get(key);
            }
            cur = (CombinedContext) cur.left;
        }
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CommonUtils.plusContext(this, context);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContextKey key) {
        // When this node's element holds the key, dropping it leaves just left, with no new node.
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        // When nothing was removed below, this node is reused as it is.
        if (newLeft == left) {
            return this;
        }
        // If left shrinks to empty, the lone element is itself a context and needs no wrapper. For
        // element B on left A, removing A's key gives B.
        return newLeft == EmptyCoroutineContext.instance ? element : new CombinedContext(element, newLeft);
    }

    @Override
    public Object fold(Object initial, FoldOperation operation) {
        // left is folded first, so with left A and element B the operation sees A and then B.
        return operation.apply(left.fold(initial, operation), element);
    }

    @Override
    public String toString() {
        return "[" + fold("", new ContextFolder(0)) + "]";
    }
}
