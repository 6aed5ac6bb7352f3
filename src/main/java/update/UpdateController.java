/*
 * Serves several unrelated roles through loosely typed fields, each constructor setting up one.
 * The MainActivity constructor makes a single-thread executor for update work, with openConnection
 * and sha256Of as static download helpers; the Uploader constructor enables scheduleRetry, which
 * turns a destination and attempt into a JobScheduler job with exponential backoff; the Object
 * constructor records its thread so checkThread can reject other threads, and findByBinder scans
 * holder as a KeyedMap.
 */
package update;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.PersistableBundle;

import audio.StreamCopier;

import chat.misinegor.musicwave.MainActivity;

import collect.KeyedMap;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

import transport.Uploader;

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
    private Uploader uploader;
    private Thread thread;

    // The updater: executor and holder are one ExecutorService.
    public UpdateController(MainActivity activity) {
        this.activity = activity;
        // One executor in both fields, so shutting either down stops both.
        this.executor = this.holder = Executors.newSingleThreadExecutor();
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Without these limits a stalled server could block the caller indefinitely.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    public static String sha256Of(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = new DigestInputStream(new FileInputStream(file), digest)) {
            // Reading through the DigestInputStream feeds every byte to digest; the copied bytes
            // are discarded.
            StreamCopier.copy(in, OutputStream.nullOutputStream());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two lowercase hex digits per byte, so the result is always 64 characters, e.g. 0x0a
            // gives "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // The upload retry scheduler: attempts run as JobInfoSchedulerService jobs, one per destination.
    public UpdateController(Uploader uploader) {
        this.uploader = uploader;
    }

    /**
     * Runs the attempt later (ServiceTask 1 in JobInfoSchedulerService): attempt n after
     * 30 s * 2^(n-1), at most a day, on any network. Without force, a job already waiting for the
     * destination is kept and this one dropped.
     */
    public void scheduleRetry(Destination destination, int attempt, boolean force) {
        JobScheduler jobs = uploader.context.getSystemService(JobScheduler.class);
        // The job id is the name's hashCode, so each destination has one job slot, shared with any
        // name of equal hash.
        int id = destination.name.hashCode();
        // With force, schedule replaces a pending job of the same id.
        if (!force && jobs.getPendingJob(id) != null) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("backendName", destination.name);
        extras.putInt("attemptNumber", attempt);
        // Latency shift is attempt-1 clamped to 0..12: attempt 1 waits 30 s, attempt 3 120 s,
        // attempt 12 61,440 s, and from 13 on 30000<<12 passes the one-day cap, so 86,400 s is
        // used.
        jobs.schedule(new JobInfo.Builder(id, new ComponentName(uploader.context, JobInfoSchedulerService.class))
                .setMinimumLatency(Math.min(30_000L << Math.min(Math.max(attempt - 1, 0), 12), 86_400_000L))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build());
    }

    // The controller registry or transition holder: holder is its KeyedMap or Disposer; the
    // registry is used only on the thread that made it.
    public UpdateController(Object holder) {
        this.holder = holder;
        // The other constructors leave thread null, which turns checkThread into a no-op.
        this.thread = Thread.currentThread();
    }

    public void checkThread() {
        if (thread != null && Thread.currentThread() != thread) {
            throw new IllegalStateException("Controller registry used off its thread");
        }
    }

    public DownloadItem findByBinder(IBinder binder) {
        for (Object key : ((KeyedMap) holder).keySet()) {
            // Matches the binder by reference with a linear scan; null when no key matches.
            if (((DownloadItem) key).binder == binder) {
                return (DownloadItem) key;
            }
        }
        return null;
    }
}
