package app.core;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.media.*;
import android.media.metrics.*;
import android.os.*;
import android.os.Process;
import audio.*;
import concurrent.ResultFuture;
import drm.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerDeviceJobsTest.Reports.class)
public class PlayerDeviceJobsTest {
    // the platform metrics service keeps what sessions report
    @Implements(MediaMetricsManager.class)
    public static class Reports extends ShadowMediaMetricsManager {
        static final List<Object> got = new ArrayList<>();
        @Implementation protected void reportTrackChangeEvent(String id, TrackChangeEvent e) { got.add(e); }
        @Implementation protected void reportPlaybackStateEvent(String id, PlaybackStateEvent e) { got.add(e); }
    }

    static void run(int opcode, Object target, Object payload) {
        new DispatchRunnable(opcode, target, payload).run();
    }

    static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    @Test
    public void j19_j21_j26_metricsAnalyticsAndAudioManager() {
        media.playback.MetricsReporter reporter = new media.playback.MetricsReporter(getApplication());
        Object track = new TrackChangeEvent.Builder(1).build(), state = new PlaybackStateEvent.Builder().setState(3).build();
        run(1, reporter, track);
        run(5, reporter, state);
        assertEquals(List.of(track, state), Reports.got);
        // J21
        PlayerCore player = new PlayerCore(null);
        List<Object> got = new ArrayList<>();
        player.analytics.listeners.all.add((e, id) -> got.add(e));
        DecodeCounters counters = new DecodeCounters();
        RendererCallbacks callbacks = new RendererCallbacks(new PlayerListener(player));
        run(8, callbacks, counters);
        run(24, callbacks, counters);
        assertEquals(28, ((media.playback.StateUpdater) got.get(0)).kind);
        assertSame(player.analytics.eventTimes.get(1020), ((VideoDisabledEvent) got.get(1)).eventTime);
        // J26 default
        common.DownloadRequest request = new common.DownloadRequest();
        run(99, getApplication(), request);
        assertNotNull(device.AudioManagerHolder.audioManager);
        assertEquals(0, request.signalled.getCount());
    }

    @Test
    public void j23_newRoutedDeviceRecomputesOnce() {
        AudioDeviceInfo hdmi = device(AudioDeviceInfo.TYPE_HDMI);
        AudioSinkImpl sink = new AudioSinkImpl();
        CapabilitiesReceiver receiver = sink.capabilitiesReceiver = new CapabilitiesReceiver(getApplication(), new model.AudioAttrs(1));
        routing.Downloader downloader = new routing.Downloader();
        downloader.handler = new Handler(Looper.getMainLooper());
        downloader.sinkHolder = new Holder(sink);
        downloader.listener = new RoutingListener(downloader);
        ((RoutingListener) downloader.listener).onRoutingChanged((AudioRouting) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AudioRouting.class}, (p, m, a) -> hdmi));
        run(11, downloader, hdmi);
        ShadowLooper.idleMainLooper();
        assertEquals(16, receiver.capabilities.maxChannels);
        run(11, downloader, device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER));
        assertSame(AudioCaps.STEREO, receiver.capabilities);
        downloader.listener = null;
        run(11, downloader, hdmi);
        assertEquals(2, receiver.updates);
    }

    @Test
    public void j24_j25_threadSettingsFutureAndDrm() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        List<Object> seen = new ArrayList<>();
        run(12, new concurrent.ThreadSettings(10, policy), (Runnable) () -> seen.add(Process.getThreadPriority(Process.myTid()) + "" + StrictMode.getThreadPolicy()));
        assertEquals(List.of("10" + policy), seen);
        ResultFuture ok = new ResultFuture(), failed = new ResultFuture();
        run(13, (Callable) () -> "done", new Holder(ok));
        run(13, (Callable) () -> { throw new java.io.IOException(); }, new Holder(failed));
        assertEquals("done", ok.get());
        assertTrue(failed.isCompletedExceptionally());
        // J25: not prepared, then released: nothing acquired
        SessionManager manager = new SessionManager();
        manager.playbackLooper = Looper.getMainLooper();
        run(14, new PendingSession(manager, null), new model.TrackFormat("init"));
        manager.prepareCount = 1;
        PendingSession released = new PendingSession(manager, null), pending = new PendingSession(manager, null);
        released.released = true;
        run(14, released, new model.TrackFormat("init"));
        assertTrue(manager.preacquiredSessions.isEmpty());
        run(14, pending, new model.TrackFormat("init"));
        assertEquals(List.of(pending.session), manager.sessions);
        assertTrue(manager.preacquiredSessions.contains(pending));
    }
}
