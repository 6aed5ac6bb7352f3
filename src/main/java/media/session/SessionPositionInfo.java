/*
 * Holds an immutable snapshot of playback position: the media item index, the position within that
 * item in milliseconds, and the time the snapshot was taken.
 */
package media.session;

/** Session position info: item index mediaItemIndex, position positionMs, taken at event time eventTimeMs. */
public class SessionPositionInfo {
    public final int mediaItemIndex;
    public final long positionMs;
    public final long eventTimeMs;

    public SessionPositionInfo(int mediaItemIndex, long positionMs, long eventTimeMs) {
        this.mediaItemIndex = mediaItemIndex;
        this.positionMs = positionMs;
        this.eventTimeMs = eventTimeMs;
    }
}
