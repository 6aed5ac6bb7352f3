/*
 * Checks push token registration started by MainActivity and by StartupTask kind 0, using the
 * token saved in the "push" preferences as the visible result. Each test first clears AppRegistry
 * under its lock so apps from earlier tests do not carry over, and settle drains the main looper,
 * the token executor and the looper again, in that order, before preferences are read.
 */
package apps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import app.shell.StartupTask;
import chat.misinegor.musicwave.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private MainActivity activity;
    private SharedPreferences registered;
    private FirebaseMessaging messaging;

    @Before
    public void setUp() throws Exception {
        synchronized (AppRegistry.lock) {
            AppRegistry.instances.clear();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        registered = activity.getSharedPreferences("push", 0);
        messaging = FirebaseMessaging.getInstance(AppRegistry.getDefault());
        settle();
    }

    /**
     * The empty task submitted to the token executor is awaited between two looper idles, so
     * callbacks posted back to the main thread by token work get run by the second idle.
     */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        messaging.tokenExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String requestAgain() throws Exception {
        // Clearing the preferences first means any token read afterwards was written by this
        // request.
        registered.edit().clear().commit();
        new StartupTask(activity, 0).run();
        settle();
        return registered.getString("token", null);
    }

    @Test // J16
    public void startRegistersTokenKeptAcrossRequests() throws Exception {
        String token = registered.getString("token", null);
        assertNotNull(token);
        // A second request yields the same token as the one stored at startup.
        assertEquals(token, requestAgain());
    }

    @Test // J16: disabled API fails the task; no registered app requests nothing
    public void disabledApiOrNoAppRegistersNothing() throws Exception {
        // With the API switch off, the request fails and nothing is stored.
        messaging.apiSwitch.disabled = true;
        assertNull(requestAgain());
        messaging.apiSwitch.disabled = false;
        synchronized (AppRegistry.lock) {
            AppRegistry.instances.clear();
        }
        assertNull(requestAgain());
    }
}
