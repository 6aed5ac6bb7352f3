/*
 * A plain mutable holder for everything a controller learns on connecting; every field is public
 * and stays null or zero until set.
 */
package media.session;

import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Bundle;

/** The connection result a session sends to a controller. */
public class ConnectionResult {
    public int libraryVersion;          // library version
    public int interfaceVersion;          // interface version
    public RemoteSessionBinder sessionBinder;          // session binder
    public PendingIntent sessionActivity; // session activity
    public lists.ImmutableList sessionCommands;      // available session commands (SessionCommand)
    public mediacommon.PlayerCommands playerCommandsFromSession;       // player commands from the session
    public mediacommon.PlayerCommands playerCommandsFromPlayer;       // player commands from the player
    public Bundle tokenExtras;       // token extras
    public Bundle connectionHints;       // connection hints
    public SessionPlayerInfo playerInfo;         // player info
    public lists.ImmutableList customLayout;      // custom layout (CommandButton)
    public lists.ImmutableList mediaButtonPreferences;      // media button preferences (CommandButton)
    /**
     * The platform MediaSession's token, carried alongside the library's own binder.
     */
    public MediaSession.Token platformToken;
    public lists.ImmutableList mediaItemCommandButtons;      // command buttons for media items (CommandButton)
    public String sessionId;       // session id
}
