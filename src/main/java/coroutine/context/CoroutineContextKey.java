package coroutine.context;

/**
 * Identifies one kind of element; keys match by identity.
 */
public interface CoroutineContextKey {
}
