package app.core;

import app.shell.JsBridge;

import media.MediaPlayerClient;

// Sets the player's repeat mode (kind 2) from the JS bridge.
public final class ModeTask implements Runnable {
    public final int mode;
    public final int kind;
    public final JsBridge owner;

    public ModeTask(int mode, int kind, JsBridge owner) {
        this.mode = mode;
        this.kind = kind;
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
