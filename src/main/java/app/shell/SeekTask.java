/*
 * Applies a number from JavaScript to the player on the UI thread. Mode 0 seeks to the value in
 * seconds, and any other mode sets the volume. Both do nothing while there is no player.
 */
package app.shell;

import media.MediaPlayerClient;

// Установка позиции и громкости из JS-интерфейса.
public final class SeekTask implements Runnable {
    public final double value;
    public final int mode;
    public final JsBridge owner;

    public SeekTask(JsBridge owner, double value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MediaPlayerClient player = this.owner.activity.player;
                if (player != null) {
                    // Negative seconds clamp to 0. 12.3456 s becomes 12345.6, which the long cast
                    // truncates to 12345 ms.
                    player.seekTo((long) (Math.max(0.0d, this.value) * 1000.0d));
                    return;
                }
                return;
            default:
                MediaPlayerClient volumePlayer = this.owner.activity.player;
                if (volumePlayer != null) {
                    // 1.5 becomes 1.0, and -0.2 becomes 0.0.
                    volumePlayer.setVolume((float) Math.max(0.0d, Math.min(1.0d, this.value)));
                    return;
                }
                return;
        }
    }
}
