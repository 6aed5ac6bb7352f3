package media.playback;

/** Mutable player stats: format p, available commands P and counters y, z. */
public class PlayerStats {
    public common.TaggedPair format;
    public mediacommon.PlayerCommands availableCommands;
    public long firstCounter;
    public long secondCounter;
}
