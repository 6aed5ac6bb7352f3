/*
 * Applies a repeat mode to the activity's player when run. The constructor's kind argument is not
 * stored. The player is looked up at run time, not at construction, and when it is null run does
 * nothing.
 */
package app.core;

import app.shell.JsBridge;

import media.MediaPlayerClient;

// Sets the player's repeat mode from the JS bridge (kind 2, the only kind).
public final class ModeTask implements Runnable {
    public final int mode;
    public final JsBridge owner;

    public ModeTask(int mode, int kind, JsBridge owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        MediaPlayerClient player = owner.activity.player;
        if (player != null) {
            player.setRepeatMode(mode);
        }
    }
}
