/*
 * An immutable triple of decoder counts, all set once in the constructor. Values are stored as
 * given, with no range check, so zero or negative counts pass through unchanged.
 */
package app.core;

/** One report of decoder activity, added to a DecodeCounters by SharedState.record. */
public class DecoderStats {
    public final int decoderInits;
    public final int renderedBuffers;
    public final int droppedBuffers;

    public DecoderStats(int decoderInits, int renderedBuffers, int droppedBuffers) {
        this.decoderInits = decoderInits;
        this.renderedBuffers = renderedBuffers;
        this.droppedBuffers = droppedBuffers;
    }
}
