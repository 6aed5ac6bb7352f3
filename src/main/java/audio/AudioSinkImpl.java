/*
 * Plain mutable sink state shared by its callbacks, with no synchronization of its own, so writers
 * and readers must agree on threads.
 */
package audio;

import java.util.concurrent.atomic.AtomicInteger;

import renderer.SinkListener;

/** Audio output state read by the routing and track callbacks. */
public class AudioSinkImpl {
    /** Tracks being released, across all sinks. */
    public static final AtomicInteger pendingReleaseCount = new AtomicInteger();
    public CapabilitiesReceiver capabilitiesReceiver;
    public TrackCallback activeCallback;
    public SinkListener listener;
    public OutputConfig outputConfig;
    public TrackWrapper outputTrack;
    public long lastFeedElapsedMs;
    public boolean wakeupEnabled;
    public boolean stopping;
    public boolean stopPending;
}
