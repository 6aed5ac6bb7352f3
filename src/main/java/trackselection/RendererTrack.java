/*
 * Immutable record of one track: renderer index, group, index within the group, shared parameters
 * and a support value.
 */
package trackselection;

/** One track of a group as a renderer sees it. */
public class RendererTrack {
    public final int rendererIndex;
    public final mediacommon.TrackGroup group;
    public final int trackIndex;
    public final TrackSelectionParameters parameters;
    /**
     * Stored as passed in; this class never interprets it.
     */
    public final int support;

    public RendererTrack(int rendererIndex, mediacommon.TrackGroup group, int trackIndex, TrackSelectionParameters parameters, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
    }
}
