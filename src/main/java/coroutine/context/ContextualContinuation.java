/*
 * A continuation that exposes its coroutine context and is resumed with a single result object.
 */
package coroutine.context;

public interface ContextualContinuation {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
