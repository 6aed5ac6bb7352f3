/*
 * Applies a listener event to a PlaybackStatsTracker, with the effect chosen by kind: kind 23 sets
 * the tracker's loadErrorFlag to 1, and every kind null-checks the tracker through getClass(). The
 * constructor taking a snapshot, load info, data, error and flag always fixes kind to 23. The int
 * constructor accepts any kind, and values outside 0 to 28 fall to the default.
 */
package media.playback;

import java.io.IOException;

import mediasource.LoadData;
import mediasource.LoadEventInfo;

import utilities.ListenerEvent;

public final class StateUpdater implements ListenerEvent {
    /**
     * Branch selector, read on each invoke and fixed at construction.
     */
    public final int kind;

    public StateUpdater(PlaybackSnapshot snapshot, LoadEventInfo connection, LoadData stream, IOException error, boolean flag) {
        this.kind = 23;
    }

    public StateUpdater(int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object any) {
        // The cast runs before the switch, so a non-tracker argument throws ClassCastException for
        // every kind, and getClass() in each case throws NullPointerException on null.
        PlaybackStatsTracker snapshot = (PlaybackStatsTracker) any;
        switch (kind) {
            case 0:
                snapshot.getClass();
                break;
            case 1:
                snapshot.getClass();
                break;
            case 2:
                snapshot.getClass();
                break;
            case 3:
                snapshot.getClass();
                break;
            case 4:
                snapshot.getClass();
                break;
            case 5:
                snapshot.getClass();
                break;
            case 6:
                snapshot.getClass();
                break;
            case 7:
                snapshot.getClass();
                break;
            case 8:
                snapshot.getClass();
                break;
            case 9:
                snapshot.getClass();
                break;
            case 10:
                snapshot.getClass();
                break;
            case 11:
                snapshot.getClass();
                break;
            case 12:
                snapshot.getClass();
                break;
            case 13:
                snapshot.getClass();
                break;
            case 14:
                snapshot.getClass();
                break;
            case 15:
                snapshot.getClass();
                break;
            case 16:
                snapshot.getClass();
                break;
            case 17:
                snapshot.getClass();
                break;
            case 18:
                snapshot.getClass();
                break;
            case 19:
                snapshot.getClass();
                break;
            case 20:
                snapshot.getClass();
                break;
            case 21:
                snapshot.getClass();
                break;
            case 22:
                snapshot.getClass();
                break;
            case 23:
                snapshot.getClass();
                // The only case that changes state; the flag is set rather than counted, so
                // repeated events leave it at 1.
                snapshot.loadErrorFlag = 1;
                break;
            case 24:
                snapshot.getClass();
                break;
            case 25:
                snapshot.getClass();
                break;
            case 26:
                snapshot.getClass();
                break;
            case 27:
                snapshot.getClass();
                break;
            case 28:
                snapshot.getClass();
                break;
            default:
                snapshot.getClass();
                break;
        }
    }
}
