/*
 * Tracks a set of owners, and cancelled turns true once release empties that set.
 */
package signal;

import java.util.HashSet;
import java.util.Set;

/** Held by its owners; cancelled once the last one releases it. */
public class CancelHandle {
    public final Set<Object> owners = new HashSet<>();
    public boolean cancelled;

    public synchronized void release(Object owner) {
        // Releasing an owner that is not in the set does nothing, so a handle that never had
        // owners never becomes cancelled this way.
        if (owners.remove(owner) && owners.isEmpty()) {
            cancelled = true;
        }
    }
}
