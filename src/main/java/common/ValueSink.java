/*
 * A consumer of one untyped value per call.
 */
package common;

public interface ValueSink {
    void accept(Object value);
}
