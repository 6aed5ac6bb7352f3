/*
 * An immutable playback position: the timeline, the period id within it, the position in
 * microseconds and the discontinuity start in microseconds, all fixed at construction.
 */
package app.core;

import model.MediaTimeline;
import source.PeriodId;

public class PlaybackStatus {
    public final MediaTimeline timeline;
    public final PeriodId periodId;
    public final long positionUs;
    public final long discontinuityStartUs;

    public PlaybackStatus(MediaTimeline timeline, PeriodId periodId, long positionUs, long discontinuityStartUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.positionUs = positionUs;
        this.discontinuityStartUs = discontinuityStartUs;
    }
}
