/*
 * Wraps another timeline and overrides only getPeriod; other queries are left to
 * ForwardingTimeline.
 */
package app.core;

import model.AdState;
import model.MediaTimeline;
import model.PeriodInfo;
import model.WindowInfo;
import source.ForwardingTimeline;

public final class PlaceholderAwareTimeline extends ForwardingTimeline {
    /**
     * Scratch window reused on each getPeriod call to test whether the period's window is live.
     */
    public final WindowInfo window = new WindowInfo();

    public PlaceholderAwareTimeline(MediaTimeline timeline) {
        super(timeline);
    }

    // Every period is reported as a placeholder; periods of live windows also lose their ad state.
    @Override
    public final PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        MediaTimeline wrapped = this.timeline;
        PeriodInfo result = wrapped.getPeriod(periodIndex, period, setIds);
        if (wrapped.getWindow(result.windowIndex, this.window, 0L).isLive()) {
            // The live period is rebuilt from the passed-in period's fields, with AdState.NONE and
            // the final flag set to true.
            result.set(period.id, period.uid, period.windowIndex, period.durationUs, period.positionInWindowUs, AdState.NONE, true);
        } else {
            result.isPlaceholder = true;
        }
        return result;
    }
}
