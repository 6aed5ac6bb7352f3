package media.session;

/** Session position info: item index a, position b (ms), taken at event time c (ms). */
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
