package media.session;

/** A command button: its session command a_3, or (when a_3 is null) the player command b. */
public class CommandButton {
    public final SessionCommand sessionCommand;
    public final int playerCommand;

    public CommandButton(SessionCommand sessionCommand, int playerCommand) {
        this.sessionCommand = sessionCommand;
        this.playerCommand = playerCommand;
    }
}
