/*
 * Turns player changes into notification updates on the service's handler. onStateChanged captures
 * the current track and posts a ServiceTask numbered by updateCount, and updateNotification then
 * builds the notification from that captured track. The constructor must run first, because it
 * creates the low-importance channel that the builder refers to. A null track stops the service
 * instead of showing anything.
 */
package media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import app.core.ServiceDispatch;
import app.shell.ServiceTask;

import chat.misinegor.musicwave.MainActivity;
import chat.misinegor.musicwave.PlaybackService;

import common.ValueBox;

import events.StateChange;
import events.StateListener;

import org.json.JSONObject;

// Keeps the playback notification in step with the player: every change posts a ServiceTask 2
// with the playing track; only the newest posted update is shown (updateCount).
public class NotificationUpdater implements StateListener {
    public static final int ID = 1;
    static final String CHANNEL = "playback";
    public final PlaybackService service;
    public final SessionRef session;
    public int updateCount;

    public NotificationUpdater(PlaybackService service, SessionRef session) {
        this.service = service;
        this.session = session;
        service.getSystemService(NotificationManager.class)
                .createNotificationChannel(new NotificationChannel(CHANNEL, "Плеер", NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public void onStateChanged(StateChange change) {
        ValueBox box = new ValueBox();
        box.value = session.player.currentTrack();
        // The track is read now, on the listener's thread, so the posted task reflects the state
        // at the time of this change.
        service.handler.post(new ServiceTask(this, ++updateCount, session, box));
    }

    public boolean checkForeground(boolean whenPaused) {
        // && binds first: true when playing, or when paused with a track loaded and whenPaused
        // set.
        return session.player.isPlaying() || whenPaused && session.player.currentTrack() != null;
    }

    public void updateNotification(SessionRef session, ValueBox box, boolean foreground) {
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        JSONObject track = (JSONObject) box.value;
        if (track == null) {
            // With no track, nothing is built: ServiceDispatch runs and the service stops itself.
            new ServiceDispatch(20, service).run();
            service.stopSelf();
            return;
        }
        Notification notification = new Notification.Builder(service, CHANNEL)
                .setSmallIcon(session.player.isPlaying() ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(track.optString("title", "Music Wave"))
                .setContentText(track.optString("artist"))
                .setOngoing(foreground)
                .setContentIntent(PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .build();
        if (foreground) {
            // Started as well as bound, so playback outlives the activity.
            service.startForegroundService(new Intent(service, PlaybackService.class));
            service.startForeground(ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            // DETACH leaves the notification shown but no longer tied to the service, and notify
            // then replaces it with a non-ongoing one that can be dismissed.
            service.stopForeground(Service.STOP_FOREGROUND_DETACH);
            manager.notify(ID, notification);
        }
    }
}
