/*
 * Turns a requested item index into one that fits the player's item list.
 */
package sessionimpl;

public class ControllerHelper {
    /** -1 is the current item; other indexes are clamped to the player's items. */
    public int resolveIndex(DownloadItem caller, SessionPlayer player, int index) {
        if (index == -1) {
            return player.getCurrentItemIndex();
        }
        // With 5 items, index 9 becomes 4 and index -3 becomes 0. With no items, min gives -1 and
        // max raises it to 0.
        return Math.max(0, Math.min(index, player.items.size() - 1));
    }
}
