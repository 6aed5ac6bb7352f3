/*
 * Holds state shared across threads: a video dispatch reference, a concurrent key-value map, and a
 * helper that adds decoder stats into shared counters.
 */
package shared;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.DecodeCounters;
import app.core.DecoderStats;

public class SharedState {
    public Object videoDispatch;
    /**
     * ConcurrentHashMap rejects null keys and values, so callers cannot store null here.
     */
    public final Map<Object, Object> values = new ConcurrentHashMap<>();

    /** Adds a report to the counters under their lock. */
    public static void record(DecodeCounters counters, DecoderStats stats) {
        // Locking on the counters object makes the three additions appear as one step to any other
        // code that locks on it.
        synchronized (counters) {
            counters.decoderInits += stats.decoderInits;
            counters.renderedBuffers += stats.renderedBuffers;
            counters.droppedBuffers += stats.droppedBuffers;
        }
    }
}
