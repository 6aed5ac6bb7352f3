/*
 * A plain mutable pair of counter deltas with no behaviour of its own.
 */
package app.core;

/** Totals added to a media.playback.PlayerStats by DispatchingCallback kind 5. */
public class CounterTotals {
    public int secondCounterDelta;
    public int firstCounterDelta;
}
