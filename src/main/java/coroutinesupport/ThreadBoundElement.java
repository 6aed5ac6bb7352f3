package coroutinesupport;

import coroutine.context.CoroutineContextElement;

/**
 * An element that binds state to the thread running the coroutine; ContextFolder counts and finds
 * these.
 */
public interface ThreadBoundElement extends CoroutineContextElement {
}
