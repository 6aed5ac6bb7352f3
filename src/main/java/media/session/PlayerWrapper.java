/*
 * Links a session-side player to the one PlayerInfoHolder passed at construction.
 */
package media.session;

/** The session side of a player: playerInfoHolder holds its current player info. */
public class PlayerWrapper {
    public final PlayerInfoHolder playerInfoHolder;

    public PlayerWrapper(PlayerInfoHolder playerInfoHolder) {
        this.playerInfoHolder = playerInfoHolder;
    }
}
