package a3;

import update.UpdateController;

/**
 * Two roles (see the callers): an upload request (g its URL, h_3 its API key or null, i its
 * i2.i_2 payload) and a receiver of rescheduled configurations (g its UpdateController).
 */
public final class d_2 {
    public final Object g;
    public final Object h_3;
    public final Object i;

    public d_2(Object g, Object h_3, Object i) {
        this.g = g;
        this.h_3 = h_3;
        this.i = i;
    }

    /** Schedules an upload of configuration's events. */
    public void G(j2.i_2 configuration, int attempt, boolean force) {
        ((UpdateController) g).scheduleRetry(configuration, attempt, force);
    }
}
