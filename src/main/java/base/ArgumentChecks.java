/*
 * Throws IllegalArgumentException, with no message, when a precondition is false.
 */
package base;

/** Argument checks. */
public class ArgumentChecks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
