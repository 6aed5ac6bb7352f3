/*
 * Three mutable totals for decoder inits, rendered buffers and dropped buffers, with no logic.
 */
package app.core;

/** Running decoder totals; writers update them while holding this object's lock. */
public class DecodeCounters {
    public int decoderInits;
    public int renderedBuffers;
    public int droppedBuffers;
}
