/*
 * A value type holding a timeline, four microsecond values and four state flags, all in final
 * fields. The constructor rejects the flag combinations listed in its checks. Each with method
 * returns this when nothing changes and otherwise builds a new instance through the same
 * constructor, so every copy passes those checks again. equals compares every field and compares
 * the timeline with Objects.equals.
 */
package app.core;

import java.util.Objects;

import base.ArgumentChecks;
import model.Timeline;

public final class PositionInfo {
    public final Timeline timeline;
    public final long startPositionUs;
    public final long endPositionUs;
    public final long positionUs;
    public final long durationUs;
    public final boolean isLoading;
    public final boolean isSeekable;
    public final boolean isDynamic;
    public final boolean isLast;

    public PositionInfo(
            Timeline timeline,
            long startPositionUs,
            long endPositionUs,
            long positionUs,
            long durationUs,
            boolean isLoading,
            boolean isSeekable,
            boolean isDynamic,
            boolean isLast) {
        // isLast and isDynamic need isSeekable; isLoading excludes the other flags.
        ArgumentChecks.checkArgument(!isLast || isSeekable);
        ArgumentChecks.checkArgument(!isDynamic || isSeekable);
        // For example, isLoading true with every other flag false passes. isLoading true with
        // isSeekable true fails this check, and isDynamic true with isSeekable false fails the one
        // above.
        ArgumentChecks.checkArgument(!isLoading || (!isSeekable && !isDynamic && !isLast));
        this.timeline = timeline;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
        this.positionUs = positionUs;
        this.durationUs = durationUs;
        this.isLoading = isLoading;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.isLast = isLast;
    }

    /**
     * Returns a copy with the given position, or this instance if it is unchanged.
     */
    public final PositionInfo withPositionUs(long positionUs) {
        // Every other field, including the flags, is carried over unchanged, so the copy passes
        // the constructor's flag checks just as this instance did.
        return positionUs == this.positionUs ? this
                : new PositionInfo(
                timeline,
                startPositionUs,
                endPositionUs,
                positionUs,
                durationUs,
                isLoading,
                isSeekable,
                isDynamic,
                isLast);
    }

    /**
     * Returns a copy with the given start/end, or this instance if both are unchanged.
     */
    public final PositionInfo withStartEndUs(long startPositionUs, long endPositionUs) {
        // This instance is returned only when both values match. Changing just one of them still
        // builds a copy.
        return startPositionUs == this.startPositionUs && endPositionUs == this.endPositionUs ? this
                : new PositionInfo(
                timeline,
                startPositionUs,
                endPositionUs,
                positionUs,
                durationUs,
                isLoading,
                isSeekable,
                isDynamic,
                isLast);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares classes instead of using instanceof; because the class is final, the two tests
        // agree.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PositionInfo that = (PositionInfo) o;
        return startPositionUs == that.startPositionUs
                && endPositionUs == that.endPositionUs
                && positionUs == that.positionUs
                && durationUs == that.durationUs
                && isLoading == that.isLoading
                && isSeekable == that.isSeekable
                && isDynamic == that.isDynamic
                && isLast == that.isLast
                && Objects.equals(timeline, that.timeline);
    }

    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + timeline.hashCode();
        // Each long is cast to int, which keeps only its low 32 bits. For example, positions 0 and
        // 4_294_967_296 add the same amount to the hash.
        result = 31 * result + (int) startPositionUs;
        result = 31 * result + (int) positionUs;
        result = 31 * result + (int) durationUs;
        result = 31 * result + (isLoading ? 1 : 0);
        result = 31 * result + (isSeekable ? 1 : 0);
        result = 31 * result + (isDynamic ? 1 : 0);
        result = 31 * result + (isLast ? 1 : 0);
        return result;
    }
}
