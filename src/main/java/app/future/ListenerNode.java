/*
 * A node of a singly linked listener stack pairing a listener with its executor. next is set
 * before the node is published by compare-and-set. TOMBSTONE has a null task and executor.
 */
package app.future;

import java.util.concurrent.Executor;

/**
 * One entry of a future's listener stack; TOMBSTONE marks a stack already taken by complete.
 */
public final class ListenerNode {
    public static final ListenerNode TOMBSTONE = new ListenerNode(null, null);
    public final Runnable task;
    public final Executor executor;
    public ListenerNode next;

    public ListenerNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
