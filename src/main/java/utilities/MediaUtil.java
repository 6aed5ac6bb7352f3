/*
 * Converts frame counts and microsecond times.
 */
package utilities;

public final class MediaUtil {
    public static final long TIME_UNSET = -9223372036854775807L;

    public static long framesToDurationUs(int sampleRate, long frames) {
        // Multiplies first to keep precision: 22050 frames at 44100 Hz give 500000 µs.
        return frames * 1000000L / sampleRate;
    }

    /** Keeps the unset marker (and Long.MIN_VALUE) as they are. */
    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000;
    }
}
