package media.playback;

import mediacommon.PlaybackError;
import mediacommon.PlayerListener;

import utilities.ListenerEvent;

/**
 * kind 0 records the error on the stats tracker, kinds 1 and 3 call onErrorChanged, and every
 * other kind calls onError.
 */
public final class ValueConsumer implements ListenerEvent {
    public final int kind;
    public final PlaybackError value;

    /**
     * The snapshot is not kept; this form always gives kind 0.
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
                PlaybackError error = (PlaybackError) this.value;
                ((PlayerListener) any).onErrorChanged(error);
                break;
            case 2:
                PlaybackError error2 = (PlaybackError) this.value;
                ((PlayerListener) any).onError(error2);
                break;
            case 3:
                PlaybackError error3 = (PlaybackError) this.value;
                ((PlayerListener) any).onErrorChanged(error3);
                break;
            default:
                PlaybackError error4 = (PlaybackError) this.value;
                ((PlayerListener) any).onError(error4);
        }
    }
}
