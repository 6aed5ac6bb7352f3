/*
 * Wraps a SessionPlayer and records the thread that created the session. Every player call here
 * goes through checkThread first, so calls made from other threads fail with IllegalStateException
 * and leave the player unchanged.
 */
package sessionimpl;

import app.future.AsyncUtil;

import java.util.List;

/** A session around its player; the player is used only on the thread that made the session. */
public class SessionImpl {
    public final SessionPlayer player;
    /**
     * Captured at construction, so the session must be created on the thread that will drive the
     * player.
     */
    final Thread thread = Thread.currentThread();

    public SessionImpl(SessionPlayer player) {
        this.player = player;
    }

    public void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Player called from the wrong thread");
        }
    }

    /** Sets the items and the start point; the future completes with the items set. */
    public Object applyMediaItems(DownloadItem caller, List items, int index, long positionMs) {
        checkThread();
        player.setMediaItems(items, index, positionMs);
        // The result is set before it is returned, so the caller receives it already holding the
        // items.
        AsyncUtil result = new AsyncUtil();
        result.set(items);
        return result;
    }
}
