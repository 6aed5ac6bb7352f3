/*
 * Runs single upload passes through ServiceTask against a local HTTP server and reads the
 * attemptNumber extra of the job left pending to see how each outcome is handled. The store, guard
 * and post counter are shared fields, so state built by one step (stored events, the count of
 * posts, the wait hint remembered by an uploader) carries into the next. The steps cover a held
 * guard, no network, a redirected successful upload, and a retry within the server's requested
 * wait.
 */
package app.shell;

import static org.junit.Assert.*;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import routing.Destination;
import sync.Guard;
import transport.Uploader;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The clock always returns 1,000,000, so an event stamped 10 is 999,990 old and one stamped
     * 900,000 is 100,000 old; only the first lies beyond the 600,000 setting, and the no-network
     * step later removes it.
     */
    storage.EventStore store = new storage.EventStore(context, null, () -> 1_000_000L, new storage.EventStore.Config(600_000L));
    Guard guard = new Guard(100);
    int posts;

    Uploader uploader(URL url) {
        // The encoder maps a LogBatch to its events list; no other types are registered.
        transport.JsonEncoderConfig config = new transport.JsonEncoderConfig(Map.of(transport.LogBatch.class, r -> ((transport.LogBatch) r).events), Map.of(), null, true);
        return new Uploader(context, guard, store, new transport.UploadBackend(new transport.JsonEncoder(config), 5000), url, "k");
    }

    /**
     * Runs one attempt and returns the attemptNumber of the job pending under the hash of the
     * destination name, or null when no job is pending; the completion callback must fire exactly
     * once whatever the outcome.
     */
    Integer run(Uploader uploader, int attempt) {
        int[] completions = {0};
        new ServiceTask(uploader, new Destination("t"), attempt, (Runnable) () -> completions[0]++, 1).run();
        assertEquals(1, completions[0]);
        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob("t".hashCode());
        return job == null ? null : job.getExtras().getInt("attemptNumber");
    }

    @Test // J31: guard failure, no network, connected
    public void uploadAttempts() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        // Every request counts as a post; paths other than /ok are answered 302 with Location
        // pointing to /ok resolved against the upload URL, so one successful upload costs two
        // posts, and each body carries a 60,000 ms wait hint.
        server.createContext("/", ex -> {
            posts++;
            ex.getResponseHeaders().set("Location", new URL(url, "ok").toString());
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 302, 0);
            ex.getResponseBody().write("{\"nextRequestWaitMillis\":60000}".getBytes());
            ex.close();
        });
        server.start();
        for (long ts : new long[] {10, 900_000}) {
            store.database().execSQL("INSERT INTO events (transport_name, timestamp_ms) VALUES ('t', ?)", new Object[] {ts});
        }
        CountDownLatch held = new CountDownLatch(1);
        CompletableFuture<Object> release = new CompletableFuture<>();
        // A second thread holds the guard until release completes, so the upload's own guarded
        // call cannot get it during the first step.
        new Thread(() -> guard.runGuarded(() -> {
            held.countDown();
            return release.join();
        })).start();
        held.await();
        assertEquals((Integer) 3, run(uploader(url), 2)); // guard failure: next attempt
        release.complete(null);
        // Both events survive the guard failure.
        assertEquals(2, store.load("t").size());

        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // With no active network the task reschedules the same attempt without posting, and the
        // event stamped 10 is dropped.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals((Integer) 3, run(uploader(url), 3)); // queued: same attempt, old event removed
        assertEquals(List.of(0, 1), List.of(posts, store.load("t").size()));

        Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        Uploader uploader = uploader(url);
        // Clearing pending jobs first makes a null result below mean no retry was scheduled.
        context.getSystemService(JobScheduler.class).cancelAll();
        // The remaining event goes through the redirect, adding two posts, and is deleted from the
        // store.
        assertNull(run(uploader, 1)); // redirected, sent, deleted
        assertEquals(List.of(2, 0), List.of(posts, store.load("t").size()));
        store.database().execSQL("INSERT INTO events (transport_name, timestamp_ms) VALUES ('t', 900000)");
        // This uploader received the 60,000 ms wait in its last response, so the new event is held
        // back and attempt 1 is rescheduled unchanged.
        assertEquals((Integer) 1, run(uploader, 1)); // within the server's wait: not sent
        assertEquals(2, posts);
        server.stop(0);
    }
}
