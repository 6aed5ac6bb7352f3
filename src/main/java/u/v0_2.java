package u;

import java.util.BitSet;

/** A set of player commands. */
public class v0_2 {
    private final BitSet b = new BitSet();

    public v0_2(int... commands) {
        for (int command : commands) {
            b.set(command);
        }
    }

    public boolean a(int command) {
        return b.get(command);
    }
}
