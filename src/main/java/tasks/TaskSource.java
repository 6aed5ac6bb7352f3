/*
 * Adds a non-throwing failure path: trySetError returns false if already complete.
 */
package tasks;

// A CompletionSource too: DispatchRunnable 27 completes the source StartupTask makes.
public class TaskSource extends CompletionSource {
    public boolean trySetError(Exception e) {
        return task.trySet(null, e);
    }
}
