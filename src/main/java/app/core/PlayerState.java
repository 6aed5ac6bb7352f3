/*
 * Wraps one PlayerStats, which is set at construction and never replaced.
 */
package app.core;

/** A player state; stats.availableCommands holds its available commands. */
public class PlayerState {
    public final media.playback.PlayerStats stats;

    public PlayerState(media.playback.PlayerStats stats) {
        this.stats = stats;
    }
}
