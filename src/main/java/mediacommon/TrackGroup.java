package mediacommon;

import model.MediaFormat;

/** A group of a_3 tracks with formats b. */
public class TrackGroup {
    public final int length;
    public final MediaFormat[] formats;

    public TrackGroup(MediaFormat... formats) {
        length = formats.length;
        this.formats = formats;
    }
}
