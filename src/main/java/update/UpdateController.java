package update;

import android.os.IBinder;

import chat.misinegor.musicwave.MainActivity;

import audio.StreamCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;

import media.DownloadItem;

import routing.Destination;

/**
 * One class in four roles (see the callers): the in-app updater (activity, info, executor,
 * holder as its ExecutorService), the upload retry scheduler (scheduleRetry), the connected
 * controller registry (checkThread, findByBinder, holder as its KeyedMap) and a transition
 * holder (holder as its Disposer, pending).
 */
public final class UpdateController {
    public Object activity;
    public Object info;
    public Object executor;
    public Object holder;
    public Object pending;

    // --- updater (owner: updates) ---
    public UpdateController(MainActivity activity) {
        this.activity = activity;
        this.executor = this.holder = Executors.newSingleThreadExecutor();
    }

    public static HttpURLConnection openConnection(String url) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    public static String sha256Of(File file) throws java.io.IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = new DigestInputStream(new FileInputStream(file), digest)) {
            StreamCopier.copy(in, OutputStream.nullOutputStream());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // --- upload retry scheduler (owner: log upload) ---
    public transport.Uploader uploader;
    /** Attempt number waiting to run, by destination name. */
    public final java.util.Map<String, Integer> retries = new java.util.concurrent.ConcurrentHashMap<>();

    public UpdateController(transport.Uploader uploader) {
        this.uploader = uploader;
        this.executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "upload-retry");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Runs the attempt later (ServiceTask 1): attempt n after 30 s * 2^(n-1), at most a day. Without
     * force, an attempt already waiting for the destination is kept and this one dropped.
     */
    public void scheduleRetry(Destination destination, int attempt, boolean force) {
        if (force) retries.put(destination.name, attempt);
        else if (retries.putIfAbsent(destination.name, attempt) != null) return;
        long delay = Math.min(30_000L << Math.min(Math.max(attempt - 1, 0), 12), 86_400_000L);
        ((java.util.concurrent.ScheduledExecutorService) executor).schedule(() -> {
            if (!retries.remove(destination.name, attempt)) return; // replaced by a forced attempt
            Runnable done = () -> z3.b_2.b("UpdateController", "Retry of %s ran", destination.name);
            new app.shell.ServiceTask(uploader, destination, attempt, done, 1).run();
        }, delay, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    // --- controller registry (owner: session) ---
    // Registry or transition holder: holder is its KeyedMap or Disposer; the registry is used
    // only on the thread that made it.
    public Thread thread;

    public UpdateController(Object holder) {
        this.holder = holder;
        this.thread = Thread.currentThread();
    }

    public void checkThread() {
        if (thread != null && Thread.currentThread() != thread) {
            throw new IllegalStateException("Controller registry used off its thread");
        }
    }

    public DownloadItem findByBinder(IBinder binder) {
        for (Object key : ((collect.KeyedMap) holder).keySet()) {
            if (((DownloadItem) key).binder == binder) {
                return (DownloadItem) key;
            }
        }
        return null;
    }
}
