/*
 * Holds one platform AudioTrack as a single passable object.
 */
package audio;

import android.media.AudioTrack;

public class TrackWrapper {
    public final AudioTrack audioTrack;

    public TrackWrapper(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}
