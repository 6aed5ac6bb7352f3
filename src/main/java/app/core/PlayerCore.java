/*
 * Holds the player's current PlaybackStatus and fans its changes out to listeners.
 * updatePlaybackStatus swaps in the new status, then sends the timeline, discontinuity and seek
 * events in that fixed order. currentWindowIndex reads the same status and fills the shared period
 * object, so the result must not be kept across calls. maskingWindowIndex answers
 * currentWindowIndex while the timeline is empty.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ObjIntConsumer;

import media.playback.AnalyticsHub;
import model.FrameSize;
import model.PeriodInfo;

public class PlayerCore {
    /** Listeners get each event with its id. */
    public static final class Listeners {
        /**
         * CopyOnWriteArrayList lets listeners be added or removed while send iterates, because
         * each send walks a snapshot of the list.
         */
        public final List<ObjIntConsumer<Object>> all = new CopyOnWriteArrayList<>();

        public void send(int eventId, Object event) {
            for (ObjIntConsumer<Object> listener : all) {
                listener.accept(event, eventId);
            }
        }
    }

    public int pendingAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public PlaybackStatus playbackStatus;
    /**
     * Stays -1 until assigned, so an empty timeline reports window -1 before any masking is set.
     */
    public int maskingWindowIndex = -1;
    public long maskingPositionMs;
    public final List sourceHolders = new ArrayList();
    /**
     * A single instance reused by every currentWindowIndex call as the target of getPeriodByUid.
     */
    public final PeriodInfo period = new PeriodInfo();
    public final Listeners listeners = new Listeners();
    public final AnalyticsHub analytics = new AnalyticsHub(this);
    public final DecodeCounters videoCounters = new DecodeCounters();
    public final DecodeCounters audioCounters = new DecodeCounters();
    public FrameSize videoSize;

    public PlayerCore(PlaybackStatus playbackStatus) {
        this.playbackStatus = playbackStatus;
    }

    /** The window of the current period; with an empty timeline, the masked window. */
    public int currentWindowIndex() {
        // Read once into a local so the emptiness check and the lookup use the same status, even
        // if updatePlaybackStatus replaces the field meanwhile.
        PlaybackStatus status = playbackStatus;
        return status.timeline.isEmpty() ? maskingWindowIndex
                : status.timeline.getPeriodByUid(status.periodId.periodUid, period).windowIndex;
    }

    /**
     * Records the new status and tells listeners: event 0 (timeline change reason) when the timeline
     * changed, 11 ({reason, window start us, old window index}) for a position discontinuity.
     */
    public void updatePlaybackStatus(PlaybackStatus status, int timelineChangeReason, boolean positionDiscontinuity,
                                     int discontinuityReason, long discontinuityWindowStartUs, int oldWindowIndex,
                                     boolean seekProcessed) {
        PlaybackStatus old = playbackStatus;
        playbackStatus = status;
        // This is a reference comparison, so an equal but newly built timeline still fires event
        // 0.
        if (old.timeline != status.timeline) {
            listeners.send(0, timelineChangeReason);
        }
        if (positionDiscontinuity) {
            listeners.send(11, new long[] {discontinuityReason, discontinuityWindowStartUs, oldWindowIndex});
        }
        if (seekProcessed) {
            // Event id -1 carries the new status itself when a seek was processed.
            listeners.send(-1, status);
        }
    }
}
