/*
 * Wraps one track group reference, held as an untyped Object.
 */
package mediacommon;

public class TrackGroupInfo {
    public final Object trackGroup;

    public TrackGroupInfo(Object trackGroup) {
        this.trackGroup = trackGroup;
    }
}
