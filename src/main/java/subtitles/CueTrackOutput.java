/*
 * Bundles an Output sink, its Format and a reusable ByteReader scratch buffer; the class writes
 * nothing itself, it only keeps the three together.
 */
package subtitles;

import utilities.ByteReader;

/** Writes encoded cue samples to the delegate track output of the given format. */
public class CueTrackOutput {
    public final Format format;
    public final Output delegate;
    /**
     * Starts as an empty array with limit 0, so callers must reset it before use.
     */
    public final ByteReader scratch = new ByteReader();

    public CueTrackOutput(Output delegate, Format format) {
        this.delegate = delegate;
        this.format = format;
    }

    public interface Output {
        /** Takes the first length bytes of data. */
        void sampleData(int length, ByteReader data);

        void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
    }

    public static final class Format {
        /** Long.MAX_VALUE when sample times are relative to the base time. */
        public final long subsampleOffsetUs;

        public Format(long subsampleOffsetUs) {
            this.subsampleOffsetUs = subsampleOffsetUs;
        }
    }
}
