package u4;

import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/** Wake locks held while an intent's work runs, keyed by the intent's "wakelock_id" extra. */
public final class f0_2 {
    public static final Map<Integer, PowerManager.WakeLock> a = new HashMap<>();

    /** The intent's work is done: releases and forgets its wake lock (none: nothing happens). */
    public static void b(Intent intent) {
        PowerManager.WakeLock lock;
        synchronized (a) {
            lock = a.remove(intent.getIntExtra("wakelock_id", 0));
        }
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }
}
