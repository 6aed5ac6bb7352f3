/*
 * Pairs a task monitor with locked state, both exposed as plain Objects.
 */
package work;

public class GuardedTask {
    public final Object monitor;
    public final Object state;

    public GuardedTask(TaskMonitor monitor, LockedState state) {
        this.monitor = monitor;
        this.state = state;
    }
}
