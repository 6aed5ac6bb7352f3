/*
 * Holds a list of items plus a current index and position. setMediaItems replaces the list and
 * then seeks, so all three change together.
 */
package sessionimpl;

import java.util.ArrayList;
import java.util.List;

/** The player a session drives: a list of items, the current index and position. */
public class SessionPlayer {
    public List<Object> items = new ArrayList<>();
    int index;
    long positionMs;

    public int getCurrentItemIndex() {
        return index;
    }

    public long getCurrentPositionMs() {
        return positionMs;
    }

    public void seekTo(int index, long positionMs) {
        this.index = index;
        // Negative positions clamp to 0, so seekTo(2, -500) leaves index 2 at 0 ms. The index
        // itself is not checked against the items.
        this.positionMs = Math.max(0L, positionMs);
    }

    public void setMediaItems(List<Object> items, int index, long positionMs) {
        this.items = items;
        seekTo(index, positionMs);
    }
}
