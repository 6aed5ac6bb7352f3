/*
 * Holds the AudioSinkImpl that an event belongs to.
 */
package audio;

public class SinkEvent {
    public final AudioSinkImpl sink;

    public SinkEvent(AudioSinkImpl sink) {
        this.sink = sink;
    }
}
