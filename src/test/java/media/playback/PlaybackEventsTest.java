/*
 * Exercises small playback dispatch objects built directly, without a running player, and checks
 * what each one does to a fake sample output, a PlaybackStatsTracker, a listener or an audio sink.
 * MediaItemsLoader, StateUpdater, ValueConsumer and ConstantSupplier are picked by their
 * constructor arguments, and SwitchDispatcher by an int kind; the snap and on helpers shorten
 * snapshot building and dispatch by kind. Tests that post work to Robolectric's main looper idle
 * it before asserting.
 */
package media.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import audio.*;
import container.DownloadContinuation;
import java.io.*;
import java.util.*;
import java.util.concurrent.Executor;
import mediacommon.*;
import mediasource.*;
import modules.NamedModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import renderer.SinkListener;
import subtitles.*;
import utilities.ByteReader;

@RunWith(RobolectricTestRunner.class)
public class PlaybackEventsTest {
    /**
     * Passes the same timeline and period id in both places the constructor takes them, with zeros
     * elsewhere, so tests vary only the timeline, the window and the position.
     */
    static PlaybackSnapshot snap(MediaTimeline t, PeriodId window, long pos) {
        return new PlaybackSnapshot(pos, t, 0, window, 0, t, 0, window, 0, 0);
    }

    /**
     * Runs the SwitchDispatcher branch for kind on o; the audio test uses it for track-callback
     * kinds 6 to 9.
     */
    static void on(int kind, Object o) {
        new SwitchDispatcher(kind).invoke(o);
    }

    // J28: accept writes the encoded cues as one sample, timed from base, start and format offset.
    @Test
    public void j28_acceptWritesCueSample() throws IOException {
        StringBuilder meta = new StringBuilder();
        byte[][] data = new byte[1][];
        CueTrackOutput.Output out = new CueTrackOutput.Output() {
            public void sampleData(int length, ByteReader r) { data[0] = Arrays.copyOf(r.data, length); }
            // Each sample appends its time and flags, then a space when the metadata size equals
            // the last data length or "!" when it does not, so the expected string also checks
            // sizes.
            public void sampleMetadata(long timeUs, int flags, int size, int off, Object c) { meta.append(timeUs + "," + flags + (size == data[0].length ? " " : "!")); }
        };
        // Long.MAX_VALUE as the format value selects relative timing, where the loader's base is
        // added to the cue start; 5000 is added to the start instead.
        CueTrackOutput relative = new CueTrackOutput(out, new CueTrackOutput.Format(Long.MAX_VALUE));
        CueTrackOutput offset = new CueTrackOutput(out, new CueTrackOutput.Format(5000));
        new MediaItemsLoader(relative, 1000, 4).accept(new TimedCues(List.of("Hi", "there"), 250, 2000));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data[0]));
        // The sample holds the cue count, each cue as modified UTF-8, then the TimedCues third
        // value 2000 as a long.
        assertEquals(List.of(2, "Hi", "there", 2000L), List.of(in.readInt(), in.readUTF(), in.readUTF(), in.readLong()));
        new MediaItemsLoader(offset, 1000, 5).accept(new TimedCues(List.of(), 250, 1));
        new MediaItemsLoader(relative, 1000, 0).accept(new TimedCues(List.of(), Long.MIN_VALUE + 1, 1));
        // Relative: 1000 + 250 = 1250. Offset: 250 + 5000 = 5250, with the base not added. A start
        // of Long.MIN_VALUE + 1 in relative mode falls back to the base alone, 1000.
        assertEquals("1250,5 5250,5 1000,1 ", meta.toString());
        // The same unset-looking start with an offset format has no time to fall back on and must
        // throw instead of writing.
        assertThrows(IllegalStateException.class, () -> new MediaItemsLoader(offset, 0, 0).accept(new TimedCues(List.of(), Long.MIN_VALUE + 1, 1)));
    }

    // J28: invoke adds the load totals to the snapshot's session; no window records nothing.
    @Test
    public void j28_invokeAddsLoadTotals() {
        PlaybackStatsTracker stats = new PlaybackStatsTracker();
        new MediaItemsLoader(snap(null, new PeriodId("a", 0), 0), 20, 100, 9).invoke(stats);
        new MediaItemsLoader(snap(null, new PeriodId("a", 0), 0), 5, 50, 9).invoke(stats);
        new MediaItemsLoader(snap(null, new PeriodId("b", 1), 0), 1, 7, 9).invoke(stats);
        new MediaItemsLoader(snap(null, null, 0), 1, 7, 9).invoke(stats);
        // Totals are keyed "0" and "1" for the two period ids: the first sums 100 + 50 bytes and
        // 20 + 5 time, the second keeps 7 and 1, and the load with a null window adds no key.
        assertEquals(Map.of("0", 150L, "1", 7L), stats.loadBytes);
        assertEquals(Map.of("0", 25L, "1", 1L), stats.loadTimes);
    }

    // J28: StateUpdater, ValueConsumer and ConstantSupplier report to the tracker and listeners.
    @Test
    public void j28_updaterConsumerSupplier() {
        PlaybackStatsTracker stats = new PlaybackStatsTracker();
        new StateUpdater(28).invoke(stats);
        assertEquals(0, stats.loadErrorFlag);
        new StateUpdater(null, null, null, null, true).invoke(stats);
        // Only the five-argument form with true sets the error flag; kind 28 leaves it at 0.
        assertEquals(1, stats.loadErrorFlag);
        PlaybackError error = new PlaybackError("boom");
        new ValueConsumer(null, error).invoke(stats);
        assertSame(error, stats.lastError);
        StringBuilder calls = new StringBuilder();
        PlayerListener listener = new PlayerListener() {
            public void onError(PlaybackError e) { calls.append("E"); }
            public void onErrorChanged(PlaybackError e) { calls.append("C"); }
        };
        for (int kind = 1; kind <= 4; kind++) new ValueConsumer(kind, error).invoke(listener);
        // Odd kinds call onErrorChanged and even kinds call onError, giving C, E, C, E for kinds 1
        // to 4.
        assertEquals("CECE", calls.toString());
        // The supplier hands back the stored value whatever container it is given.
        assertSame(error, new ConstantSupplier(null, error, 10).create(new DownloadContinuation()));
    }

    // J28: SwitchDispatcher apply maps by kind, create gives shared executors, accept releases.
    @Test
    public void j28_switchDispatcherApplyCreateAccept() {
        assertEquals("NamedModule", new SwitchDispatcher(22).apply(new NamedModule()));
        TrackSource source = new TrackSource(List.of(new TrackGroupInfo("audio"), new TrackGroupInfo("text")));
        assertEquals(List.of("audio", "text"), new SwitchDispatcher(23).apply(source));
        // Kind 28 returns the third TimedCues value, 9, not the start 7.
        assertEquals(9L, new SwitchDispatcher(28).apply(new TimedCues(List.of(), 7, 9)));
        // Kind 0 casts its argument, so a String fails with ClassCastException rather than being
        // mapped.
        assertThrows(ClassCastException.class, () -> new SwitchDispatcher(0).apply("x"));
        Object background = new SwitchDispatcher(13).create(null);
        // Two separate dispatchers of kind 13 return the same object, so the background instance
        // is shared, not made per call.
        assertSame(background, new SwitchDispatcher(13).create(null));
        boolean[] ran = {false, false};
        ((Executor) new SwitchDispatcher(16).create(null)).execute(() -> ran[0] = Looper.myLooper() == Looper.getMainLooper());
        // The kind 16 executor posts to the main looper, so ran[0] becomes true only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        // No idle follows, so the release must run before accept returns.
        new SwitchDispatcher(3).accept(new PendingRelease(() -> ran[1] = true));
        assertArrayEquals(new boolean[] {true, true}, ran);
    }

    // J28: invoke on a track callback reports through the sink, only for its active track.
    @Test
    public void j28_switchDispatcherInvokeAudio() {
        List<ListenerRunnable> events = new ArrayList<>();
        AudioRenderer renderer = new AudioRenderer(new AudioEventDispatcher(new Handler(Looper.getMainLooper()), e -> events.add((ListenerRunnable) e)));
        boolean[] woke = {false};
        renderer.wakeupCallback = () -> woke[0] = true;
        AudioSinkImpl sink = new AudioSinkImpl();
        TrackCallback active = new TrackCallback(sink);
        TrackCallback stale = new TrackCallback(sink);
        sink.activeCallback = active;
        sink.listener = new SinkListener(renderer);
        // 8192 bytes at 4 bytes per frame is 2048 frames, which at 44100 Hz is about 46.4 ms; this
        // gives the 46 checked below.
        sink.outputConfig = new OutputConfig(4, new BufferInfo(8192));
        sink.outputTrack = new TrackWrapper(new AudioTrack(3, 44100, 12, 2, 8192, AudioTrack.MODE_STREAM));
        // Backdates the last feed so the elapsed time in the underrun report comes out as 30 ms.
        sink.lastFeedElapsedMs = SystemClock.elapsedRealtime() - 30;
        on(6, stale);
        on(6, active);
        on(8, active);
        on(9, active);
        // With wakeupEnabled and stopping both false, kinds 8 and 9 neither wake the renderer nor
        // mark a stop.
        assertFalse(woke[0] || sink.stopPending);
        sink.wakeupEnabled = sink.stopping = true;
        on(8, active);
        on(9, active);
        assertTrue(woke[0] && sink.stopPending);
        // The counter is static and shared between tests, so it is set here to make the expected
        // drop to 0 independent of earlier tests.
        AudioSinkImpl.pendingReleaseCount.set(1);
        // Kind 7 comes from the stale callback, yet the count still drops once the main looper
        // runs, so the release is not limited to the active track.
        on(7, stale);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AudioSinkImpl.pendingReleaseCount.get());
        ListenerRunnable underrun = events.get(0);
        assertEquals(List.of(8192L, 46L, 30L), List.of((long) underrun.bufferSize, underrun.bufferSizeMs, underrun.elapsedSinceLastFeedMs));
        // Exactly two events reach the listener: the underrun from the active callback and one of
        // kind 3.
        assertEquals(List.of(2, 3), List.of(events.size(), events.get(1).kind));
    }

    // J28: snapshots are equal (and hash alike) only when every field matches.
    @Test
    public void j28_snapshotEquality() {
        MediaTimeline t = new MediaTimeline();
        PlaybackSnapshot a = snap(t, new PeriodId("a", 1), 0);
        PlaybackSnapshot b = snap(t, new PeriodId("a", 1), 0);
        assertTrue(a.equals(b) && a.hashCode() == b.hashCode());
        // A new MediaTimeline instance alone makes the snapshots unequal, even with the same
        // window and position.
        assertNotEquals(a, snap(new MediaTimeline(), a.window, 0));
        assertNotEquals(a, snap(t, a.window, 1));
    }
}
