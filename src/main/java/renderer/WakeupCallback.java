/*
 * A single-method callback interface with no arguments and no result.
 */
package renderer;

public interface WakeupCallback {
    void onWakeup();
}
