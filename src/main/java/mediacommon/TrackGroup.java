/*
 * Wraps an array of formats, and length records the array's size at construction.
 */
package mediacommon;

import model.MediaFormat;

/** A group of length tracks with formats. */
public class TrackGroup {
    public final int length;
    public final MediaFormat[] formats;

    public TrackGroup(MediaFormat... formats) {
        length = formats.length;
        this.formats = formats;
    }
}
