/*
 * Turns a track group and an int array into an ImmutableListBase.
 */
package trackselection;

public interface RendererTrackFactory {
    lists.ImmutableListBase createTracks(int i, mediacommon.TrackGroup group, int[] trackValues);
}
