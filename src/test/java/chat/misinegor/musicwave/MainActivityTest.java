/*
 * Exercises MainActivity through its WebView and the JsBridge exposed to page scripts, with a real
 * PlaybackService bound through Robolectric and media faked by ShadowMediaPlayer. Each test calls
 * start, usually idles the main looper so binding and startup work run, then drives the bridge,
 * the WebView client or back presses. Results are read from the shadow WebView's last evaluated
 * script, the player's fields, the service's foreground state and the intents the activity
 * started. Time-based behaviour such as track end, the state poll and resume scheduling is
 * advanced with idle.
 */
package chat.misinegor.musicwave;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import app.shell.AppWebViewClient;
import app.shell.JsBridge;
import app.shell.ServiceTask;
import app.shell.StartupTask;
import common.ValueBox;
import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import media.MediaPlayerClient;
import media.NotificationUpdater;
import media.SessionRef;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two-track queue in the JSON form playQueue accepts: key identifies a track, url is what the
     * player loads, title appears in the notification.
     */
    static final String QUEUE = "[{\"key\":\"a\",\"url\":\"https://tracks.example/a.mp3\",\"title\":\"A\"},"
            + "{\"key\":\"b\",\"url\":\"https://tracks.example/b.mp3\",\"title\":\"B\"}]";
    PlaybackService service;
    MainActivity activity;
    JsBridge bridge;
    MediaPlayerClient player;

    // Starts MainActivity; with bind, binding delivers a real PlaybackService's binder.
    void start(boolean bind) {
        Application app = RuntimeEnvironment.getApplication();
        if (bind) {
            service = Robolectric.setupService(PlaybackService.class);
            // Registers this service's binder for the PlaybackService component, so the activity's
            // bindService connects to this instance; without it no binder arrives and the
            // connection fails.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(null));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bridge is read back under the JavaScript interface name the activity registers.
        bridge = (JsBridge) web().getJavascriptInterface("MusicWaveAndroid");
    }

    ShadowWebView web() {
        return shadowOf(activity.webView);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void play(int index) {
        for (String u : new String[] {"https://tracks.example/a.mp3", "https://tracks.example/b.mp3"}) {
            // Each track URL gets a 10,000 ms media entry with no preparation delay so the shadow
            // player can prepare it; the entries must exist before the queue is played.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(u), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        bridge.playQueue(QUEUE, index);
        // Runs the work posted by playQueue so the player is playing before the field is read.
        idle(0);
        player = activity.player;
    }

    void pageLoaded() {
        // A no-op resume runnable keeps the resume that onPageFinished schedules from having any
        // effect in these tests.
        activity.resumeRunnable = () -> { };
        ((AppWebViewClient) web().getWebViewClient()).onPageFinished(activity.webView, "https://player-site.example/");
    }

    void mark() {
        // Evaluates a marker script so a later state push can be told apart: if the last script is
        // still "mark", nothing was sent in between.
        activity.webView.evaluateJavascript("mark", null);
    }

    Intent opened() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test // J1
    public void startsWithBridgeAndPlayer() {
        start(true);
        idle(0);
        assertEquals("https://player-site.example/", web().getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(web().getWebViewClient() instanceof AppWebViewClient);
        assertNotNull(bridge);
        assertSame(service.player, activity.player);
        // The state poll is scheduled only once the player is connected.
        assertTrue(activity.mainHandler.hasCallbacks(activity.stateRunnable));
    }

    @Test // J1: no binder -> toast, no poll
    public void failedConnectionShowsToast() {
        start(false);
        idle(0);
        assertNull(activity.player);
        assertEquals("Нативный плеер не запустился", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mainHandler.hasCallbacks(activity.stateRunnable));
    }

    @Test // J2
    public void pageFinishedSendsScriptStateAndSchedulesResumeOnce() {
        start(true);
        idle(0);
        // The stylesheet kept in cssBase64 decodes to CSS containing the .android-app selector.
        assertTrue(new String(Base64.decode(activity.cssBase64, 0)).contains(".android-app"));
        int[] resumed = {0};
        AppWebViewClient client = (AppWebViewClient) web().getWebViewClient();
        WebView page = new WebView(activity);
        activity.resumeRunnable = () -> resumed[0]++;
        client.onPageFinished(page, "");
        client.onPageFinished(page, "");
        assertTrue(activity.ready);
        // The style script goes to the page passed to onPageFinished, while the player state event
        // goes to the activity's own WebView; the downloads event follows once the looper runs.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("music-wave-native-ui"));
        assertTrue(web().getLastEvaluatedJavascript().contains("musicwave:player"));
        idle(0);
        assertTrue(web().getLastEvaluatedJavascript().contains("musicwave:downloads"));
        idle(800);
        // onPageFinished ran twice, yet after 800 ms the resume runnable has run once.
        assertEquals(1, resumed[0]);
        // A stylesheet of only whitespace makes onPageFinished skip the style injection.
        activity.cssBase64 = " \n";
        client.onPageFinished(page, "");
        assertFalse(shadowOf(page).getLastEvaluatedJavascript().contains("music-wave-native-ui"));
    }

    @Test // J3
    public void ownHttpsLinksStayOthersOpenOutside() {
        start(true);
        AppWebViewClient client = (AppWebViewClient) web().getWebViewClient();
        // Only HTTPS on the player site's host, matched case-insensitively, stays in the WebView;
        // plain http to the same host and other hosts return true and are opened with ACTION_VIEW.
        String[] urls = {"https://PLAYER-SITE.example/x", "http://player-site.example/x", "https://other.example/"};
        for (int i = 0; i < 3; i++) {
            Uri uri = Uri.parse(urls[i]);
            // Every call on the proxy returns the uri, so getUrl yields it.
            assertEquals(i > 0, client.shouldOverrideUrlLoading(activity.webView, (WebResourceRequest) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> uri)));
            Intent intent = opened();
            assertEquals(i > 0 ? urls[i] : null, intent == null ? null : intent.getDataString());
            assertTrue(i == 0 || Intent.ACTION_VIEW.equals(intent.getAction()));
        }
        bridge.openExternal("https://x.example/");
        assertEquals("https://x.example/", opened().getDataString());
    }

    @Test // J4
    public void backAsksPageThenWebViewThenTask() {
        start(true);
        // Back first asks the page through a musicwave:back script; the page's answer arrives
        // through the evaluation callback.
        activity.onBackPressed();
        assertTrue(web().getLastEvaluatedJavascript().contains("musicwave:back"));
        web().setCanGoBack(true);
        // "true" means the page handled back itself, so the WebView does not go back.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(0, web().getGoBackInvocations());
        // "false" with WebView history goes back one page; without history, the next "false" moves
        // the task to the back.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(1, web().getGoBackInvocations());
        web().setCanGoBack(false);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test // J5: kept until the player connects (StartupTask 1); a downloaded track plays from its file
    public void playQueueBeforeConnectAndOffline() throws Exception {
        start(true);
        idle(0);
        File file = activity.offlineCache.fileFor("b");
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Clearing the player makes the activity look unconnected, so playQueue keeps the queue in
        // pendingQueue.
        activity.player = null;
        play(1);
        assertEquals(QUEUE, activity.pendingQueue);
        // StartupTask kind 1 sets the player, plays the pending queue and clears it.
        new StartupTask(activity, 1).run();
        idle(0);
        player = activity.player;
        assertNull(activity.pendingQueue);
        assertEquals(2, player.items.size());
        // Track b has a file in the offline cache, so its url is replaced by the file path.
        assertEquals(file.getPath(), player.currentTrack().getString("url"));
        assertTrue(player.isPlaying());
    }

    @Test // J6
    public void transportControls() {
        start(true);
        idle(0);
        play(0);
        bridge.pause();
        assertFalse(player.isPlaying());
        bridge.resume();
        assertTrue(player.isPlaying());
        bridge.next();
        // next moves to index 1 once the idle lets the new track prepare.
        idle(1000);
        assertEquals(1, player.index);
        bridge.previous();
        // After 4000 ms of playback, previous returns to index 0; a further previous on the first
        // track keeps index 0 and leaves the position under 1000 ms.
        idle(4000);
        assertEquals(0, player.index);
        bridge.previous();
        idle(0);
        assertEquals(0, player.index);
        assertTrue(player.getCurrentPosition() < 1000);
        bridge.stop();
        assertFalse(player.isPlaying());
        // stop pauses and also empties the queue.
        assertTrue(player.items.isEmpty());
    }

    @Test // J7: the page gets the new position once the seek completes
    public void seekAndVolumeClamped() {
        start(true);
        idle(0);
        play(0);
        pageLoaded();
        idle(0);
        // seek takes seconds: 2.5 becomes 2500 ms and the state sent after the seek completes
        // reports 2.5; a negative value clamps to 0.
        bridge.seek(2.5);
        idle(0);
        assertEquals(2500, player.getCurrentPosition());
        assertTrue(web().getLastEvaluatedJavascript().contains("\"position\":2.5,"));
        bridge.seek(-5);
        idle(0);
        assertEquals(0, player.getCurrentPosition());
        // Volume is clamped to 0..1: 1.4 gives 1 and -1 gives 0.
        bridge.setVolume(1.4);
        assertEquals(1f, player.volume, 0f);
        bridge.setVolume(-1);
        assertEquals(0f, player.volume, 0f);
    }

    @Test // J8
    public void repeatAndShuffle() {
        start(true);
        idle(0);
        play(1);
        // 11,000 ms passes the 10,000 ms end of track b, the last in the queue, so with repeat off
        // playback stops.
        idle(11000);
        assertFalse(player.isPlaying());
        // Repeat mode 1 stays on the same track: another 11,000 ms later the index is still 1 and
        // it is playing.
        bridge.setRepeatMode(1);
        bridge.resume();
        idle(11000);
        assertEquals(1, player.index);
        assertTrue(player.isPlaying());
        // Repeat mode 2 wraps next from the last track to index 0.
        bridge.setRepeatMode(2);
        bridge.next();
        assertEquals(0, player.index);
        bridge.setShuffle(true);
        assertTrue(player.shuffle);
    }

    @Test // J9: on every change and by the poll (450 ms playing, 1200 ms else)
    public void playerStateReachesPage() throws Exception {
        start(true);
        idle(0);
        play(0);
        pageLoaded();
        bridge.setVolume(0.5);
        // The state JSON is cut out of the dispatched event script by capturing the object after
        // "detail:".
        JSONObject state = new JSONObject(web().getLastEvaluatedJavascript().replaceAll(".*detail:(\\{.*\\})}\\)\\);", "$1"));
        assertEquals(0.5, state.getDouble("volume"), 0);
        assertTrue(state.getBoolean("playing"));
        assertEquals(10.0, state.getDouble("duration"), 0);
        idle(1300); // the poll has run once while playing: next in 450 ms
        mark();
        // 460 ms covers the 450 ms playing interval, so a fresh state has replaced the mark.
        idle(460);
        assertTrue(web().getLastEvaluatedJavascript().contains("\"playing\":true"));
        bridge.pause();
        mark();
        // The pause itself pushes a state with playing false.
        idle(400);
        assertTrue(web().getLastEvaluatedJavascript().contains("\"playing\":false"));
        mark();
        // While paused the poll waits 1200 ms: after 1100 ms the mark is still the last script,
        // and 100 ms more lets the poll send a state.
        idle(1100);
        assertEquals("mark", web().getLastEvaluatedJavascript());
        idle(100);
        assertTrue(web().getLastEvaluatedJavascript().contains("musicwave:player"));
    }

    @Test // J14, J15
    public void installSettingsAndPlatform() {
        start(true);
        bridge.openInstallSettings();
        Intent intent = opened();
        // The intent opens the unknown-sources setting for this app's own package through a
        // package: URI.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.getAction());
        assertEquals("package:chat.misinegor.musicwave", intent.getDataString());
        assertEquals("android", bridge.platform());
    }

    @Test // J17
    public void playbackNotification() throws Exception {
        start(true);
        idle(0);
        play(0);
        // Playing puts the service in the foreground with a notification titled after the current
        // track.
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("A", n.extras.getString(Notification.EXTRA_TITLE));
        // Pausing leaves the foreground state; resuming enters it again.
        bridge.pause();
        idle(0);
        assertTrue(shadowOf(service).isForegroundStopped());
        bridge.resume();
        idle(0);
        assertFalse(shadowOf(service).isForegroundStopped());
        NotificationUpdater updater = new NotificationUpdater(service, new SessionRef(player));
        ValueBox box = new ValueBox();
        box.value = new JSONObject().put("title", "B");
        // startForeground is made to throw; ServiceTask kind 1 then keeps the foreground state,
        // while kind 2 stops it and removes the notification.
        shadowOf(service).setThrowInStartForeground(new ForegroundServiceStartNotAllowedException("refused"));
        updater.updateCount = 2;
        new ServiceTask(updater, 1, updater.session, box).run();
        idle(0);
        assertFalse(shadowOf(service).isForegroundStopped());
        new ServiceTask(updater, 2, updater.session, box).run();
        idle(0);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
    }
}
