/*
 * Exercises DispatchingCallback and DispatchRunnable kinds on transport, storage and task code
 * under Robolectric. Uploads go to a local HttpServer whose status depends on the request path.
 * The event store kinds run against its SQLite tables with a clock the test controls. Task
 * callbacks are driven through SimpleTask results and failures, and each test builds a callback
 * from a kind number and a payload, then calls one of its methods.
 */
package app.core;

import static org.junit.Assert.*;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import tasks.CompletionSource;
import transport.JsonEncoder;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    /**
     * With encodable false the encoder map is empty, so LogBatch has no encoder and the result is
     * status 400.
     */
    static transport.UploadResult post(String url, boolean encodable) throws IOException {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("eventTimeMs", 5L);
        // The null "extra" entry does not appear in the body the server receives.
        event.put("extra", null);
        transport.JsonEncoderConfig config = new transport.JsonEncoderConfig(encodable ? Map.of(transport.LogBatch.class, r -> Map.of("logRequest", ((transport.LogBatch) r).events)) : Map.of(), Map.of(), null, true);
        return new DispatchingCallback(0, new transport.UploadBackend(new JsonEncoder(config), 5000))
                .uploadLogs(new transport.UploadRequest(new URL(url), "key1", new transport.LogBatch(List.of(event))));
    }

    @Test // J29
    public void uploadLogsResults() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] got = new String[2];
        // The handler gunzips the request body, so uploads must be gzip-compressed; it answers /ok
        // with 200, /moved with 302 and any other path with 500, always with a gzipped JSON body
        // and a Location header.
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            got[0] = ex.getRequestHeaders().getFirst("X-Goog-Api-Key");
            got[1] = new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes());
            ex.getResponseHeaders().set("Location", "http://127.0.0.1:1/new");
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(path.equals("/ok") ? 200 : path.equals("/moved") ? 302 : 500, 0);
            try (OutputStream o = new GZIPOutputStream(ex.getResponseBody())) {
                // The wait is sent as the string "1500" and read back as the number 1500.
                o.write("{\"nextRequestWaitMillis\":\"1500\"}".getBytes());
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        transport.UploadResult ok = post(base + "/ok", true);
        assertEquals("200 1500", ok.statusCode + " " + ok.nextRequestWaitMs);
        // Shows the API key header arrives as sent and the body wraps the events under logRequest.
        assertEquals("key1 {\"logRequest\":[{\"eventTimeMs\":5}]}", got[0] + " " + got[1]);
        transport.UploadResult moved = post(base + "/moved", true);
        assertEquals("302 http://127.0.0.1:1/new", moved.statusCode + " " + moved.redirectUrl);
        assertEquals(500, post(base + "/fail", true).statusCode);
        assertEquals(400, post(base + "/ok", false).statusCode); // no encoder for the request
        server.stop(0);
        assertEquals(500, post(base + "/ok", true).statusCode); // connection refused
    }

    /**
     * Returns the first column of the first row, or -1 when the query yields no rows.
     */
    static long query(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    @Test // J30
    public void storeKindsOnSqlite() {
        long[] now = {1_000_000L};
        // The clock reads now[0], so changing that element later moves time for the store.
        storage.EventStore store = new storage.EventStore(RuntimeEnvironment.getApplication(), null, () -> now[0], new storage.EventStore.Config(600_000L));
        SQLiteDatabase db = store.database();
        for (Object[] row : new Object[][] {{"a", 399_999}, {"a", 400_000}, {"b", 10}}) {
            db.execSQL("INSERT INTO events (transport_name, timestamp_ms) VALUES (?, ?)", row);
        }
        // The cutoff is 1,000,000 minus 600,000 = 400,000; the older rows at 399,999 and 10 are
        // deleted and counted as 2, while the row at exactly 400,000 stays.
        assertEquals(2, new DispatchingCallback(15, store).execute());
        assertEquals(400_000, query(db, "SELECT timestamp_ms FROM events"));
        assertEquals(2, query(db, "SELECT SUM(events_dropped_count) FROM log_event_dropped"));
        assertEquals(2, ((List<?>) ((storage.ClientMetrics) new DispatchingCallback(14, store).execute()).logSourceMetrics).size()); // sources a, b
        now[0] = 2_000_000L;
        // The reset clears the dropped counts and stamps the current clock, 2,000,000, as the last
        // metrics upload.
        new DispatchingCallback(16, new storage.MetricsReset(store)).execute();
        assertEquals(0, query(db, "SELECT COUNT(*) FROM log_event_dropped"));
        assertEquals(2_000_000L, query(db, "SELECT last_metrics_upload_ms FROM global_log_event_state"));
        Context context = RuntimeEnvironment.getApplication();
        storage.MetricsBuilder configurations = new storage.MetricsBuilder();
        configurations.window = store;
        configurations.logSourceMetrics = new transport.UploadRequest(new transport.Uploader(context, null, null, null, null, null).scheduler, null, null);
        // Kind 0 here schedules a job for transport "a", whose event remains, with job id
        // "a".hashCode() and attemptNumber 1 in its extras.
        new DispatchingCallback(0, configurations).execute();
        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob("a".hashCode());
        assertEquals(1, job.getExtras().getInt("attemptNumber"));
    }

    /**
     * Gives the task both a result and an exception, then returns then()'s value, or the
     * IOException's message so that failures compare as strings.
     */
    static Object then(int kind, Object payload, Object result, Exception failure) {
        tasks.SimpleTask task = new tasks.SimpleTask();
        task.trySetResult(result);
        task.exception = failure;
        try {
            return new DispatchingCallback(kind, payload).then(task);
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException.
     */
    static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    @Test // J32: then (token bundle, FID retry), onComplete, writeSample, getSampleIndex, keyElements
    public void taskCallbacks() throws Exception {
        messaging.MessagingRpc rpc = new messaging.MessagingRpc();
        // registration_id wins over error and unregistered; without it unregistered is returned,
        // an error of "RST" becomes INSTANCE_ID_RESET, and a null bundle gives
        // SERVICE_NOT_AVAILABLE.
        assertEquals("id", then(0, rpc, bundle("error", "x", "unregistered", "u", "registration_id", "id"), null));
        assertEquals("u", then(0, rpc, bundle("error", "x", "unregistered", "u"), null));
        assertEquals("INSTANCE_ID_RESET", then(0, rpc, bundle("error", "RST"), null));
        assertEquals("SERVICE_NOT_AVAILABLE", then(0, rpc, null, null));
        File cache = File.createTempFile("fid", ".json");
        // A FID_ALREADY_USED failure deletes the cached installation file and yields the token in
        // a new task.
        Object retried = then(20, new tasks.TokenFetchRetry(new installations.Installation(() -> cache), () -> "token"), null, new IOException("FID_ALREADY_USED: x"));
        assertEquals("token false", ((tasks.SimpleTask) retried).result + " " + cache.exists());

        PowerManager.WakeLock lock = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "t");
        lock.acquire();
        wake.IntentWakeLocks.wakeLocks.put(7, lock);
        // Kind 22 releases the wake lock registered under the intent's wakelock_id; kind 23
        // completes the bind request, and kind 0 cancels the future.
        new DispatchingCallback(22, new Intent().putExtra("wakelock_id", 7)).onComplete(null);
        messaging.BindRequest bind = new messaging.BindRequest();
        new DispatchingCallback(23, bind).onComplete(null);
        ScheduledFuture<?> future = Executors.newSingleThreadScheduledExecutor().schedule(() -> { }, 1, TimeUnit.HOURS);
        new DispatchingCallback(0, future).onComplete(null);
        assertEquals("false true true", lock.isHeld() + " " + bind.completion.isSuccessful() + " " + future.isCancelled());

        extract.SampleOutput out = new extract.SampleOutput();
        // Kind 25 writes the sample with flag 1 and kind 0 with flag 0.
        new DispatchingCallback(25, new extract.SampleBytes(new byte[] {1})).writeSample(9, out);
        new DispatchingCallback(0, new extract.SampleBytes(new byte[] {2})).writeSample(10, out);
        assertEquals(List.of(1, 0), out.flags);
        DispatchingCallback samples = new DispatchingCallback(0, new extract.StreamInfo(48_000, 100_000));
        // 1,500,000 us at 48,000 per second gives 72,000; 10 s would give 480,000, which is
        // clamped to the last index 99,999; a negative time clamps to 0.
        assertEquals(List.of(72_000L, 99_999L, 0L), List.of(samples.getSampleIndex(1_500_000), samples.getSampleIndex(10_000_000), samples.getSampleIndex(-5)));
        // Each element is passed with the owner to the function, giving "owner:element".
        Object keyed = new DispatchingCallback(0, new functions.KeyedSource((owner, e) -> owner + ":" + e)).keyElements("o", List.of("a", "b"));
        assertEquals(List.of("o:a", "o:b"), new ArrayList<>((Collection<?>) keyed));
    }

    @Test // J32: DispatchRunnable 26 and 28
    public void jobFinishedAndBlockingFetch() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        new DispatchRunnable(26, service, null).run();
        assertTrue(Shadows.shadowOf(service).getIsJobFinished());
        List<Object> seen = new ArrayList<>();
        for (routing.BlockingSource source : List.<routing.BlockingSource>of(() -> "v", () -> { throw new IOException(); })) {
            CompletionSource completion = new CompletionSource();
            // Kind 28 runs the source and completes the task with its value, or with a failure
            // when it throws, so only "v" reaches the listener and a later trySet returns false
            // either way.
            new DispatchRunnable(28, source, completion).run();
            completion.task.addSuccessListener(Runnable::run, seen::add);
            assertFalse(completion.task.trySet("late", null));
        }
        assertEquals(List.of("v"), seen);
    }
}
