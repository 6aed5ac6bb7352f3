/*
 * Counts nested acquires over one partial wake lock: the platform lock is released only when the
 * count returns to zero, and each acquire posts a WorkerTask to the main handler after its
 * timeout.
 */
package wake;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import app.shell.WorkerTask;

/** A counted partial wake lock; each acquire is force-released after its timeout (WorkerTask 2). */
public class WakeLockHolder {
    public final Object lock = new Object();
    public final String tag;
    public int count;
    final PowerManager.WakeLock wakeLock;
    final Handler handler = new Handler(Looper.getMainLooper());

    public WakeLockHolder(Context context, String tag) {
        this.tag = tag;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // With reference counting off, count alone decides when the platform lock is released.
        wakeLock.setReferenceCounted(false);
    }

    public void acquire(long timeoutMs) {
        synchronized (lock) {
            count++;
            wakeLock.acquire();
        }
        handler.postDelayed(new WorkerTask(2, this), timeoutMs);
    }

    public boolean isHeld() {
        synchronized (lock) {
            return wakeLock.isHeld();
        }
    }

    public void release() {
        synchronized (lock) {
            // A release at count 0 does nothing, so the count never goes negative.
            if (count > 0 && --count == 0) {
                wakeLock.release();
                // Fully released: its pending timeouts are dropped.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /** Drops every acquire counted so far. */
    public void releaseAll() {
        synchronized (lock) {
            while (count > 0) {
                // Monitors are reentrant, so release can take lock again; the platform lock is
                // released once, at zero.
                release();
            }
        }
    }
}
