/*
 * Completes its TaskResult once; a second setResult throws IllegalStateException instead of
 * overwriting.
 */
package tasks;

public class CompletionSource {
    public final TaskResult task = new TaskResult();

    public void setResult(Object result) {
        if (!task.trySet(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
