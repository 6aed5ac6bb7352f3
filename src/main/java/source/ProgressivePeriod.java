/*
 * Records what a progressive period knows about its duration, updated from an extractor's seek
 * index.
 */
package source;

import extract.SeekIndex;

public class ProgressivePeriod {
    public boolean lengthKnown;
    public SeekIndex seekIndex;
    public long durationUs = SeekIndex.TIME_UNSET;
    public boolean live;

    /** Takes the extractor's seek index: its duration, and live when neither length nor duration is known. */
    public void applySeekIndex(SeekIndex index) {
        seekIndex = index;
        durationUs = index.durationUs;
        // With lengthKnown false and an unset duration, live becomes true; a known length or a set
        // duration makes it false.
        live = !lengthKnown && index.durationUs == SeekIndex.TIME_UNSET;
    }
}
