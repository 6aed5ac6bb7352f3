/*
 * Stores the connection state a controller receives from a session and derives what it may show.
 * intersectPlayerCommands narrows commands to those both sides allow, and the two resolve methods
 * filter buttons through available. isConnected holds only while a session binder is set and the
 * facade is not released, and the death recipient releases the facade when it is notified.
 */
package media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** A media controller's connection to a session; DispatchingCallback kind 28 fills it in. */
public class MediaControllerImpl {
    public final ControllerFacade facade;
    public final Context context;
    public final SessionToken token;
    // The session died: the controller is released.
    public final IBinder.DeathRecipient deathRecipient;
    // Sequence numbers of commands sent and not yet answered.
    public final Set<Integer> pendingCommandSequenceNumbers = new HashSet<>();
    public RemoteSessionBinder sessionBinder;
    public MediaController platformController;
    public Bundle connectionHints;
    public SessionToken connectedToken;
    public SessionPlayerInfo playerInfo;
    public PendingIntent sessionActivity;
    public lists.ImmutableList customLayout;
    public lists.ImmutableList mediaButtonPreferences;
    public lists.ImmutableList resolvedMediaButtonPreferences;
    public lists.ImmutableList resolvedCustomLayout;
    public lists.ImmutableList sessionCommands;
    public mediacommon.PlayerCommands playerCommandsFromSession;
    public mediacommon.PlayerCommands playerCommandsFromPlayer;
    public mediacommon.PlayerCommands availablePlayerCommands;

    public MediaControllerImpl(Context context, SessionToken token, ControllerFacade facade) {
        this.context = context;
        this.token = token;
        this.facade = facade;
        // Bound to this facade at construction; a binder death notice simply calls its release.
        this.deathRecipient = facade::release;
    }

    public boolean isConnected() {
        // A released facade counts as disconnected even while a binder is still stored.
        return sessionBinder != null && !facade.released;
    }

    /** Commands usable by this controller: those (codes below 64) both the session and its player allow. */
    public mediacommon.PlayerCommands intersectPlayerCommands(mediacommon.PlayerCommands fromSession, mediacommon.PlayerCommands fromPlayer) {
        if (fromSession == null || fromPlayer == null) {
            // With one side missing, the other is used as is; if both are null, the result is
            // null.
            return fromSession == null ? fromPlayer : fromSession;
        }
        int[] both = new int[64];
        int count = 0;
        // Example: session {1, 2, 5} and player {2, 5, 9} give [2, 5], in ascending order; codes
        // of 64 and above are dropped.
        for (int command = 0; command < 64; command++) {
            if (fromSession.contains(command) && fromPlayer.contains(command)) {
                both[count++] = command;
            }
        }
        return new mediacommon.PlayerCommands(Arrays.copyOf(both, count));
    }

    /** The buttons to show: the preferences, or the custom layout when there are none, if available. */
    public static lists.ImmutableList resolveMediaButtonPreferences(lists.ImmutableList preferences, lists.ImmutableList layout, lists.ImmutableList sessionCommands, mediacommon.PlayerCommands playerCommands,
            Bundle hints) {
        // An empty preferences list falls back to the layout; either way, only available buttons
        // remain.
        return available(preferences.isEmpty() ? layout : preferences, sessionCommands, playerCommands);
    }

    /** Sessions before interface version 3 send no preferences: their available layout is used. */
    public static lists.ImmutableList resolveCustomLayout(lists.ImmutableList resolved, lists.ImmutableList layout, Bundle hints, lists.ImmutableList sessionCommands,
            mediacommon.PlayerCommands playerCommands, int interfaceVersion) {
        // From version 3 on, the already resolved list is returned unchanged.
        return interfaceVersion >= 3 ? resolved : available(layout, sessionCommands, playerCommands);
    }

    static lists.ImmutableList available(lists.ImmutableList buttons, lists.ImmutableList sessionCommands, mediacommon.PlayerCommands playerCommands) {
        lists.ImmutableListBuilder out = lists.ImmutableList.newBuilder();
        for (Object o : buttons) {
            CommandButton button = (CommandButton) o;
            // Session-command buttons match by SessionCommand.equals on code and action; player
            // buttons need a non-null playerCommands that contains their code.
            if (button.sessionCommand != null ? sessionCommands.contains(button.sessionCommand)
                    : playerCommands != null && playerCommands.contains(button.playerCommand)) {
                out.add(button);
            }
        }
        return out.build();
    }
}
