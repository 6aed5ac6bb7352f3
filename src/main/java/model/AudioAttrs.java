/*
 * Holds one immutable usage value for audio attributes.
 */
package model;

public class AudioAttrs {
    /** AudioAttributes usage; 1 is media. */
    public final int usage;

    public AudioAttrs(int usage) {
        this.usage = usage;
    }
}
