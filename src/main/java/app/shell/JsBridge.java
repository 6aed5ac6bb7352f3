/*
 * Exposes methods to page JavaScript. WebView calls them on a background thread, so most of them
 * only wrap the request in a task (ControlTask, SeekTask, QueueTask, ModeTask, FlagTask or
 * DispatchRunnable) and post it with runOnUiThread, where the player is used. The download methods
 * work on the activity's offline cache directly. Their results reach the page later through
 * MainActivity.postQueue. Each mode number passed here must match a case in the target task's
 * switch.
 */
package app.shell;

import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import app.core.DispatchRunnable;
import app.core.ModeTask;
import app.core.QueueTask;

import chat.misinegor.musicwave.MainActivity;

import download.Downloader;

import java.io.File;

import org.json.JSONObject;

import work.FlagTask;

// JS-интерфейс WebView для управления плеером и скачиваниями.
public final class JsBridge {
    public final MainActivity activity;

    public JsBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void checkForUpdates() {
        ControlTask controlTask = new ControlTask(this, 0);
        this.activity.runOnUiThread(controlTask);
    }

    @JavascriptInterface
    public void downloadTrack(String trackJson) {
        MainActivity mainActivity = this.activity;
        try {
            // Any exception here, whether from bad JSON or thrown by download, produces the same
            // "invalid track data" message with progress -1.
            JSONObject track = new JSONObject(trackJson);
            Downloader downloader = mainActivity.offlineCache;
            if (downloader != null) {
                // TokenCallback is the status sink: its reportStatus forwards the key, progress
                // and message to postQueue.
                downloader.download(track, new TokenCallback(mainActivity));
            }
        } catch (Exception unused) {
            MainActivity.postQueue(mainActivity, "", -1, "Некорректные данные трека");
        }
    }

    @JavascriptInterface
    public String downloadedTracks() {
        Downloader downloader = this.activity.offlineCache;
        // Returns a JSON array string, or "[]" while the offline cache does not exist, so the page
        // can always parse the result.
        return downloader == null ? "[]" : downloader.tracksJson();
    }

    @JavascriptInterface
    public void next() {
        ControlTask controlTask = new ControlTask(this, 5);
        this.activity.runOnUiThread(controlTask);
    }

    @JavascriptInterface
    public void openExternal(String url) {
        DispatchRunnable openExRunnable = new DispatchRunnable(15, this, url);
        this.activity.runOnUiThread(openExRunnable);
    }

    @JavascriptInterface
    public void openInstallSettings() {
        ControlTask controlTask = new ControlTask(this, 4);
        this.activity.runOnUiThread(controlTask);
    }

    @JavascriptInterface
    public void pause() {
        ControlTask controlTask = new ControlTask(this, 3);
        this.activity.runOnUiThread(controlTask);
    }

    @JavascriptInterface
    public String platform() {
        return "android";
    }

    @JavascriptInterface
    public void playQueue(String queueJson, int index) {
        // The queue JSON and start index are passed to QueueTask unparsed.
        QueueTask queueTask = new QueueTask(this, queueJson, index, 3);
        this.activity.runOnUiThread(queueTask);
    }

    @JavascriptInterface
    public void previous() {
        ControlTask controlTask = new ControlTask(this, 2);
        this.activity.runOnUiThread(controlTask);
    }

    // Удаляет файл трека, если он есть, и запись о нём.
    @JavascriptInterface
    public void removeDownload(String key) {
        MainActivity mainActivity = this.activity;
        Downloader downloader = mainActivity.offlineCache;
        if (downloader != null) {
            // Locks on the downloader so the file delete and the preference removal happen
            // together with respect to other code synchronized on it. The delete result is
            // ignored. The entry is removed and the page is notified even for an unknown key.
            synchronized (downloader) {
                File file = downloader.fileFor(key);
                if (file.exists()) {
                    file.delete();
                }
                ((SharedPreferences) downloader.prefs).edit().remove(key).apply();
                MainActivity.postQueue(mainActivity, key, -2, "Трек удалён из скачанного");
            }
        }
    }

    @JavascriptInterface
    public void requestDownloadState() {
        // Lets the page pull the current download list; this is the same call AppWebViewClient
        // makes after a page load.
        MainActivity.postQueue(this.activity, "", -2, "");
    }

    @JavascriptInterface
    public void resume() {
        ControlTask controlTask = new ControlTask(this, 1);
        this.activity.runOnUiThread(controlTask);
    }

    @JavascriptInterface
    public void seek(double seconds) {
        // The value is in seconds; SeekTask converts it to milliseconds and clamps negative
        // values.
        SeekTask seekTask = new SeekTask(this, seconds, 0);
        this.activity.runOnUiThread(seekTask);
    }

    @JavascriptInterface
    public void setRepeatMode(int mode) {
        ModeTask modeTask = new ModeTask(mode, 2, this);
        this.activity.runOnUiThread(modeTask);
    }

    @JavascriptInterface
    public void setShuffle(boolean enabled) {
        FlagTask shuffleTask = new FlagTask(this, enabled, 1);
        this.activity.runOnUiThread(shuffleTask);
    }

    @JavascriptInterface
    public void setVolume(double volume) {
        // SeekTask clamps the volume to the range 0..1.
        SeekTask seekTask = new SeekTask(this, volume, 1);
        this.activity.runOnUiThread(seekTask);
    }

    @JavascriptInterface
    public void stop() {
        ControlTask controlTask = new ControlTask(this, 6);
        this.activity.runOnUiThread(controlTask);
    }
}
