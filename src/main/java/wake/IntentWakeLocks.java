/*
 * Static map of wake locks by id, guarded by synchronizing on the map; releaseFor removes an
 * intent's entry and releases it.
 */
package wake;

import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/** Wake locks held while an intent's work runs, keyed by the intent's "wakelock_id" extra. */
public final class IntentWakeLocks {
    public static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<>();

    /** The intent's work is done: releases and forgets its wake lock (none: nothing happens). */
    public static void releaseFor(Intent intent) {
        PowerManager.WakeLock lock;
        synchronized (wakeLocks) {
            // A missing extra reads as id 0.
            lock = wakeLocks.remove(intent.getIntExtra("wakelock_id", 0));
        }
        // Released outside the map lock; a lock no longer held is skipped.
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }
}
