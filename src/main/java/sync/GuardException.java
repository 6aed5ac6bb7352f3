/*
 * Unchecked, so callers of runGuarded need not declare it.
 */
package sync;

/** The guard could not be taken in time. */
public final class GuardException extends RuntimeException {
    public GuardException(String message) {
        super(message);
    }
}
