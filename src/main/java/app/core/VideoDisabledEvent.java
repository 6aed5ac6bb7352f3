/*
 * Pairs the snapshot taken when video was disabled with a reference to the DecodeCounters, which
 * stay mutable.
 */
package app.core;

import media.playback.PlaybackSnapshot;

public class VideoDisabledEvent {
    public final PlaybackSnapshot eventTime;
    public final DecodeCounters counters;

    public VideoDisabledEvent(PlaybackSnapshot eventTime, DecodeCounters counters) {
        this.eventTime = eventTime;
        this.counters = counters;
    }
}
