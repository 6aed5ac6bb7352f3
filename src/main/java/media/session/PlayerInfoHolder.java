/*
 * Holds a replaceable player info reference typed as Object, plus a static check for position
 * updates.
 */
package media.session;

/** Holds the current player info (playerInfo, a SessionPlayerInfo) of a session's player. */
public class PlayerInfoHolder {
    public Object playerInfo;

    public PlayerInfoHolder(Object playerInfo) {
        this.playerInfo = playerInfo;
    }

    /** A position update is accepted only for the item the current info is about. */
    public static boolean acceptsPositionUpdate(SessionPositionInfo update, SessionPositionInfo current) {
        // Only the index is compared: an update for item 3 passes while the current info is at
        // item 3, whatever its position.
        return update.mediaItemIndex == current.mediaItemIndex;
    }
}
