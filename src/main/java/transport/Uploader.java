package transport;

import android.content.Context;

import app.core.DispatchingCallback;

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
    private final h2.b_2 backend;
    private final URL endpoint;
    private final String apiKey;

    public Uploader(Context context, Guard guard, Store store, h2.b_2 backend, URL endpoint, String apiKey) {
        this.context = context;
        this.guard = guard;
        this.store = store;
        this.backend = backend;
        this.endpoint = endpoint;
        this.apiKey = apiKey;
        this.scheduler = new UpdateController(this);
    }

    /**
     * Sends the destination's events in one request. After a 200 they are removed, and after a 400
     * too (resending the same batch can't succeed); on any other outcome they stay and the next
     * attempt is scheduled.
     */
    @SuppressWarnings("unchecked")
    public void upload(Destination destination, int attempt) {
        List<Map<String, Object>> events = (List<Map<String, Object>>) guard.runGuarded(() -> store.load(destination.name));
        if (events.isEmpty()) return;
        int code;
        try {
            code = new DispatchingCallback(0, backend)
                    .uploadLogs(new a3.d_2(endpoint, apiKey, new i2.i_2(events))).a;
        } catch (IOException e) {
            z3.b_2.d("Uploader", "Upload failed", e);
            code = 500;
        }
        if (code == 200 || code == 400) {
            guard.runGuarded(() -> {
                store.delete(events);
                return null;
            });
        } else {
            scheduler.scheduleRetry(destination, attempt + 1, true);
        }
    }
}
