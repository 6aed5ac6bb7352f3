/*
 * Holds a single Callback, an interface with one no-argument onReleased method.
 */
package mediasource;

public class PendingRelease {
    public final Callback callback;

    public PendingRelease(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onReleased();
    }
}
