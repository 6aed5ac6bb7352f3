/*
 * An immutable pair; copyWithPositionInfo builds a new instance with the given position and the
 * same command set, leaving this one unchanged.
 */
package media.session;

/** Player info: positionInfo and availableCommands. */
public class SessionPlayerInfo {
    public final SessionPositionInfo positionInfo;
    public final mediacommon.PlayerCommands availableCommands;

    public SessionPlayerInfo(SessionPositionInfo positionInfo, mediacommon.PlayerCommands availableCommands) {
        this.positionInfo = positionInfo;
        this.availableCommands = availableCommands;
    }

    public SessionPlayerInfo copyWithPositionInfo(SessionPositionInfo position) {
        return new SessionPlayerInfo(position, availableCommands);
    }
}
