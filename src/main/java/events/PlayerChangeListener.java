/*
 * One method for each kind of change: two payload types, the available commands, a list and the
 * video size. Implementers must provide all five.
 */
package events;

import java.util.List;
import mediacommon.PlayerCommands;
import model.VideoSize;

/** Receives player changes. */
public interface PlayerChangeListener {
    void onPlayerEventPayload(PlayerEventPayload value);

    void onAvailableCommandsChanged(PlayerCommands commands);

    void onPlayerChangePayload(PlayerChangePayload value);

    void onListChanged(List list);

    void onVideoSizeChanged(VideoSize size);
}
