package trackselection;

/** Track selection parameters shared by every trackselection.RendererTrack of a selection. */
public class TrackSelectionParameters {
}
