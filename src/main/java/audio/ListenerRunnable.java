/*
 * Carries one audio event's data. The underrun constructor fixes kind 0 and leaves error null. The
 * error constructor zeroes the buffer fields and takes its kind from the caller, so a listener
 * tells the two apart by kind or by whether error is null.
 */
package audio;

/**
 * One audio event, an underrun (kind 0) or a sink error (the kind its caller gives); run hands it
 * to the dispatcher's listener.
 */
public class ListenerRunnable implements Runnable {
    public final AudioEventDispatcher dispatcher;
    public final int kind;
    public final int bufferSize;
    public final long bufferSizeMs;
    public final long elapsedSinceLastFeedMs;
    public final AudioSinkError error;

    public ListenerRunnable(AudioEventDispatcher dispatcher, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        this.dispatcher = dispatcher;
        this.kind = 0;
        this.bufferSize = bufferSize;
        this.bufferSizeMs = bufferSizeMs;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
        this.error = null;
    }

    public ListenerRunnable(AudioEventDispatcher dispatcher, AudioSinkError error, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
        this.bufferSize = 0;
        this.bufferSizeMs = 0;
        this.elapsedSinceLastFeedMs = 0;
        this.error = error;
    }

    @Override
    public void run() {
        // The listener is read at run time; with no listener the event is dropped.
        if (dispatcher.listener != null) {
            // Passes this runnable itself, so the listener reads the event's fields from it.
            dispatcher.listener.accept(this);
        }
    }
}
