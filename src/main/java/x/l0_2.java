package x;

public class l0_2 {
    /** value clamped to [min, max]. */
    public static long h(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
