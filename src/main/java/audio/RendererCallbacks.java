/*
 * Holds the PlayerListener that renderer callbacks report to, fixed at construction.
 */
package audio;

import app.core.PlayerListener;

public class RendererCallbacks {
    public final PlayerListener listener;

    public RendererCallbacks(PlayerListener listener) {
        this.listener = listener;
    }
}
