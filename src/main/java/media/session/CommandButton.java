/*
 * A button bound either to a session command or, when that is null, to a player command code;
 * MediaControllerImpl.available checks whichever one is in use.
 */
package media.session;

/** A command button: its sessionCommand, or (when sessionCommand is null) the playerCommand. */
public class CommandButton {
    public final SessionCommand sessionCommand;
    public final int playerCommand;

    public CommandButton(SessionCommand sessionCommand, int playerCommand) {
        this.sessionCommand = sessionCommand;
        this.playerCommand = playerCommand;
    }
}
