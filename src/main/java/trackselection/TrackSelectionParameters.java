package trackselection;

/** Track selection parameters shared by every RendererTrack of a selection. */
public class TrackSelectionParameters {
}
