/*
 * Joins child timelines end to end into one timeline. Window and period counts are sums over the
 * children. A global index is mapped to a child by subtracting each earlier child's count until it
 * falls inside one. Period lookups also shift the window index they return by the windows of
 * earlier children, so a period points at its global window.
 */
package app.core;

import model.MediaTimeline;
import model.PeriodInfo;
import model.WindowInfo;

/** The child timelines one after another: indices run through each child in turn. */
public class CompositeTimeline extends MediaTimeline {
    public final MediaTimeline[] timelines;

    public CompositeTimeline(MediaTimeline... timelines) {
        this.timelines = timelines;
    }

    @Override
    public int getWindowCount() {
        int count = 0;
        for (MediaTimeline t : timelines) {
            count += t.getWindowCount();
        }
        return count;
    }

    @Override
    public int getPeriodCount() {
        int count = 0;
        for (MediaTimeline t : timelines) {
            count += t.getPeriodCount();
        }
        return count;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // offset counts the periods of earlier children: a uid at local index 1 in the second
        // child, after a first child with 3 periods, yields 4. The result is -1 when no child
        // knows the uid.
        int offset = 0;
        for (MediaTimeline t : timelines) {
            int index = t.getIndexOfPeriod(uid);
            if (index >= 0) {
                return offset + index;
            }
            offset += t.getPeriodCount();
        }
        return -1;
    }

    @Override
    public PeriodInfo getPeriod(int index, PeriodInfo period, boolean setIds) {
        // windows sums the windows of skipped children. With children of (2 periods, 1 window) and
        // (3 periods, 2 windows), index 3 becomes local period 1 of the second child, and its
        // window index gets +1.
        int windows = 0;
        for (MediaTimeline t : timelines) {
            if (index < t.getPeriodCount()) {
                t.getPeriod(index, period, setIds);
                period.windowIndex += windows;
                return period;
            }
            index -= t.getPeriodCount();
            windows += t.getWindowCount();
        }
        // Reached when index is at or past the total period count.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public WindowInfo getWindow(int index, WindowInfo window, long defaultPositionProjectionUs) {
        for (MediaTimeline t : timelines) {
            if (index < t.getWindowCount()) {
                return t.getWindow(index, window, defaultPositionProjectionUs);
            }
            index -= t.getWindowCount();
        }
        throw new IndexOutOfBoundsException();
    }
}
