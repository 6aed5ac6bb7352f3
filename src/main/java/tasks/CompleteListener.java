/*
 * Single-method callback receiving the SimpleTask that finished.
 */
package tasks;

/** Called when a task completes. */
public interface CompleteListener {
    void onComplete(SimpleTask task);
}
