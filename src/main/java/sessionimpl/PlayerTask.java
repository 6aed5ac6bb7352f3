/*
 * A task run with the session's player and the calling controller.
 */
package sessionimpl;

public interface PlayerTask {
    void runWithPlayer(SessionPlayer player, DownloadItem caller);
}
