/*
 * Carries a session's identity as immutable fields, all set once in the constructor: the owning
 * uid, package, versions, binder, extras, platform token and session id. Getters expose the uid,
 * package name and platform token.
 */
package media.session;

import android.media.session.MediaSession;
import android.os.Bundle;

/** A session token; impl is its implementation (this token itself). */
public class SessionToken {
    /**
     * Always refers to this same object, so code that reads token.impl gets this token's own
     * fields.
     */
    public final SessionToken impl = this;
    public final int uid;
    public final int libraryVersion;
    public final int interfaceVersion;
    public final String packageName;
    public final RemoteSessionBinder binder;
    public final Bundle extras;
    public final MediaSession.Token token;
    public final String sessionId;

    public SessionToken(int uid, int libraryVersion, int interfaceVersion, String packageName, RemoteSessionBinder binder, Bundle extras,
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

    public int getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public MediaSession.Token getPlatformToken() {
        return token;
    }
}
