/*
 * Runs one player or system command on the UI thread, selected by the mode JsBridge passes before
 * posting it with runOnUiThread. Player commands read the activity's current player each time and
 * do nothing while it is null, so commands sent before the controller connects are dropped, not
 * queued. Mode 0 hands an update check to the background service's executor. Mode 4 opens the
 * system screen that allows installs from this package.
 */
package app.shell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.ExecutorService;

import media.MediaPlayerClient;

import update.UpdateController;

import work.FlagTask;

// Команды управления плеером из JS-моста.
public final class ControlTask implements Runnable {
    public final int mode;
    public final JsBridge owner;

    public ControlTask(JsBridge owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                UpdateController updateController = this.owner.activity.backgroundService;
                ((ExecutorService) updateController.holder).execute(new FlagTask(updateController, true, 2));
                return;
            case 1:
                MediaPlayerClient resumePlayer = this.owner.activity.player;
                if (resumePlayer != null) {
                    resumePlayer.play();
                }
                return;
            case 2:
                MediaPlayerClient previousPlayer = this.owner.activity.player;
                if (previousPlayer != null) {
                    long position = previousPlayer.getCurrentPosition();
                    // После 3 с воспроизведения возвращаемся к началу текущего трека.
                    if (position > 3000) {
                        previousPlayer.seekTo(0L);
                    } else {
                        previousPlayer.seekToPrevious();
                    }
                }
                return;
            case 3:
                MediaPlayerClient pausePlayer = this.owner.activity.player;
                if (pausePlayer != null) {
                    pausePlayer.pause();
                }
                return;
            case 4:
                Context context = this.owner.activity;
                // The package: URI limits the settings screen to this app.
                context.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName())));
                return;
            case 5:
                MediaPlayerClient nextPlayer = this.owner.activity.player;
                if (nextPlayer != null) {
                    nextPlayer.seekToNext();
                    return;
                }
                return;
            // Any other mode (6, from JsBridge.stop) stops playback and clears the items, so a
            // later play call does not resume the old queue.
            default:
                MediaPlayerClient stopPlayer = this.owner.activity.player;
                if (stopPlayer != null) {
                    stopPlayer.stop();
                    stopPlayer.clearMediaItems();
                    return;
                }
                return;
        }
    }
}
