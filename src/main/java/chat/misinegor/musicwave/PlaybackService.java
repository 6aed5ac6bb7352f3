/*
 * Creates one MediaPlayerClient for the service's lifetime and gives it to binding clients through
 * Link. onCreate attaches a NotificationUpdater to the player. onDestroy drops pending handler
 * work and releases the player.
 */
package chat.misinegor.musicwave;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import media.MediaPlayerClient;
import media.NotificationUpdater;
import media.SessionRef;

// Owns the player; MainActivity gets it through the binder. The notification follows the player.
public class PlaybackService extends Service {
    public Handler handler;
    public MediaPlayerClient player;

    public static final class Link extends Binder {
        public final MediaPlayerClient player;

        Link(MediaPlayerClient player) {
            this.player = player;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        player = new MediaPlayerClient();
        player.addListener(new NotificationUpdater(this, new SessionRef(player)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new Link, but all of them wrap the same player.
        return new Link(player);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        player.release();
        super.onDestroy();
    }
}
