/*
 * A functional interface whose fetch method may throw any exception.
 */
package routing;

/** A value fetched on the calling thread (blocking). */
public interface BlockingSource {
    Object fetch() throws Exception;
}
