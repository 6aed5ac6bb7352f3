/*
 * Keeps a reference to one PlayerCore and nothing else.
 */
package app.core;

public class PlayerListener {
    public final PlayerCore player;

    public PlayerListener(PlayerCore player) {
        this.player = player;
    }
}
