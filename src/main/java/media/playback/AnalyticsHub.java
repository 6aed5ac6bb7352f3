package media.playback;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.PlayerCore;
import mediacommon.MediaTimeline;
import source.PeriodId;

/** Stamps analytics events with the playback state and passes them to its listeners. */
public class AnalyticsHub {
    public static final class QueueTracker {
        /** The period the renderers read; null when none. */
        public Object readingPeriodId;
    }

    public final QueueTracker queueTracker = new QueueTracker();
    public final PlayerCore.Listeners listeners = new PlayerCore.Listeners();
    /** The last event time of each event id. */
    public final Map<Integer, PlaybackSnapshot> eventTimes = new ConcurrentHashMap<>();
    public MediaTimeline timeline;
    public int windowIndex;
    public mediasource.PeriodId periodId;
    public long positionMs;

    /** Now (elapsed realtime ms) in the current window; an event with no period carries none. */
    public PlaybackSnapshot eventTimeFor(PeriodId readingPeriodId) {
        mediasource.PeriodId eventPeriod = readingPeriodId == null ? null : periodId;
        return new PlaybackSnapshot(SystemClock.elapsedRealtime(), timeline, windowIndex, eventPeriod, positionMs,
                timeline, windowIndex, periodId, positionMs, positionMs);
    }

    public void dispatch(PlaybackSnapshot eventTime, int eventId, Object event) {
        eventTimes.put(eventId, eventTime);
        listeners.send(eventId, event);
    }
}
