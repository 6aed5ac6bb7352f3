/*
 * Performs one of several jobs chosen by mode, with target cast to the type that job needs. The
 * jobs are: the repeating player-state poll, shutting down an operation host, force-releasing a
 * wake lock on timeout, notifying a cancel listener, failing an RPC with a timeout, processing or
 * disconnecting a client connection, and delivering a status to a connection handler. The
 * ConnectionHandler constructor fixes mode 7. The general constructor takes any mode, and the
 * caller must pass a matching target.
 */
package app.shell;

import android.os.Handler;
import android.util.Log;

import api.ApiManager;
import api.ClientConnection;
import api.ConnectionHandler;
import api.PendingCall;

import chat.misinegor.musicwave.MainActivity;

import client.ApiClient;

import common.ValueBox;

import dispose.Disposer;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

import media.MediaPlayerClient;

import result.ConnectionStatus;

import screen.Operation;
import screen.OperationHost;

import signal.CancelHandle;

import tasks.CancelListener;
import tasks.CancelSlot;
import tasks.TaskSource;

import update.UpdateController;

import wake.WakeLockHolder;

// Фоновые задачи MainActivity, не относящиеся только к воспроизведению.
public final class WorkerTask implements Runnable {
    public final int mode;
    public final Object target;

    public WorkerTask(int mode, Object object) {
        this.mode = mode;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                activity.dispatchPlayerState();
                Handler handler = activity.mainHandler;
                MediaPlayerClient player = activity.player;
                // Во время воспроизведения состояние опрашивается чаще.
                handler.postDelayed(this, player != null && player.isPlaying() ? 450L : 1200L);
                return;
            case 1:
                // Завершает все операции и сбрасывает их отложенные обработчики.
                OperationHost operationHost = (OperationHost) this.target;
                Iterator it = operationHost.operations.iterator();
                while (it.hasNext()) {
                    Operation operation = (Operation) it.next();
                    // complete(true) is called on every operation. The handle and action are
                    // released and cleared only when a handle exists.
                    operation.complete(true);
                    CancelHandle cancelHandle = operation.handle;
                    if (cancelHandle != null) {
                        cancelHandle.release(operation.owner);
                        operation.handle = null;
                        operation.action = null;
                    }
                }
                UpdateController transitions = operationHost.transitions;
                Disposer disposer = (Disposer) transitions.holder;
                // The disposer is disposed once and then cleared, so a second run does not dispose
                // it again; pending is cleared in every case.
                if (disposer != null) {
                    disposer.dispose();
                    transitions.holder = null;
                }
                transitions.pending = null;
                return;
            case 2:
                WakeLockHolder wakeLock = (WakeLockHolder) this.target;
                // Runs under the wake lock's own lock. releaseAll runs first; if the lock is still
                // held, count is forced to 1 so that a single release frees it.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.releaseAll();
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
            case 3:
                CancelSlot cancelSlot = (CancelSlot) this.target;
                // The listener is read and called under the slot's lock, so it cannot be swapped
                // during the call; a null listener means nothing happens.
                synchronized (cancelSlot.lock) {
                    CancelListener cancelListener = (CancelListener) cancelSlot.listener;
                    if (cancelListener != null) {
                        cancelListener.onCanceled();
                    }
                }
                return;
            case 4:
                TaskSource taskSource = (TaskSource) this.target;
                IOException exception = new IOException("TIMEOUT");
                // trySetError succeeds only if the task has not completed yet, so the warning
                // appears only when the timeout decided the outcome.
                if (taskSource.trySetError(exception)) {
                    Log.w("Rpc", "No response");
                }
                return;
            case 5:
                ((ClientConnection) this.target).process();
                return;
            case 6:
                // target is a ValueBox holding the connection. The disconnect message starts with
                // the client's class name, and the cast requires the client to be a BaseGmsClient.
                ClientConnection connection = (ClientConnection) ((ValueBox) this.target).value;
                String name = connection.client.getClass().getName();
                ApiClient apiClient = connection.client;
                String message = name.concat(" disconnecting because it was signed out.");
                ((com.google.android.gms.common.internal.BaseGmsClient) apiClient).disconnect(message);
                return;
            case 7:
                ConnectionStatus status = new ConnectionStatus(4, null, null);
                ((ConnectionHandler) this.target).callback.deliver(status);
                return;
            default:
                throw null;
        }
    }

    /**
     * manager is only null-checked, not stored; target holds the call.
     */
    public WorkerTask(ApiManager manager, PendingCall call) {
        this.mode = 8;
        Objects.requireNonNull(manager);
        this.target = call;
    }

    public WorkerTask(ConnectionHandler connectionHandler) {
        this.mode = 7;
        // A null handler fails here at construction, not later when the task runs.
        Objects.requireNonNull(connectionHandler);
        this.target = connectionHandler;
    }
}
