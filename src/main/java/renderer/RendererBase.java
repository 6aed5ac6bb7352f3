/*
 * Pairs a lock object with a capabilities listener that is read and written while holding that
 * lock.
 */
package renderer;

import trackselection.CapabilitiesListener;

public class RendererBase {
    public final Object lock = new Object();
    /** Guarded by lock. */
    public CapabilitiesListener capabilitiesListener;
}
