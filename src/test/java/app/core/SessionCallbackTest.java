/*
 * Tests DispatchingCallback kinds applied to a MediaControllerImpl and invoked on a player
 * listener. A ConnectionResult is applied once, deriving available commands and media button
 * preferences from it. Later position infos apply only when their event time is newer. The second
 * test checks the remaining invoke kinds, the counter delta, track creation and accumulation in a
 * builder.
 */
package app.core;

import static org.junit.Assert.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import media.session.CommandButton;
import media.session.ConnectionResult;
import media.session.ControllerFacade;
import media.session.MediaControllerImpl;
import media.session.PlayerInfoHolder;
import media.session.PlayerWrapper;
import media.session.RemoteSessionBinder;
import media.session.SessionCommand;
import media.session.SessionPlayerInfo;
import media.session.SessionPositionInfo;
import media.session.SessionToken;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SessionCallbackTest {
    static lists.ImmutableList list(Object... items) {
        // Copies the items through an identity transform into an ImmutableList.
        return lists.ImmutableLists.transformedCopy(Arrays.asList(items), o -> o);
    }

    static ConnectionResult config(long eventTime) {
        ConnectionResult c = new ConnectionResult();
        c.interfaceVersion = 2;
        c.sessionBinder = new RemoteSessionBinder();
        SessionCommand like = new SessionCommand(0, "like");
        c.sessionCommands = list(like);
        // Available player commands are the intersection of these two sets: {1,2,3} and {2,3,4}
        // give {2,3}.
        c.playerCommandsFromSession = new mediacommon.PlayerCommands(1, 2, 3);
        c.playerCommandsFromPlayer = new mediacommon.PlayerCommands(2, 3, 4);
        // This event time decides whether later position updates replace this one.
        c.playerInfo = new SessionPlayerInfo(new SessionPositionInfo(0, 1000, eventTime), null);
        // An available session command, an available and a missing player command.
        c.customLayout = list(new CommandButton(like, 0), new CommandButton(null, 2), new CommandButton(null, 1));
        c.mediaButtonPreferences = list();
        c.mediaItemCommandButtons = list(new CommandButton(like, 0));
        return c;
    }

    static MediaControllerImpl controller(ControllerFacade stub) {
        // The stub facade records connect and release calls so the tests can check them.
        return new MediaControllerImpl(RuntimeEnvironment.getApplication(), new SessionToken(10, 1, 3, "p", null, null, null, "s"), stub);
    }

    @Test // J33
    public void connectionAppliedOnceThenOnlyNewerPlaybackInfo() {
        ControllerFacade stub = new ControllerFacade();
        MediaControllerImpl c = controller(stub);
        ConnectionResult first = config(100);
        new DispatchingCallback(28, first).applyTo(c);
        assertTrue(stub.connected && c.sessionBinder == first.sessionBinder);
        // 2 and 3 are present in both command sets; 1 and 4 each appear in only one.
        assertTrue(c.availablePlayerCommands.contains(2) && c.availablePlayerCommands.contains(3) && !c.availablePlayerCommands.contains(1) && !c.availablePlayerCommands.contains(4));
        // Of the three custom layout buttons, the one needing player command 1 is dropped, leaving
        // 2.
        assertEquals(2, c.resolvedMediaButtonPreferences.size());

        // Event time 200 is newer than the connection's 100, so position 2000 is applied.
        new DispatchingCallback(29, new SessionPositionInfo(0, 2000, 200)).applyTo(c);
        new DispatchingCallback(29, new SessionPositionInfo(0, 3000, 200)).applyTo(c); // equal: ignored
        assertEquals(2000, c.playerInfo.positionInfo.positionMs);

        new DispatchingCallback(28, config(500)).applyTo(c); // only logged; release() releases
        assertTrue(c.sessionBinder == first.sessionBinder && stub.released);
    }

    @Test // J34
    public void invokeKindsCreateTracksAndAccept() {
        List<Object> got = new ArrayList<>();
        events.PlayerChangeListener listener = new events.PlayerChangeListener() {
            public void onPlayerEventPayload(events.PlayerEventPayload v) { got.add(v); }
            public void onAvailableCommandsChanged(mediacommon.PlayerCommands v) { got.add(v); }
            public void onPlayerChangePayload(events.PlayerChangePayload v) { got.add(v); }
            public void onListChanged(List v) { got.add(v); }
            public void onVideoSizeChanged(model.VideoSize v) { got.add(v); }
        };
        events.PlayerEventPayload w = new events.PlayerEventPayload();
        media.playback.PlayerStats stats = new media.playback.PlayerStats();
        stats.availableCommands = new mediacommon.PlayerCommands(1);
        events.PlayerChangePayload n = new events.PlayerChangePayload();
        List<Object> l = List.of(1);
        mediacommon.PlayerCommands cmds = new mediacommon.PlayerCommands(7);
        // Kinds 0 to 4 call one listener method each: the payload itself, the commands from
        // PlayerState's stats, the change payload, the list, and the commands from the wrapper's
        // player info.
        new DispatchingCallback(0, w).invoke(listener);
        new DispatchingCallback(1, new PlayerState(stats)).invoke(listener);
        new DispatchingCallback(2, n).invoke(listener);
        new DispatchingCallback(3, l).invoke(listener);
        new DispatchingCallback(4, new PlayerWrapper(new PlayerInfoHolder(new SessionPlayerInfo(null, cmds)))).invoke(listener);
        assertEquals(List.of(w, stats.availableCommands, n, l, cmds), got);
        CounterTotals totals = new CounterTotals();
        totals.firstCounterDelta = 3;
        // The constructor taking a null StatsSnapshot carries a totals delta; on fresh stats, a
        // delta of 3 leaves firstCounter at 3.
        new DispatchingCallback((media.playback.StatsSnapshot) null, totals).invoke(stats);
        assertEquals(3, stats.firstCounter);

        mediacommon.TrackGroup group = new mediacommon.TrackGroup(new model.MediaFormat(new model.FormatBuilder()), new model.MediaFormat(new model.FormatBuilder()));
        // Support levels are taken per track from the array, so track 1 gets 3.
        lists.ImmutableListBase tracks = new DispatchingCallback(6, new trackselection.TrackSelectionParameters()).createTracks(1, group, new int[] {4, 3});
        assertEquals(3, ((trackselection.RendererTrack) tracks.get(1)).support);
        lists.ImmutableListBuilder builder = lists.ImmutableList.newBuilder();
        // Kind 7 adds the accepted item to the builder.
        new DispatchingCallback(7, builder).accept(new common.CollectedItem());
        assertEquals(1, builder.build().size());
    }
}
