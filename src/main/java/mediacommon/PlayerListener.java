/*
 * A callback interface that receives a PlaybackError in both of its methods.
 */
package mediacommon;

public interface PlayerListener {
    void onError(PlaybackError error);

    void onErrorChanged(PlaybackError error);
}
