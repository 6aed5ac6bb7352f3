/*
 * prepare() must run while synchronized on lock, checked by Thread.holdsLock, before generation
 * advances.
 */
package work;

import base.Checks;

/** State changed only under its lock; prepare() readies it for the next step. */
public class LockedState {
    public final Object lock = new Object();
    public int generation;

    public void prepare() {
        Checks.checkState(Thread.holdsLock(lock));
        generation++;
    }
}
