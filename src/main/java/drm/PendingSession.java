/*
 * Links a session to its manager and dispatcher; released and session are plain mutable fields
 * with no locking.
 */
package drm;

/** A session opened ahead of playback for a format, unless released first. */
public class PendingSession {
    public final SessionManager manager;
    public final Object eventDispatcher;
    public boolean released;
    public Object session;

    public PendingSession(SessionManager manager, Object eventDispatcher) {
        this.manager = manager;
        this.eventDispatcher = eventDispatcher;
    }
}
