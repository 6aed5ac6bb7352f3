package app.core;

import android.app.NotificationManager;
import android.app.Service;

import chat.misinegor.musicwave.PlaybackService;

import media.NotificationUpdater;

// Mode 20: the system refused a foreground start, so the service leaves the foreground and drops
// its notification.
public final class ServiceDispatch implements Runnable {
    public final int mode;
    public final PlaybackService service;

    public ServiceDispatch(int mode, PlaybackService service) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public void run() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        service.getSystemService(NotificationManager.class).cancel(NotificationUpdater.ID);
    }
}
