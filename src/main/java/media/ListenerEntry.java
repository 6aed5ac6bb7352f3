/*
 * Wraps one SessionListener reference that never changes after construction.
 */
package media;

import callback.SessionListener;

public class ListenerEntry {
    public final SessionListener listener;

    public ListenerEntry(SessionListener listener) {
        this.listener = listener;
    }
}
