/*
 * Carries up to four values and does one of five unrelated jobs, chosen by mode. The jobs are:
 * pushing download state into the page, running one upload attempt with retry, refreshing the
 * playback notification, delivering a command result to a session listener, and passing a found
 * controller to a callback. What target, subject and extra hold depends on the mode; if the
 * constructor arguments do not match the mode, run throws ClassCastException. Two constructors fix
 * modes 2 and 4; the general one takes any mode.
 */
package app.shell;

import android.app.ForegroundServiceStartNotAllowedException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import app.core.DispatchTask;
import app.core.QueuedTask;
import app.core.ServiceDispatch;

import callback.SessionListener;

import chat.misinegor.musicwave.MainActivity;
import chat.misinegor.musicwave.PlaybackService;

import collect.KeyedMap;

import common.ValueBox;

import java.util.Objects;

import media.CommandPayload;
import media.ControllerCallback;
import media.DownloadItem;
import media.ListenerEntry;
import media.NotificationUpdater;
import media.SessionRef;
import media.SessionStub;

import org.json.JSONArray;
import org.json.JSONObject;

import routing.Destination;

import storage.Store;

import sync.Guard;
import sync.GuardException;

import transport.Uploader;

import update.UpdateController;

// Отложенные задачи: состояние скачиваний, отправка данных, уведомление плеера и вызовы сессии.
public final class ServiceTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object subject;
    public final int number;
    public final Object extra;

    /**
     * expectedCount is the updater's counter value when this task was created; run compares it
     * with the current count.
     */
    public ServiceTask(NotificationUpdater updater, int expectedCount, SessionRef session, ValueBox box) {
        this.mode = 2;
        this.target = updater;
        this.number = expectedCount;
        this.subject = session;
        this.extra = box;
    }

    public ServiceTask(Object target, Object subject, int number, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.subject = subject;
        this.number = number;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Отправляет web-интерфейсу состояние скачиваний.
                MainActivity mainActivity = (MainActivity) this.target;
                String activeKey = (String) this.subject;
                int progress = this.number;
                String message = (String) this.extra;
                // Skipped silently until the page has loaded, the WebView exists and the offline
                // cache exists. Nothing is retried, so a state sent earlier is lost.
                if (mainActivity.ready && mainActivity.webView != null && mainActivity.offlineCache != null) {
                    try {
                        // The detail object holds tracks (the parsed array), activeKey, progress
                        // and message, with a null message sent as "". Any JSON or script error is
                        // swallowed.
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("tracks", new JSONArray(mainActivity.offlineCache.tracksJson()));
                        jSONObject.put("activeKey", activeKey);
                        jSONObject.put("progress", progress);
                        jSONObject.put("message", message == null ? "" : message);
                        // Состояние скачиваний отправляется событием CustomEvent.
                        mainActivity.webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('musicwave:downloads',{detail:" + jSONObject + "}));", null);
                    } catch (Exception unused) {
                    }
                }
                return;
            case 1:
                Uploader uploader = (Uploader) this.target;
                Destination destination = (Destination) this.subject;
                int attempt = this.number;
                Runnable runnable = (Runnable) this.extra;
                Guard guard = uploader.guard;
                try {
                    Store store = uploader.store;
                    Objects.requireNonNull(store);
                    DispatchTask storeTask = new DispatchTask(15, store);
                    // The store task runs under the guard before the network check; a
                    // GuardException from it or from the later guarded call lands in the catch.
                    guard.runGuarded(storeTask);
                    ConnectivityManager connectivityManager = (ConnectivityManager) uploader.context.getSystemService("connectivity");
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // On a connected network the upload runs now with the same attempt number;
                    // otherwise a QueuedTask runs under the guard instead.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        uploader.upload(destination, attempt);
                        return;
                    }
                    QueuedTask queuedTask = new QueuedTask(uploader, destination, attempt, 1);
                    guard.runGuarded(queuedTask);
                } catch (GuardException unused2) {
                    // A guard failure on attempt 2 schedules a retry as attempt 3. The finally
                    // block runs the completion runnable after every outcome, including the early
                    // return and any other exception.
                    attempt++;
                    uploader.scheduler.scheduleRetry(destination, attempt, false);
                } finally {
                    runnable.run();
                }
                return;
            case 2:
                NotificationUpdater updater = (NotificationUpdater) this.target;
                SessionRef session = (SessionRef) this.subject;
                ValueBox box = (ValueBox) this.extra;
                // If the updater's count has changed since this task was created, the refresh is
                // skipped, so only the task whose count still matches does any work.
                if (this.number == updater.updateCount) {
                    boolean foreground = updater.checkForeground(false);
                    try {
                        updater.updateNotification(session, box, foreground);
                    } catch (IllegalStateException e) {
                        // From API level S, a refused foreground start goes to the service handler
                        // as ServiceDispatch mode 20. Any other IllegalStateException is rethrown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (e instanceof ForegroundServiceStartNotAllowedException)) {
                            PlaybackService playbackService = updater.service;
                            playbackService.handler.post(new ServiceDispatch(20, playbackService));
                        } else {
                            throw e;
                        }
                    }
                }
                return;
            case 3:
                SessionStub stub = (SessionStub) this.target;
                IBinder binder = (IBinder) this.subject;
                CommandPayload payload = (CommandPayload) this.extra;
                UpdateController controllers = stub.controllers;
                controllers.checkThread();
                DownloadItem found = controllers.findByBinder(binder);
                // If no controller is known for the binder, or it has no entry, the listener is
                // null and the result is dropped.
                ListenerEntry entry = found != null ? (ListenerEntry) ((KeyedMap) controllers.holder).get(found) : null;
                SessionListener listener = entry == null ? null : entry.listener;
                int index = this.number;
                if (listener != null) {
                    listener.onResult(index, payload);
                }
                return;
            default:
                SessionStub stub2 = (SessionStub) this.target;
                IBinder binder2 = (IBinder) this.subject;
                ControllerCallback controllerCallback = (ControllerCallback) this.extra;
                // Unlike mode 3, there is no checkThread call here. An unknown binder means the
                // callback is not called.
                DownloadItem found2 = stub2.controllers.findByBinder(binder2);
                if (found2 != null) {
                    controllerCallback.onController(found2, this.number);
                    return;
                }
                return;
        }
    }

    /**
     * Fixes mode 4. number is passed to the callback together with the found controller.
     */
    public ServiceTask(SessionStub stub, IBinder binder, ControllerCallback controllerCallback, int number) {
        this.mode = 4;
        this.target = stub;
        this.subject = binder;
        this.extra = controllerCallback;
        this.number = number;
    }
}
