/*
 * Checks InfoApplier's two modes and the argument rules of PositionInfo and TrackKey. The
 * one-argument constructor hands a VideoSize to a listener, while the two-argument form with null
 * first patches a size-less format held in PlayerStats. The PositionInfo tests cover which flag
 * combinations the constructor rejects and when its with-methods return the same instance. The
 * TrackKey tests cover rejected arguments and value equality.
 */
package app.core;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import common.TaggedPair;
import media.playback.PlayerStats;
import model.MediaFormat;
import model.VideoSize;

// J27: InfoApplier kinds 0 and 1; PositionInfo and TrackKey rules.
public class InfoApplierTest {

    /**
     * Builds a MediaFormat with only width and height set; -1 for both marks an unknown size in
     * the kind 1 test.
     */
    private static MediaFormat format(int width, int height) {
        model.FormatBuilder builder = new model.FormatBuilder();
        builder.width = width;
        builder.height = height;
        return new MediaFormat(builder);
    }

    @Test
    public void j27_kind0HandsInfoToListener() {
        List<Object> calls = new ArrayList<>();
        // The proxy records every listener call as the method name plus the first argument and
        // always returns null, so the assertion proves exactly one onVideoSizeChanged call with
        // this size.
        events.PlayerChangeListener listener = (events.PlayerChangeListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {events.PlayerChangeListener.class},
                (proxy, method, args) -> calls.add(method.getName() + args[0]) ? null : null);
        VideoSize size = new VideoSize(640, 360);
        new InfoApplier(size).invoke(listener);
        assertEquals(List.of("onVideoSizeChanged" + size), calls);
    }

    @Test
    public void j27_kind1FillsOnlyAnUnknownSize() {
        VideoSize size = new VideoSize(640, 360);
        PlayerStats target = new PlayerStats();
        new InfoApplier(null, size).invoke(target);
        assertNull(target.format);

        target.format = new TaggedPair(12, format(-1, -1), "video");
        // A -1 by -1 format is replaced by one sized 640 by 360, while the pair's "video" tag is
        // carried over.
        new InfoApplier(null, size).invoke(target);
        assertEquals(format(640, 360), target.format.first);
        assertEquals("video", target.format.second);

        TaggedPair known = new TaggedPair(12, format(320, 180), "video");
        target.format = known;
        new InfoApplier(null, size).invoke(target);
        assertSame(known, target.format);
    }

    private static PositionInfo info(boolean loading, boolean seekable, boolean dynamic, boolean last) {
        return new PositionInfo(new model.Timeline(), 0, 10, 5, 10, loading, seekable, dynamic, last);
    }

    @Test
    public void positionInfoFlagRules() {
        // These combinations are accepted; the rejected ones below are last or dynamic without
        // seekable, and loading together with seekable.
        info(false, true, true, true);
        info(true, false, false, false);
        assertThrows(IllegalArgumentException.class, () -> info(false, false, false, true));
        assertThrows(IllegalArgumentException.class, () -> info(false, false, true, false));
        assertThrows(IllegalArgumentException.class, () -> info(true, true, false, false));

        PositionInfo p = info(false, true, false, false);
        // Unchanged values return the same instance, while a changed end gives an unequal copy.
        assertSame(p, p.withPositionUs(5));
        assertSame(p, p.withStartEndUs(0, 10));
        assertNotEquals(p, p.withStartEndUs(0, 11));
        PositionInfo moved = p.withPositionUs(7);
        assertEquals(7, moved.positionUs);
        assertEquals(p, moved.withPositionUs(5));
    }

    @Test
    public void trackKeyRules() {
        MediaFormat in = format(640, 360);
        MediaFormat out = format(320, 180);
        // Nonzero values in both trailing ints are rejected; one nonzero value, as in 3 and 0, is
        // accepted.
        assertThrows(IllegalArgumentException.class, () -> new TrackKey("k", in, out, 1, 2));
        assertThrows(IllegalArgumentException.class, () -> new TrackKey("", in, out, 0, 0));
        assertThrows(NullPointerException.class, () -> new TrackKey("k", null, out, 0, 0));

        TrackKey key = new TrackKey("k", in, out, 3, 0);
        TrackKey same = new TrackKey("k", format(640, 360), format(320, 180), 3, 0);
        // Equality compares formats by value, since same is built from fresh formats; swapping
        // input and output breaks equality.
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertNotEquals(key, new TrackKey("k", out, in, 3, 0));
    }
}
