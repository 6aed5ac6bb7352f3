/*
 * Supplies a fixed value: create ignores its continuation and returns the object given at
 * construction. As a listener event, invoke only checks that its argument is a non-null
 * PlaybackStatsTracker, throwing otherwise.
 */
package media.playback;

import components.InstanceFactory;

import container.DownloadContinuation;

import utilities.ListenerEvent;

public final class ConstantSupplier implements ListenerEvent, InstanceFactory {
    public final Object value;

    public ConstantSupplier(PlaybackSnapshot snapshot, Object value, long timeoutMs) {
        this.value = value;
    }

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public final Object create(DownloadContinuation ac) {
        return this.value;
    }

    @Override
    public final void invoke(Object state) {
        PlaybackStatsTracker mediaState = (PlaybackStatsTracker) state;
        mediaState.getClass();
    }
}
