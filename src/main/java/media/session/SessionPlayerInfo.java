package media.session;

/** Player info: position c and available commands B. */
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
