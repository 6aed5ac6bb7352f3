/*
 * Drives the dispatcher tasks directly by calling run on ServiceTask, WorkerTask and DownloadTask,
 * with the constructor arguments choosing the branch each task takes. The checks cover delivery to
 * a registered binder only, operation cancellation and disposal, a timed wake lock, connection
 * status hand-off, and a download that finishes through a future completed after the task has
 * already run.
 */
package app.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Binder;
import android.os.Looper;
import api.*;
import app.future.AsyncUtil;
import com.google.android.gms.common.internal.BaseGmsClient;
import common.ValueBox;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import media.SessionStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import result.ConnectionStatus;
import screen.Operation;
import screen.OperationHost;
import signal.CancelHandle;
import wake.WakeLockHolder;

@RunWith(RobolectricTestRunner.class)
public class SessionWorkerTasksTest {
    @Test // J36
    public void resultsAndCallbacksReachKnownBinderOnly() {
        SessionStub stub = new SessionStub();
        Binder binder = new Binder();
        media.DownloadItem known = new media.DownloadItem(binder);
        List<Object> got = new ArrayList<>();
        ((collect.KeyedMap) stub.controllers.holder).put(known, new media.ListenerEntry((seq, p) -> got.add(seq)));
        // The listener is registered under an item that wraps this binder; tasks sent to a fresh
        // Binder find no entry. Expected result: the first task records 5, the second is dropped,
        // the third's callback receives the known item, and the fourth adds nothing.
        new ServiceTask(stub, binder, 5, null, 3).run();
        new ServiceTask(stub, new Binder(), 6, null, 3).run(); // dropped
        new ServiceTask(stub, binder, (c, seq) -> got.add(c), 9).run();
        new ServiceTask(stub, new Binder(), (c, seq) -> got.add(seq), 10).run();
        assertEquals(List.of(5, known), got);
    }

    @Test // J37
    public void workerTaskModes() {
        OperationHost host = new OperationHost();
        CancelHandle handle = new CancelHandle();
        handle.owners.add(host);
        int[] runs = new int[2];
        // The operation's action increments runs[0] and the disposer stored in host.transitions
        // increments runs[1], so the pair counts actions and disposals separately.
        Operation op = new Operation(host, handle, () -> runs[0]++);
        host.operations.add(op);
        host.transitions.holder = (dispose.Disposer) () -> runs[1]++;
        new WorkerTask(1, host).run();
        // Running mode 1 twice checks repeat safety: the operation ends done, its handle is
        // cancelled and cleared, the action never runs, and disposal happens only once.
        new WorkerTask(1, host).run();
        assertTrue(op.done && handle.cancelled && op.handle == null);
        assertArrayEquals(new int[] {0, 1}, runs); // action skipped, disposed once

        WakeLockHolder lock = new WakeLockHolder(RuntimeEnvironment.getApplication(), "sync");
        // The second acquire with a longer timeout does not extend the hold: the lock is still
        // held after 999 ms and released at 1000 ms.
        lock.acquire(1000);
        lock.acquire(5000);
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertTrue(lock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertFalse(lock.isHeld());

        // Mode 3 on a CancelSlot runs its stored action exactly once, taking runs[0] from 0 to 1.
        new WorkerTask(3, new tasks.CancelSlot(() -> runs[0]++)).run();
        assertEquals(1, runs[0]);
        tasks.TaskSource source = new tasks.TaskSource();
        // Mode 4 completes the task source, so a later trySetError is refused.
        new WorkerTask(4, source).run();
        assertFalse(source.trySetError(new Exception()));

        BaseGmsClient client = new BaseGmsClient();
        ClientConnection connection = new ClientConnection(client);
        // A status with code 0 is delivered first; mode 5 then marks the client connected, and
        // mode 6, reaching the connection through a ValueBox, disconnects it.
        connection.deliver(new ConnectionStatus(0, null, null));
        new WorkerTask(5, connection).run();
        assertTrue(client.connected);
        ValueBox box = new ValueBox();
        box.value = connection;
        new WorkerTask(6, box).run();
        assertFalse(client.connected);
        // After the ConnectionHandler task runs, a further mode 5 leaves status code 4 on the
        // connection.
        new WorkerTask(new ConnectionHandler(connection)).run();
        new WorkerTask(5, connection).run();
        assertEquals(4, connection.status.code);
        // A PendingCall built on a fresh ApiManager throws NullPointerException when its task
        // runs.
        assertThrows(NullPointerException.class, () -> new PendingCall(new ApiManager()).task.run());
    }

    @Test // J38
    public void repositoryTaskThroughContinuation() throws Exception {
        AsyncUtil fetched = new AsyncUtil();
        data.Repository repository = new data.Repository(item -> fetched);
        download.DownloadContext context = new download.DownloadContext();
        AtomicReference<Object> ref = new AtomicReference<>();
        // The task runs before the fetch completes, so the result has to travel through a
        // continuation attached to the pending future.
        new DownloadTask(context, ref, new request.DownloadRequest(), new data.DownloadItem("k", "u"), repository).run();
        fetched.set("data");
        // Completing the fetch fills the context's done value, the caller's reference and the
        // repository's store under key "k" with the same data.
        assertEquals(List.of("data", "data", "data"), List.of(context.done.get(), ref.get(), repository.stored.get("k")));
    }
}
