/*
 * Runs device-facing DispatchRunnable opcodes under Robolectric, with a MediaMetricsManager shadow
 * that records reports. The tests cover metrics reporting and analytics events built from playback
 * state. They also cover audio manager setup on the default opcode and recomputing capabilities
 * when the routed device changes. Thread settings, Callable results delivered into a ResultFuture,
 * and DRM session preacquisition are checked as well.
 */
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
        /**
         * Static and never cleared, so it keeps every report made during the run.
         */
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
        // Opcode 1 reports a track change and opcode 5 a playback state, in that order.
        run(1, reporter, track);
        run(5, reporter, state);
        assertEquals(List.of(track, state), Reports.got);
        // J21
        PlayerCore player = new PlayerCore(new PlaybackStatus(new CompositeTimeline(), null, 3_000_000, 0));
        // The reading period id supplies the event time's window.
        player.analytics.queueTracker.readingPeriodId = new source.PeriodId("a", -1, 7);
        List<Object> got = new ArrayList<>();
        player.analytics.listeners.all.add((e, id) -> got.add(e));
        DecodeCounters counters = new DecodeCounters();
        RendererCallbacks callbacks = new RendererCallbacks(new PlayerListener(player));
        run(8, callbacks, counters);
        run(24, callbacks, counters);
        assertEquals(28, ((media.playback.StateUpdater) got.get(0)).kind);
        media.playback.PlaybackSnapshot time = ((VideoDisabledEvent) got.get(1)).eventTime;
        // The event time is the one cached in eventTimes under 1020; it is built with window
        // PeriodId("a", 7), repeat mode -1, and the status's 3,000,000 shown as 3000.
        assertSame(player.analytics.eventTimes.get(1020), time);
        assertEquals(List.of(new mediasource.PeriodId("a", 7), -1, 3000L), List.of(time.window, time.repeatMode, time.bufferedPositionUs));
        // J26 default
        common.DownloadRequest request = new common.DownloadRequest();
        // Opcode 99 takes the default path, which sets up the shared AudioManager and counts the
        // request's latch down to zero.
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
        // The routing listener must be set for opcode 11 to act; once it is null below, an hdmi
        // change is ignored.
        downloader.listener = new RoutingListener(downloader);
        ((RoutingListener) downloader.listener).onRoutingChanged((AudioRouting) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AudioRouting.class}, (p, m, a) -> hdmi));
        // An HDMI device gives capabilities with 16 channels.
        run(11, downloader, hdmi);
        AudioCaps caps = receiver.capabilities;
        // Idling the main looper runs pending work from the routing change, whose proxy reports
        // hdmi for any call.
        ShadowLooper.idleMainLooper(); // hdmi again: kept
        assertSame(caps, receiver.capabilities);
        assertEquals(16, caps.maxChannels);
        // A built-in speaker drops back to AudioCaps.STEREO.
        run(11, downloader, device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER));
        assertSame(AudioCaps.STEREO, receiver.capabilities);
        downloader.listener = null;
        run(11, downloader, hdmi);
        assertSame(AudioCaps.STEREO, receiver.capabilities);
    }

    @Test
    public void j24_j25_threadSettingsFutureAndDrm() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        List<Object> seen = new ArrayList<>();
        // Opcode 12 runs the runnable with priority 10 and the given StrictMode policy applied.
        run(12, new concurrent.ThreadSettings(10, policy), (Runnable) () -> seen.add(Process.getThreadPriority(Process.myTid()) + "" + StrictMode.getThreadPolicy()));
        assertEquals(List.of("10" + policy), seen);
        ResultFuture ok = new ResultFuture(), failed = new ResultFuture();
        // Opcode 13 completes the future with the Callable's value, or completes it exceptionally
        // when the Callable throws.
        run(13, (Callable) () -> "done", new Holder(ok));
        run(13, (Callable) () -> { throw new java.io.IOException(); }, new Holder(failed));
        assertEquals("done", ok.get());
        assertTrue(failed.isCompletedExceptionally());
        // J25: unprepared or released: none
        SessionManager manager = new SessionManager();
        manager.playbackLooper = Looper.getMainLooper();
        model.TrackFormat format = new model.TrackFormat("init");
        // With prepareCount 0 the manager is unprepared and nothing is acquired.
        run(14, new PendingSession(manager, null), format);
        manager.prepareCount = 1;
        PendingSession released = new PendingSession(manager, null), pending = new PendingSession(manager, null);
        released.released = true;
        run(14, released, format);
        // Only a prepared manager with an unreleased session acquires a session carrying the
        // format's init data, and that session joins preacquiredSessions.
        run(14, pending, format);
        assertEquals("init", ((SessionManager.Session) pending.session).initData);
        assertEquals(Set.of(pending), manager.preacquiredSessions);
    }
}
