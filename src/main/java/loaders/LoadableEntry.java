/*
 * An empty class with no state or behaviour of its own.
 */
package loaders;

public class LoadableEntry {
}
