/*
 * Maps a finished SimpleTask to a value; may throw IOException.
 */
package tasks;

/** Continues a finished task into a value. */
public interface Continuation {
    Object then(SimpleTask task) throws java.io.IOException;
}
