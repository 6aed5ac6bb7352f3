/*
 * Builds a TaskResult that is already failed with e.
 */
package taskutil;

import tasks.TaskResult;

public final class TaskFactory {
    public static TaskResult failed(Exception e) {
        TaskResult task = new TaskResult();
        task.setException(e);
        return task;
    }
}
