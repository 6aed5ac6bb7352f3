/*
 * getKey names the key whose lookups this element answers.
 */
package coroutine.context;

/**
 * An element is itself a context holding just that element.
 */
public interface CoroutineContextElement extends CoroutineContext {
    CoroutineContextKey getKey();
}
