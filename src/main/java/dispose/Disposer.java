/*
 * Releases whatever resource the implementation holds.
 */
package dispose;

public interface Disposer {
    void dispose();
}
