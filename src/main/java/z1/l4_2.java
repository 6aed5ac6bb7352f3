package z1;

import android.media.session.MediaSession;
import android.os.Bundle;

/** A session token; a is its implementation (this token itself). */
public class l4_2 {
    public final l4_2 a = this;
    public final int uid;
    public final int libraryVersion;
    public final int interfaceVersion;
    public final String packageName;
    public final q_2 binder;
    public final Bundle extras;
    public final MediaSession.Token token;
    public final String sessionId;

    public l4_2(int uid, int libraryVersion, int interfaceVersion, String packageName, q_2 binder, Bundle extras,
            MediaSession.Token token, String sessionId) {
        this.uid = uid;
        this.libraryVersion = libraryVersion;
        this.interfaceVersion = interfaceVersion;
        this.packageName = packageName;
        this.binder = binder;
        this.extras = extras;
        this.token = token;
        this.sessionId = sessionId;
    }

    public int a() {
        return uid;
    }

    public String c() {
        return packageName;
    }

    public MediaSession.Token k() {
        return token;
    }
}
