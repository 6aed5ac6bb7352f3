/*
 * Stores an immutable snapshot of ten playback fields: positions, timelines, period identifiers,
 * and repeat and shuffle modes. equals compares every field, primitives by value and objects with
 * Objects.equals, so a null matches only a null. hashCode hashes the same ten fields, so equal
 * snapshots have equal hashes.
 */
package media.playback;

import java.util.Objects;

import mediacommon.MediaTimeline;

import mediasource.PeriodId;

public final class PlaybackSnapshot {
    public final long positionUs;
    /**
     * MediaItemsLoader uses period and window together to find a session, and skips that lookup
     * when window is null.
     */
    public final MediaTimeline period;
    public final int repeatMode;
    public final PeriodId window;
    public final long bufferedPositionUs;
    public final MediaTimeline timeline;
    public final int shuffleMode;
    public final PeriodId mediaMetadata;
    public final long totalDurationUs;
    public final long contentPositionUs;

    public PlaybackSnapshot(long positionUs, MediaTimeline period, int repeatMode, PeriodId window,
                            long bufferedPositionUs, MediaTimeline timeline, int shuffleMode,
                            PeriodId mediaMetadata, long totalDurationUs, long contentPositionUs) {
        this.positionUs = positionUs;
        this.period = period;
        this.repeatMode = repeatMode;
        this.window = window;
        this.bufferedPositionUs = bufferedPositionUs;
        this.timeline = timeline;
        this.shuffleMode = shuffleMode;
        this.mediaMetadata = mediaMetadata;
        this.totalDurationUs = totalDurationUs;
        this.contentPositionUs = contentPositionUs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Uses a getClass comparison instead of instanceof; because the class is final, both give
        // the same result.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        PlaybackSnapshot that = (PlaybackSnapshot) other;

        return positionUs == that.positionUs
                && repeatMode == that.repeatMode
                && bufferedPositionUs == that.bufferedPositionUs
                && shuffleMode == that.shuffleMode
                && totalDurationUs == that.totalDurationUs
                && contentPositionUs == that.contentPositionUs
                && Objects.equals(period, that.period)
                && Objects.equals(window, that.window)
                && Objects.equals(timeline, that.timeline)
                && Objects.equals(mediaMetadata, that.mediaMetadata);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each primitive, and any field added to equals must be added here to
        // keep hashes consistent.
        return Objects.hash(
                positionUs,
                period,
                repeatMode,
                window,
                bufferedPositionUs,
                timeline,
                shuffleMode,
                mediaMetadata,
                totalDurationUs,
                contentPositionUs);
    }
}
