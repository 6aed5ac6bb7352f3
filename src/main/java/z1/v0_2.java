package z1;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** A media controller's connection to a session; DispatchingCallback kind 28 fills it in. */
public class v0_2 {
    public final z_2 a_3;
    public final Context d;
    public final l4_2 e;
    // The session died: the controller is released.
    public final IBinder.DeathRecipient g;
    // Sequence numbers of commands sent and not yet answered.
    public final Set<Integer> k = new HashSet<>();
    public q_2 D;
    public MediaController E;
    public Bundle I;
    public l4_2 n;
    public z3_2 q;
    public PendingIntent r;
    public s3.m0_2 s;
    public s3.m0_2 t;
    public s3.m0_2 u_3;
    public s3.m0_2 v;
    public s3.m0_2 w;
    public u.v0_2 x_3;
    public u.v0_2 y;
    public u.v0_2 z;

    public v0_2(Context d, l4_2 e, z_2 a_3) {
        this.d = d;
        this.e = e;
        this.a_3 = a_3;
        this.g = a_3::a;
    }

    public boolean M0() {
        return D != null && !a_3.released;
    }

    /** Commands usable by this controller: those (codes below 64) both the session and its player allow. */
    public u.v0_2 T0(u.v0_2 fromSession, u.v0_2 fromPlayer) {
        if (fromSession == null || fromPlayer == null) {
            return fromSession == null ? fromPlayer : fromSession;
        }
        int[] both = new int[64];
        int count = 0;
        for (int command = 0; command < 64; command++) {
            if (fromSession.a(command) && fromPlayer.a(command)) {
                both[count++] = command;
            }
        }
        return new u.v0_2(Arrays.copyOf(both, count));
    }

    /** The buttons to show: the preferences, or the custom layout when there are none, if available. */
    public static s3.m0_2 r1(s3.m0_2 preferences, s3.m0_2 layout, s3.m0_2 sessionCommands, u.v0_2 playerCommands,
            Bundle hints) {
        return available(preferences.isEmpty() ? layout : preferences, sessionCommands, playerCommands);
    }

    /** Sessions before interface version 3 send no preferences: their available layout is used. */
    public static s3.m0_2 q1(s3.m0_2 resolved, s3.m0_2 layout, Bundle hints, s3.m0_2 sessionCommands,
            u.v0_2 playerCommands, int interfaceVersion) {
        return interfaceVersion >= 3 ? resolved : available(layout, sessionCommands, playerCommands);
    }

    static s3.m0_2 available(s3.m0_2 buttons, s3.m0_2 sessionCommands, u.v0_2 playerCommands) {
        s3.j0_2 out = s3.m0_2.i();
        for (Object o : buttons) {
            d_2 button = (d_2) o;
            if (button.a_3 != null ? sessionCommands.contains(button.a_3)
                    : playerCommands != null && playerCommands.a(button.b)) {
                out.c(button);
            }
        }
        return out.f();
    }
}
