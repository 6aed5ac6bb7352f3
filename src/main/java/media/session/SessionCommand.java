/*
 * A value type: two commands are equal when both code and custom action match, with two null
 * actions counting as equal, and hashCode uses the same two fields so it agrees with equals.
 */
package media.session;

import java.util.Objects;

/** A session command: commandCode, where 0 means a custom command named by its customAction. */
public class SessionCommand {
    public final int commandCode;
    public final String customAction;

    public SessionCommand(int commandCode, String customAction) {
        this.commandCode = commandCode;
        this.customAction = customAction;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SessionCommand && ((SessionCommand) o).commandCode == commandCode && Objects.equals(((SessionCommand) o).customAction, customAction);
    }

    @Override
    public int hashCode() {
        // Example: (0, "like") and (0, "like") are equal and share a hash, while (0, "skip")
        // differs.
        return commandCode * 31 + Objects.hashCode(customAction);
    }
}
