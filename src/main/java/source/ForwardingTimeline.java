/*
 * Delegates every abstract MediaTimeline method to a wrapped timeline, so a subclass overrides
 * only the calls it wants to change. isEmpty and getPeriodByUid are inherited, and they run
 * through this class's getWindowCount, getIndexOfPeriod and getPeriod. Overriding one of those
 * therefore also changes what the inherited methods return.
 */
package source;

import model.MediaTimeline;
import model.PeriodInfo;
import model.WindowInfo;

/** Passes every call to the wrapped timeline; subclasses change what they need. */
public abstract class ForwardingTimeline extends MediaTimeline {
    /**
     * Fixed at construction, and every delegating call reads it.
     */
    public final MediaTimeline timeline;

    public ForwardingTimeline(MediaTimeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        // The caller's PeriodInfo goes straight to the wrapped timeline, which fills it and
        // returns it.
        return timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public WindowInfo getWindow(int windowIndex, WindowInfo window, long defaultPositionProjectionUs) {
        return timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }
}
