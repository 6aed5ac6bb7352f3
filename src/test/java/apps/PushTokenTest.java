package apps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import app.shell.StartupTask;
import chat.misinegor.musicwave.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private MainActivity activity;
    private SharedPreferences registered;

    @Before
    public void setUp() throws Exception {
        synchronized (AppRegistry.lock) {
            AppRegistry.instances.clear();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        registered = activity.getSharedPreferences("push", 0);
        settle();
    }

    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseMessaging.getInstance(AppRegistry.getDefault()).g.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String requestAgain() throws Exception {
        registered.edit().clear().commit();
        new StartupTask(activity, 0).run();
        settle();
        return registered.getString("token", null);
    }

    @Test // J16
    public void startRegistersTokenKeptAcrossRequests() throws Exception {
        String token = registered.getString("token", null);
        assertNotNull(token);
        assertEquals(token, requestAgain());
    }

    @Test // J16: disabled API fails the task; no registered app requests nothing
    public void disabledApiOrNoAppRegistersNothing() throws Exception {
        FirebaseMessaging.getInstance(AppRegistry.getDefault()).d.disabled = true;
        assertNull(requestAgain());
        AppRegistry app = AppRegistry.getDefault();
        synchronized (AppRegistry.lock) {
            AppRegistry.instances.clear();
        }
        registered.edit().clear().commit();
        new StartupTask(activity, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseMessaging.getInstance(app).g.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(registered.getString("token", null));
    }
}
