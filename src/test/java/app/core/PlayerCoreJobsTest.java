/*
 * Drives PlayerCore and related components through DispatchRunnable opcodes without Android. A
 * playback update is applied only once pending acknowledgements reach zero; after that, source
 * holders, masking state and listener events are updated. The other opcodes fill provider slots,
 * tally decoder counters, run work under a lock, resolve aliases, mark periods live and forward
 * video sizes.
 */
package app.core;

import static org.junit.Assert.*;

import audio.RendererCallbacks;
import components.*;
import extract.SeekIndex;
import inject.ValueProvider;
import java.util.*;
import model.*;
import org.junit.Test;
import shared.SharedState;
import source.*;
import work.*;

public class PlayerCoreJobsTest {
    static final AdState ADS = new AdState();

    /**
     * One window with one period; the period sits positionInWindowUs into its window and carries
     * the shared ADS state, and the window reports only whether it is live.
     */
    static MediaTimeline single(Object uid, long positionInWindowUs, boolean live) {
        return new MediaTimeline() {
            public int getWindowCount() { return 1; }
            public int getPeriodCount() { return 1; }
            public int getIndexOfPeriod(Object u) { return uid.equals(u) ? 0 : -1; }
            public PeriodInfo getPeriod(int i, PeriodInfo p, boolean ids) { return p.set(uid, uid, 0, 9, positionInWindowUs, ADS, false); }
            public WindowInfo getWindow(int i, WindowInfo w, long projectionUs) { w.live = live; return w; }
        };
    }

    static void run(int opcode, Object target, Object payload) {
        new DispatchRunnable(opcode, target, payload).run();
    }

    /**
     * Wraps a status whose start position is startUs, together with acks acknowledgements and the
     * discontinuity flag.
     */
    static PlaybackInfoUpdate update(MediaTimeline t, PeriodId id, long startUs, int acks, boolean discontinuity) {
        return new PlaybackInfoUpdate(new PlaybackStatus(t, id, 0, startUs), acks, discontinuity, 2);
    }

    @Test
    public void j18_updateAppliedAfterAllAcks() {
        PlayerCore player = new PlayerCore(new PlaybackStatus(new CompositeTimeline(), new PeriodId("old", -1, 0), 0, 0));
        player.sourceHolders.add(new SourceHolder());
        List<Object> events = new ArrayList<>();
        player.listeners.all.add((e, id) -> events.add(id == 11 ? ((long[]) e)[1] + "@" + ((long[]) e)[2] : id));
        // Two acks are outstanding, so the first update, which carries one, emits nothing but
        // keeps its discontinuity pending.
        player.pendingAcks = 2;
        MediaTimeline a = single("a", 500_000, false), all = new CompositeTimeline(a);
        run(0, player, update(all, new PeriodId("a", -1, 0), 2_000_000, 1, true));
        assertTrue(events.isEmpty() && player.pendingDiscontinuity);
        run(0, player, update(all, new PeriodId("a", -1, 0), 2_000_000, 1, false));
        // The second ack brings the count to zero, and the holder takes the composite's only child
        // timeline.
        assertSame(a, ((SourceHolder) player.sourceHolders.get(0)).timeline);
        // period at 500,000 us in its window; the old window masked (-1); an ad period keeps its start
        run(0, player, update(all, new PeriodId("a", 0, 0), 1_000_000, 0, true));
        // 2,000,000 + 500,000 = 2,500,000 for the content period, while the ad period reports
        // 1,000,000 unchanged.
        assertEquals(List.of(0, "2500000@-1", "1000000@0"), events);
        assertFalse(player.pendingDiscontinuity);
        player.maskingWindowIndex = 3;
        // An empty timeline resets maskingWindowIndex to -1.
        run(0, player, update(new CompositeTimeline(), null, 0, 0, false));
        assertEquals(-1, player.maskingWindowIndex);
        // Two child timelines against one source holder are rejected.
        assertThrows(IllegalStateException.class, () -> run(0, player, update(new CompositeTimeline(a, a), null, 0, 0, false)));
    }

    @Test
    public void j20_slotProvidedOnceAndProviderSet() {
        ValueProvider provider = () -> "v";
        List<Object> handled = new ArrayList<>();
        OptionalSlot slot = new OptionalSlot(handled::add);
        // Opcode 6 stores the provider and passes it to the handler; a second store fails, and a
        // null handler fails with NullPointerException.
        run(6, slot, provider);
        assertSame(provider, slot.provider);
        assertEquals(List.of(provider), handled);
        assertThrows(IllegalStateException.class, () -> run(6, slot, provider));
        assertThrows(NullPointerException.class, () -> run(6, new OptionalSlot(null), provider));
        ProviderSet set = new ProviderSet();
        // Opcode 7 queues the provider in pending while values is null, and adds the provider's
        // value once values exists.
        run(7, set, provider);
        assertEquals(List.of(provider), set.pending);
        set.values = new ArrayList();
        run(7, set, provider);
        assertEquals(List.of("v"), set.values);
    }

    @Test
    public void j22_decoderCountersRecorded() {
        PlayerCore player = new PlayerCore(null);
        RendererCallbacks callbacks = new RendererCallbacks(new PlayerListener(player));
        run(9, callbacks, new DecoderStats(1, 30, 2));
        run(9, callbacks, new DecoderStats(0, 10, 1));
        run(25, callbacks, new DecoderStats(1, 5, 0));
        // Video totals are 30 + 10 plus 2 + 1 = 43 across both opcode 9 calls; opcode 25 counts
        // only toward audio.
        assertEquals(40 + 3, player.videoCounters.renderedBuffers + player.videoCounters.droppedBuffers);
        assertEquals(5, player.audioCounters.renderedBuffers);
    }

    @Test
    public void j26_guardedResolverSinkSeekIndexVideoSize() {
        LockedState state = new LockedState();
        TaskMonitor monitor = new TaskMonitor();
        List<Object> got = new ArrayList<>();
        // Opcode 18 runs the inner opcode 20 runnable while holding state.lock, so the sink
        // records true.
        run(18, new GuardedTask(monitor, state), new DispatchRunnable(20, (common.ValueSink) v -> got.add(Thread.holdsLock(state.lock)), 0));
        assertEquals(1, monitor.started.get() + state.generation - 1);
        SharedState shared = new SharedState();
        shared.values.put("k", "alias");
        shared.values.put("alias", "v");
        Resolver resolver = new Resolver("k");
        // Opcode 19 resolves the resolver's config "k" through "alias" to "v" and stores the
        // result in current.
        run(19, resolver, shared);
        ProgressivePeriod period = new ProgressivePeriod();
        // An unset seek time marks the progressive period live.
        run(21, period, new SeekIndex(SeekIndex.TIME_UNSET));
        assertTrue(period.live);
        FrameSize size = new FrameSize(640, 360);
        shared.videoDispatch = new video.VideoDispatch(got::add);
        run(22, shared, size);
        PlayerCore player = new PlayerCore(null);
        player.listeners.all.add((e, id) -> got.add(id + ":" + ((VideoSizeEvent) e).size.width));
        // Opcode 23 stores the size on the player and notifies listeners with event id 25.
        run(23, new RendererCallbacks(new PlayerListener(player)), size);
        assertSame(size, player.videoSize);
        assertEquals(List.of(true, "v", size, "25:640"), List.of(got.get(0), resolver.current.get(), got.get(1), got.get(2)));
    }

    @Test
    public void j27_placeholderAwareTimeline() {
        // A live window gets AdState.NONE while a non-live one keeps ADS; both periods are marked
        // as placeholders.
        PeriodInfo live = new PlaceholderAwareTimeline(single("l", 0, true)).getPeriod(0, new PeriodInfo(), true);
        PeriodInfo vod = new PlaceholderAwareTimeline(single("v", 0, false)).getPeriod(0, new PeriodInfo(), true);
        assertSame(AdState.NONE, live.adState);
        assertSame(ADS, vod.adState);
        assertTrue(live.isPlaceholder && vod.isPlaceholder);
    }
}
