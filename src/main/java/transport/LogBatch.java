/*
 * Wraps the list of events to send; it holds no encoding logic.
 */
package transport;

import java.util.List;

/** A batch of events to upload; the encoder configuration says how it is written. */
public final class LogBatch {
    public final List<?> events;

    public LogBatch(List<?> events) {
        this.events = events;
    }
}
