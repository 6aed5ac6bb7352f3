/*
 * Clamps longs into a range, e.g. clamp(15, 0, 10) gives 10.
 */
package utilities;

public class MathUtil {
    /** value clamped to [min, max]. */
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
