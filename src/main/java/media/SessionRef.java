/*
 * Gives notification code access to one fixed MediaPlayerClient.
 */
package media;

// The playback session a notification is shown for.
public class SessionRef {
    public final MediaPlayerClient player;

    public SessionRef(MediaPlayerClient player) {
        this.player = player;
    }
}
