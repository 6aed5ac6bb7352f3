/*
 * An abstract timeline: subclasses report window and period counts and fill caller-supplied
 * PeriodInfo and WindowInfo objects. isEmpty and getPeriodByUid are built only on those abstract
 * methods.
 */
package model;

/** Windows and the periods they hold; getPeriod/getWindow fill the object passed in. */
public abstract class MediaTimeline {
    public abstract int getWindowCount();

    public abstract int getPeriodCount();

    /** -1 when no period has this uid. */
    public abstract int getIndexOfPeriod(Object uid);

    public abstract PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds);

    public abstract WindowInfo getWindow(int windowIndex, WindowInfo window, long defaultPositionProjectionUs);

    public boolean isEmpty() {
        // A timeline with periods but zero windows still counts as empty, because only windows are
        // counted.
        return getWindowCount() == 0;
    }

    public PeriodInfo getPeriodByUid(Object uid, PeriodInfo period) {
        // An unknown uid passes index -1 into getPeriod, and what happens then depends on the
        // subclass.
        return getPeriod(getIndexOfPeriod(uid), period, true);
    }
}
