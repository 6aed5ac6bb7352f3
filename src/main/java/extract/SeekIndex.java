/*
 * Holds one fixed duration value and a constant for an unset time.
 */
package extract;

public class SeekIndex {
    public static final long TIME_UNSET = -9223372036854775807L;
    public final long durationUs;

    public SeekIndex(long durationUs) {
        this.durationUs = durationUs;
    }
}
