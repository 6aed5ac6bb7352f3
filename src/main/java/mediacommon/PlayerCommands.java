/*
 * Stores a set of integer command codes in a BitSet and answers membership queries.
 */
package mediacommon;

import java.util.BitSet;

/** A set of player commands. */
public class PlayerCommands {
    private final BitSet commandBits = new BitSet();

    public PlayerCommands(int... commands) {
        for (int command : commands) {
            // Duplicate codes are harmless, but a negative code makes BitSet.set throw
            // IndexOutOfBoundsException.
            commandBits.set(command);
        }
    }

    public boolean contains(int command) {
        return commandBits.get(command);
    }
}
