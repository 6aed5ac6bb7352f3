/*
 * Delivers one PlaybackError according to kind: kind 0 stores it as a tracker's lastError, kinds 1
 * and 3 call onErrorChanged, and kind 2 and any other value call onError on a PlayerListener.
 */
package media.playback;

import mediacommon.PlaybackError;
import mediacommon.PlayerListener;

import utilities.ListenerEvent;

public final class ValueConsumer implements ListenerEvent {
    public final int kind;
    public final PlaybackError value;

    /**
     * Always selects kind 0, which stores the error in the tracker; the snapshot argument is not
     * kept.
     */
    public ValueConsumer(PlaybackSnapshot snapshot, PlaybackError value) {
        this.kind = 0;
        this.value = value;
    }

    public ValueConsumer(int kind, PlaybackError value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void invoke(Object any) {
        switch (kind) {
            case 0:
                PlaybackStatsTracker snapshot = (PlaybackStatsTracker) any;
                snapshot.lastError = this.value;
                break;
            case 1:
                ((PlayerListener) any).onErrorChanged(this.value);
                break;
            case 2:
                ((PlayerListener) any).onError(this.value);
                break;
            case 3:
                ((PlayerListener) any).onErrorChanged(this.value);
                break;
            default:
                ((PlayerListener) any).onError(this.value);
        }
    }
}
