/*
 * Two startup jobs for the activity, chosen by mode. Mode 0 requests a push token through Firebase
 * Messaging, but only when at least one Firebase app is registered, and delivers the token on the
 * main thread to TokenCallback. Any other mode takes the connected media controller as the
 * activity's player and adds a listener that re-sends state on each change. It then loads a queue
 * requested before the player existed, and starts or restarts the periodic state poll.
 */
package app.shell;

import android.os.Handler;
import android.widget.Toast;

import app.core.DispatchRunnable;

import apps.AppRegistry;

import chat.misinegor.musicwave.MainActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import common.ValueBox;

import java.util.ArrayList;

import media.MediaPlayerClient;

import tasks.TaskResult;
import tasks.TaskSource;
import tasks.TaskThreads;

import taskutil.TaskFactory;

// Задачи MainActivity: запрос FCM-токена и подключение плеера.
public final class StartupTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public StartupTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Запрашивает FCM-токен, если приложение Firebase уже инициализировано.
                MainActivity tokenActivity = this.activity;
                ArrayList apps;
                synchronized (AppRegistry.lock) {
                    // The registry values are copied under its lock; with no registered app,
                    // nothing is requested and no callback ever fires.
                    apps = new ArrayList<>(AppRegistry.instances.values());
                }
                if (!apps.isEmpty()) {
                    ValueBox messagingBox = FirebaseMessaging.tokenStore;
                    FirebaseMessaging firebaseMessaging;
                    synchronized (FirebaseMessaging.class) {
                        firebaseMessaging = FirebaseMessaging.getInstance(AppRegistry.getDefault());
                    }
                    TaskResult tokenTask;
                    // When apiSwitch.isDisabled() returns true, the task fails at once and no work is sent to the
                    // executor.
                    if (firebaseMessaging.apiSwitch.isDisabled()) {
                        tokenTask = TaskFactory.failed(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
                    } else {
                        TaskSource taskSource = new TaskSource();
                        firebaseMessaging.tokenExecutor.execute(new DispatchRunnable(27, firebaseMessaging, taskSource));
                        tokenTask = taskSource.task;
                    }
                    TokenCallback tokenCallback = new TokenCallback(tokenActivity);
                    // Only success is listened for, so a failed task, including the disabled-API
                    // case, leaves the token unregistered.
                    tokenTask.addSuccessListener(TaskThreads.mainThread, tokenCallback);
                }
                return;
            default:
                // Подключает плеер, загружает отложенную очередь и запускает опрос состояния.
                MainActivity playerActivity = this.activity;
                WorkerTask stateRunnable = playerActivity.stateRunnable;
                Handler handler = playerActivity.mainHandler;
                try {
                    (playerActivity.player = (MediaPlayerClient) playerActivity.mediaController.get()).addListener(new ConfigApplier(0, playerActivity));
                    String pendingQueue = playerActivity.pendingQueue;
                    if (pendingQueue != null) {
                        int pendingIndex = playerActivity.pendingIndex;
                        // The field is cleared before loading, so a second run of this task does
                        // not load the same queue again.
                        playerActivity.pendingQueue = null;
                        playerActivity.loadQueue(pendingQueue, pendingIndex);
                    }
                    // Removing before posting keeps one poll chain; WorkerTask mode 0 re-posts
                    // itself after each run.
                    handler.removeCallbacks(stateRunnable);
                    handler.post(stateRunnable);
                } catch (Exception e) {
                    Toast.makeText(playerActivity, "Нативный плеер не запустился", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
