/*
 * Hosts the web player page in a WebView and connects it to the native player that PlaybackService
 * owns. onCreate builds the WebView and its bridge, creates the offline Downloader and
 * UpdateController, reads a stylesheet asset into cssBase64, and binds the service. The bound
 * player completes mediaController, and StartupTask kind 1 listens on that future; StartupTask
 * kind 0 is posted after the page starts loading. ready gates both the resume-time update check
 * and state dispatch. onDestroy clears ready, drops queued main-thread work, cancels offline
 * downloads and unbinds.
 */
package chat.misinegor.musicwave;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import app.future.AsyncUtil;
import app.shell.AppWebViewClient;
import app.shell.BackPressCallback;
import app.shell.JsBridge;
import app.shell.ServiceTask;
import app.shell.StartupTask;
import app.shell.WorkerTask;

import apps.AppRegistry;

import audio.StreamCopier;

import download.Downloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import media.MediaPlayerClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import update.UpdateController;

import work.FlagTask;

// The WebView shell around the player site; the page drives the native player through JsBridge.
public class MainActivity extends Activity {
    /**
     * Never set true in this class; while it is false, onResume skips the update check and
     * dispatchPlayerState does nothing.
     */
    public boolean ready;
    /**
     * Stays empty if native-ui.css cannot be opened or read.
     */
    public String cssBase64 = "";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposted from onResume; it runs on the main handler and hands a FlagTask to the
     * UpdateController's executor.
     */
    public Runnable resumeRunnable;
    public WebView webView;
    public Downloader offlineCache;
    public UpdateController backgroundService;
    /**
     * Can be cleared by onServiceDisconnected at any time, so readers take a local copy first, as
     * dispatchPlayerState does.
     */
    public MediaPlayerClient player;
    /**
     * Completed once, either with the service's player or with an exception when binding or the
     * binder cast fails, so its listeners always run.
     */
    public final AsyncUtil mediaController = new AsyncUtil();
    public WorkerTask stateRunnable;
    public String pendingQueue;
    public int pendingIndex;
    ServiceConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.addJavascriptInterface(new JsBridge(this), "MusicWaveAndroid");
        setContentView(webView);
        offlineCache = new Downloader(this);
        backgroundService = new UpdateController(this);
        stateRunnable = new WorkerTask(0, this);
        // The automatic update check: reports only a newer version.
        resumeRunnable = () -> ((ExecutorService) backgroundService.holder).execute(new FlagTask(backgroundService, false, 2));
        // NO_WRAP keeps the Base64 text on one line. Any failure is only logged, and startup
        // continues with cssBase64 left empty.
        try (InputStream in = getAssets().open("native-ui.css")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamCopier.copy(in, out);
            cssBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w("MainActivity", "no native css", e);
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    // A binder that is not a Link throws ClassCastException, which is a
                    // RuntimeException, so it fails the future instead of crashing the callback.
                    mediaController.set(((PlaybackService.Link) binder).player);
                } catch (RuntimeException e) {
                    mediaController.setException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the field is cleared. mediaController stays completed with the old player.
                player = null;
            }
        };
        // Registered before bindService. Because the executor is mainHandler::post, StartupTask
        // kind 1 runs on the main thread whichever thread completes the future.
        mediaController.addListener(new StartupTask(this, 1), mainHandler::post);
        // bindService returning false means onServiceConnected will never come, so the future is
        // failed here and the listener still runs.
        if (!bindService(new Intent(this, PlaybackService.class), connection, BIND_AUTO_CREATE)) {
            mediaController.setException(new IllegalStateException("service not bound"));
        }
        webView.loadUrl("https://player-site.example/");
        AppRegistry.initializeApp(this);
        // Posted rather than run, so StartupTask kind 0 runs after onCreate has returned.
        mainHandler.post(new StartupTask(this, 0));
    }

    // Back in the app (e.g. from the install settings), the automatic update check runs again.
    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting collapses rapid resumes into a single check, which runs 800 ms
        // after the last one.
        if (ready) {
            mainHandler.removeCallbacks(resumeRunnable);
            mainHandler.postDelayed(resumeRunnable, 800L);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so any dispatchPlayerState call made during teardown returns early.
        ready = false;
        // A null token removes every callback and message on this handler, including
        // resumeRunnable and the StartupTask and ServiceTask posts.
        mainHandler.removeCallbacksAndMessages(null);
        ((AtomicBoolean) offlineCache.cancelled).set(true);
        unbindService(connection);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * super.onBackPressed is never called here; what back does depends entirely on the script's
     * result as handled by BackPressCallback.
     */
    @Override
    public void onBackPressed() {
        // The page handles back by calling preventDefault on the event; the script then yields true.
        webView.evaluateJavascript("!window.dispatchEvent(new CustomEvent('musicwave:back',{cancelable:true}))", new BackPressCallback(this));
    }

    /**
     * Can be called from any thread, because the ServiceTask (kind 0) is posted to the main
     * thread.
     */
    public static void postQueue(MainActivity activity, String key, int progress, String message) {
        activity.mainHandler.post(new ServiceTask(activity, key, progress, message, 0));
    }

    // Plays the tracks from index; a downloaded track plays from its offline file.
    public void loadQueue(String queueJson, int index) throws JSONException {
        // Malformed JSON throws before the player is touched, so the current queue stays as it
        // was.
        JSONArray array = new JSONArray(queueJson);
        List<JSONObject> tracks = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject track = array.getJSONObject(i);
            // Uses the same key-to-file mapping that Downloader uses when it saves a track.
            File file = offlineCache.fileFor(track.optString("key"));
            if (file.exists()) {
                // Changes the track object in place, so the player gets the local path instead of
                // the remote url.
                track.put("url", file.getPath());
            }
            tracks.add(track);
        }
        // index is passed through unchanged; it assumes player is already set.
        player.setMediaItems(tracks, index);
        player.play();
    }

    public void dispatchPlayerState() {
        // The local copy keeps a concurrent disconnect from nulling the player in the middle of
        // building the state.
        MediaPlayerClient p = player;
        if (!ready || webView == null || p == null) {
            return;
        }
        try {
            JSONObject detail = new JSONObject();
            detail.put("playing", p.isPlaying());
            detail.put("index", p.index);
            // Dividing by 1000.0 gives the page fractional values, so 1500 becomes 1.5.
            detail.put("position", p.getCurrentPosition() / 1000.0);
            detail.put("duration", p.getDuration() / 1000.0);
            detail.put("volume", p.volume);
            detail.put("repeatMode", p.repeatMode);
            detail.put("shuffle", p.shuffle);
            // The JSONObject's text is embedded as an object literal in the event detail, and the
            // script result is not read.
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('musicwave:player',{detail:" + detail + "}));", null);
        } catch (JSONException ignored) {
        }
    }

    public void openExternalLink(String url) {
        try {
            // Hands the url to whichever app handles ACTION_VIEW for it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app can open the link, it is only logged and nothing is shown to the user.
            Log.w("MainActivity", "no app for " + url);
        }
    }
}
