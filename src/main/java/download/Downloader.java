/*
 * Keeps downloaded tracks as files in the app's offline directory and lists them from the
 * offline_tracks preferences. download queues a DownloadTask on a single-thread executor, so
 * downloads run one at a time in the order they were asked for. fetch does the HTTP transfer,
 * reports progress, and stops once cancelled is set, which MainActivity does in onDestroy. fileFor
 * maps a track key to its file; MainActivity also uses it to find a cached copy.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;

import app.shell.DownloadTask;
import app.shell.DownloadedAtKey;
import app.shell.PartFileFilter;
import app.shell.TokenCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import media.playback.ProgressCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import update.UpdateController;

// Offline track cache: files in cacheDir, each track's JSON (with downloadedAt) in prefs under its key.
public final class Downloader {
    public final Object cancelled = new AtomicBoolean();
    public final Object cacheDir;
    public final Object prefs;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Downloader(Context context) {
        File dir = new File(context.getFilesDir(), "offline");
        dir.mkdirs();
        // Removes leftover files that PartFileFilter accepts before any download starts. listFiles
        // returns null when the directory cannot be read, and that case is skipped.
        File[] parts = dir.listFiles(new PartFileFilter());
        if (parts != null) {
            for (File part : parts) {
                part.delete();
            }
        }
        cacheDir = dir;
        prefs = context.getSharedPreferences("offline_tracks", Context.MODE_PRIVATE);
    }

    public File fileFor(String key) {
        // Characters other than letters, digits, '_' and '-' become '_', and the key's hex
        // hashCode is appended so keys that sanitize alike still differ: "a b" gives "a_b-17063".
        return new File((File) cacheDir, key.replaceAll("[^A-Za-z0-9_-]", "_") + "-" + Integer.toHexString(key.hashCode()));
    }

    public void fetch(String url, File file, ProgressCallback progress) throws IOException {
        HttpURLConnection connection = UpdateController.openConnection(url);
        try {
            int code = connection.getResponseCode();
            // Any status outside 2xx fails before the file is opened; for example, 404 / 100 is 4.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            long done = 0;
            int last = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    // Checked once per chunk, so a cancel takes effect within one 8 KB read, and
                    // the partial file is left in place.
                    if (((AtomicBoolean) cancelled).get()) {
                        throw new IOException("Скачивание отменено");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // The percentage is held between 1 and 99, so fetch never reports 100, and an
                    // unknown length of -1 reports 1. With length 20000 and done 8192, 819200 /
                    // 20000 gives 40.
                    int p = length > 0 ? (int) Math.max(1, Math.min(99, done * 100 / length)) : 1;
                    // Only changes are reported, so the callback runs at most 99 times per file.
                    if (p != last) {
                        last = p;
                        progress.accept(p);
                    }
                }
            }
        } finally {
            // Runs even when the status check or the copy throws.
            connection.disconnect();
        }
    }

    public void download(JSONObject track, TokenCallback callback) throws JSONException {
        // getString throws JSONException for a missing key or url before anything is queued.
        executor.execute(new DownloadTask(this, track.getString("key"), callback, track.getString("url"), track));
    }

    public String tracksJson() {
        List<JSONObject> tracks = new ArrayList<>();
        // Each stored value is read as a track's JSON string. A value that is not a string fails
        // the cast and is skipped, the same as bad JSON.
        for (Object value : ((SharedPreferences) prefs).getAll().values()) {
            try {
                tracks.add(new JSONObject((String) value));
            } catch (Exception ignored) {
                // an unreadable entry is left out
            }
        }
        // Sorted with the largest DownloadedAtKey value first; an empty store gives "[]".
        tracks.sort(Comparator.comparingLong(new DownloadedAtKey()).reversed());
        return new JSONArray(tracks).toString();
    }
}
