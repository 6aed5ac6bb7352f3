/*
 * Immutable holder of cue texts with a start time and duration in microseconds.
 */
package subtitles;

import java.util.List;

/** Cue texts shown from startTimeUs (unset: -9223372036854775807) for durationUs. */
public class TimedCues {
    public final List<? extends CharSequence> cues;
    /**
     * The unset marker is the same value as MediaUtil.TIME_UNSET.
     */
    public final long startTimeUs;
    public final long durationUs;

    public TimedCues(List<? extends CharSequence> cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
