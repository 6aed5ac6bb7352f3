/*
 * Links an output track's callback back to the AudioSinkImpl that owns the track.
 */
package audio;

/** The sink's callback for one output track; the sink reports only through its active one. */
public class TrackCallback {
    public final AudioSinkImpl sink;

    public TrackCallback(AudioSinkImpl sink) {
        this.sink = sink;
    }
}
