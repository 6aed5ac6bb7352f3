/*
 * Holds statistics fields that outside callers fill in, plus a Sessions registry that names each
 * period with a stable string id.
 */
package media.playback;

import java.util.HashMap;

import mediacommon.MediaTimeline;
import mediacommon.PlaybackError;

import mediasource.PeriodId;

/** Playback statistics, filled by the ListenerEvents invoked on it (MediaItemsLoader, StateUpdater, ValueConsumer). */
public class PlaybackStatsTracker {
    /** Per session id: loaded bytes and load time. */
    public final HashMap<String, Long> loadBytes = new HashMap<>();
    public final HashMap<String, Long> loadTimes = new HashMap<>();
    public final Sessions sessionManager = new Sessions();
    public int loadErrorFlag;
    public PlaybackError lastError;

    /** Gives each period id its own session id ("0", "1", ...), the same one on every call. */
    public static final class Sessions {
        private final HashMap<PeriodId, String> ids = new HashMap<>();

        /**
         * Synchronized so that concurrent first calls for two periods can't both take the same
         * size as their id.
         */
        public synchronized String sessionForPeriod(MediaTimeline timeline, PeriodId periodId) {
            String id = ids.get(periodId);
            if (id == null) {
                // The id is the map size before insertion, so the first new period gets "0" and
                // the next "1"; a repeated or null period keeps its id.
                id = String.valueOf(ids.size());
                ids.put(periodId, id);
            }
            return id;
        }
    }
}
