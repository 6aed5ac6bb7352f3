package z1;

import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Bundle;

/** The connection result a session sends to a controller. */
public class k_2 {
    public int a;          // library version
    public int b;          // interface version
    public q_2 c;          // session binder
    public PendingIntent d; // session activity
    public s3.m0_2 e;      // available session commands (f4_2)
    public u.v0_2 f;       // player commands from the session
    public u.v0_2 g;       // player commands from the player
    public Bundle h;       // token extras
    public Bundle i;       // connection hints
    public z3_2 j;         // player info
    public s3.m0_2 k;      // custom layout (d_2)
    public s3.m0_2 l;      // media button preferences (d_2)
    public MediaSession.Token m;
    public s3.m0_2 n;      // command buttons for media items (d_2)
    public String o;       // session id
}
