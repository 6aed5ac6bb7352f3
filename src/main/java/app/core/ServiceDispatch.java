/*
 * When run, takes the service out of the foreground, removing its notification. It then cancels
 * NotificationUpdater.ID through NotificationManager, so the notification with that id goes away
 * whether or not it was the foreground one.
 */
package app.core;

import android.app.NotificationManager;
import android.app.Service;

import chat.misinegor.musicwave.PlaybackService;

import media.NotificationUpdater;

// Mode 20 (the only mode): the service leaves the foreground and drops its notification, as after
// a refused foreground start.
public final class ServiceDispatch implements Runnable {
    public final PlaybackService service;

    /**
     * The mode argument is not stored.
     */
    public ServiceDispatch(int mode, PlaybackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        service.getSystemService(NotificationManager.class).cancel(NotificationUpdater.ID);
    }
}
