/*
 * Checks that a MediaItemsLoader puts a fetched item list, a start index and a position onto a
 * SessionPlayer through three entry points: runInSession (whose result is a Future), runWithPlayer
 * and runWithBinder. One player and one session are shared by every step, so each later assertion
 * depends on the state the earlier calls left behind.
 */
package media.playback;

import static org.junit.Assert.*;
import android.os.Bundle;
import java.util.*;
import java.util.concurrent.*;
import mediacommon.BundleListFetcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sessionimpl.*;

@RunWith(RobolectricTestRunner.class)
public class MediaItemsSessionTest {
    @Test // J35
    public void runInSessionPlayerAndBinder() throws Exception {
        SessionPlayer player = new SessionPlayer();
        SessionImpl session = new SessionImpl(player);
        DownloadItem caller = new DownloadItem(3);
        Bundle a = new Bundle();
        a.putString("mediaId", "a");
        BundleListFetcher two = new BundleListFetcher(Arrays.asList(a, a));
        // The same bundle given twice yields two items, and the player must end up holding exactly
        // this list at index 1 and position 500.
        List<?> items = (List<?>) ((Future<?>) new MediaItemsLoader(1, 500, two).runInSession(session, caller, 0)).get();
        assertTrue(items.size() == 2 && items == player.items);
        assertEquals(500, player.getCurrentPositionMs());
        // -1: the player's current item and position stay.
        ((Future<?>) new MediaItemsLoader(-1, 9, two).runInSession(session, caller, 0)).get();
        assertEquals(1, player.getCurrentItemIndex());
        assertEquals(500, player.getCurrentPositionMs());
        try {
            ((Future<?>) new MediaItemsLoader(0, 0, new BundleListFetcher(Arrays.asList(a, null)))
                    .runInSession(session, caller, 0)).get();
            fail();
        } catch (ExecutionException e) {
            // A null bundle in the fetched list shows up as the Future's cause when get() is
            // called, not as an exception from runInSession itself.
            assertTrue(e.getCause() instanceof NullPointerException);
        }

        new MediaItemsLoader(5, 300, new ControllerHelper()).runWithPlayer(player, caller);
        assertEquals(1, player.getCurrentItemIndex()); // clamped to the last item
        // The binder path at index 0 and position 25 replaces both the index and the position that
        // the clamped load left.
        new MediaItemsLoader(0, 25, new ControllerInfo("cb")).runWithBinder(new SessionBinder(session), 7);
        assertEquals(0, player.getCurrentItemIndex());
        assertEquals(25, player.getCurrentPositionMs());
    }
}
