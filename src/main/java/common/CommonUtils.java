/*
 * Shared helpers for coroutine context elements, plus a plain state check.
 */
package common;

import checks.NullChecks;

import coroutine.context.ContextFolder;
import coroutine.context.CoroutineContext;
import coroutine.context.CoroutineContextElement;
import coroutine.context.CoroutineContextKey;
import coroutine.context.EmptyCoroutineContext;

public final class CommonUtils {
    /**
     * A single element is a context with one entry, so it answers only for its own key, compared
     * by identity.
     */
    public static CoroutineContextElement getElement(CoroutineContextElement element, CoroutineContextKey key) {
        NullChecks.checkParameter(key, "key");
        return element.getKey() == key ? element : null;
    }

    // Each element of context replaces the one with its key in self (see ContextFolder kind 1).
    public static CoroutineContext plusContext(CoroutineContext self, CoroutineContext context) {
        NullChecks.checkParameter(context, "context");
        // Adding the empty context returns self unchanged; otherwise the fold starts from self and
        // merges context's elements in one at a time.
        return context == EmptyCoroutineContext.instance ? self : (CoroutineContext) context.fold(self, new ContextFolder(1));
    }

    /**
     * Removing an element's own key leaves the empty context; removing any other key leaves the
     * element as it is.
     */
    public static CoroutineContext minusKeyOf(CoroutineContextElement element, CoroutineContextKey key) {
        NullChecks.checkParameter(key, "key");
        return element.getKey() == key ? EmptyCoroutineContext.instance : element;
    }

    /**
     * Like base.Checks.checkState, this throws without a message.
     */
    public static void checkState(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
