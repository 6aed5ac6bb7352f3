package media.playback;

/** A stats snapshot handed along with totals; nothing reads it. */
public class StatsSnapshot {
}
