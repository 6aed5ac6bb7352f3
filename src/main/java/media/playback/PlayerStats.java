/*
 * A plain mutable holder whose fields stay null or zero until callers set them.
 */
package media.playback;

/** Mutable player stats: format, availableCommands and counters firstCounter, secondCounter. */
public class PlayerStats {
    public common.TaggedPair format;
    public mediacommon.PlayerCommands availableCommands;
    public long firstCounter;
    public long secondCounter;
}
