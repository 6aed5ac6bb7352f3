/*
 * Builds PlaybackSnapshot event times from PlayerCore's status and passes events to its listeners,
 * remembering the newest snapshot per event id. Callers first build a snapshot with eventTimeFor,
 * then pass it with the event to dispatch.
 */
package media.playback;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.PlaybackStatus;
import app.core.PlayerCore;
import source.PeriodId;

/** Stamps analytics events with the player's state and passes them to its listeners. */
public class AnalyticsHub {
    public static final class QueueTracker {
        /** The period the renderers read; null when none. */
        public Object readingPeriodId;
    }

    public final QueueTracker queueTracker = new QueueTracker();
    public final PlayerCore.Listeners listeners = new PlayerCore.Listeners();
    /** The last event time of each event id. */
    public final Map<Integer, PlaybackSnapshot> eventTimes = new ConcurrentHashMap<>();
    private final PlayerCore player;

    public AnalyticsHub(PlayerCore player) {
        this.player = player;
    }

    /**
     * Now (elapsed realtime ms) in the player's window at its position (ms), for the reading period (an
     * event with none carries none); the core keeps no buffer, so nothing is buffered ahead.
     */
    public PlaybackSnapshot eventTimeFor(PeriodId readingPeriodId) {
        PlaybackStatus status = player.playbackStatus;
        int windowIndex = player.currentWindowIndex();
        // Integer division truncates: 2,500,999 us becomes 2500 ms.
        long positionMs = status.positionUs / 1000;
        // The same window and position fill both the event part and the current part, with null
        // timelines.
        return new PlaybackSnapshot(SystemClock.elapsedRealtime(), null, windowIndex, idOf(readingPeriodId), positionMs,
                null, windowIndex, idOf(status.periodId), positionMs, 0);
    }

    private static mediasource.PeriodId idOf(PeriodId id) {
        // Converts between the two PeriodId types field by field; null stays null.
        return id == null ? null : new mediasource.PeriodId(id.periodUid, id.windowSequenceNumber);
    }

    public void dispatch(PlaybackSnapshot eventTime, int eventId, Object event) {
        // Overwrites any earlier snapshot for this id; a null eventTime makes the
        // ConcurrentHashMap throw before the listeners are called.
        eventTimes.put(eventId, eventTime);
        listeners.send(eventId, event);
    }
}
