/*
 * Loads a queue into the activity when run. If no player exists yet, it only stores the JSON and
 * index on the activity for a later load. The mode argument is not stored.
 */
package app.core;

import android.util.Log;

import app.shell.JsBridge;

import chat.misinegor.musicwave.MainActivity;

// Loads a queue from the JS bridge (mode 3, the only mode), or keeps it until the player connects.
public final class QueueTask implements Runnable {
    public final JsBridge owner;
    public final String queueJson;
    public final int index;

    public QueueTask(JsBridge owner, String queueJson, int index, int mode) {
        this.owner = owner;
        this.queueJson = queueJson;
        this.index = index;
    }

    @Override
    public void run() {
        MainActivity activity = owner.activity;
        if (activity.player == null) {
            // StartupTask 1 loads it once the player connects.
            activity.pendingQueue = queueJson;
            // A later task overwrites an earlier pending queue and index, so only the newest one
            // waits.
            activity.pendingIndex = index;
            return;
        }
        // Any exception from loadQueue is logged and not rethrown, so the thread that runs this
        // task carries on.
        try {
            activity.loadQueue(queueJson, index);
        } catch (Exception e) {
            Log.w("QueueTask", "bad queue", e);
        }
    }
}
