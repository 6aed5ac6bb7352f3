/*
 * Runs one upload attempt per destination: it honours the server-requested pause, loads the
 * destination's events under the Guard, posts them through DispatchingCallback following
 * redirects, and then either deletes the events or has UpdateController schedule a retry job. The
 * constructor also stores this instance in a static field of JobInfoSchedulerService, so a later
 * Uploader replaces it there.
 */
package transport;

import android.content.Context;

import app.core.DispatchingCallback;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import routing.Destination;
import storage.Store;
import sync.Guard;
import update.UpdateController;

/** Uploads a destination's stored events to endpoint; ServiceTask 1 runs an attempt. */
public final class Uploader {
    public final Context context;
    public final Guard guard;
    public final Store store;
    public final UpdateController scheduler;
    private final UploadBackend backend;
    private final URL endpoint;
    private final String apiKey;
    // Before this time (ms) the server asked not to be called again.
    private volatile long nextRequestAt;

    public Uploader(Context context, Guard guard, Store store, UploadBackend backend, URL endpoint, String apiKey) {
        this.context = context;
        this.guard = guard;
        this.store = store;
        this.backend = backend;
        this.endpoint = endpoint;
        this.apiKey = apiKey;
        this.scheduler = new UpdateController(this);
        JobInfoSchedulerService.uploader = this;
    }

    /**
     * Sends the destination's events in one request, resent to the Location of up to 5 redirects.
     * After a 200 they are removed, and after a 400 too (resending the same batch can't succeed);
     * on any other outcome, or while the server's wait lasts, they stay and the next attempt is
     * scheduled.
     */
    @SuppressWarnings("unchecked")
    public void upload(Destination destination, int attempt) {
        // While the pause lasts, force stays false and the attempt number unchanged, so a job
        // already pending for the destination is kept.
        if (System.currentTimeMillis() < nextRequestAt) {
            scheduler.scheduleRetry(destination, attempt, false);
            return;
        }
        List<Map<String, Object>> events = (List<Map<String, Object>>) guard.runGuarded(() -> store.load(destination.name));
        // Nothing stored: neither a request nor a retry follows.
        if (events.isEmpty()) {
            return;
        }
        UploadResult result;
        try {
            URL url = endpoint;
            // At most five requests in total: the fifth result's redirectUrl is not followed and
            // that result is used as is.
            int redirects = 0;
            do {
                result = new DispatchingCallback(0, backend).uploadLogs(new UploadRequest(url, apiKey, new LogBatch(events)));
            } while ((url = result.redirectUrl) != null && ++redirects < 5);
        } catch (IOException e) {
            TransportLog.error("Uploader", "Upload failed", e);
            // A network failure counts as status 500 with no wait, so it leads to a retry.
            result = new UploadResult(500, null, 0L);
        }
        nextRequestAt = System.currentTimeMillis() + result.nextRequestWaitMs;
        if (result.statusCode == 200 || result.statusCode == 400) {
            guard.runGuarded(() -> {
                store.delete(events);
                return null;
            });
        } else {
            // Any other status, including an unfollowed redirect, forces a new job with the next
            // attempt number and its longer backoff.
            scheduler.scheduleRetry(destination, attempt + 1, true);
        }
    }
}
