package coroutineinternals;

/**
 * Accumulator of ContextFolder's last kind, which passes it through unchanged.
 */
public final class ThreadState {
}
