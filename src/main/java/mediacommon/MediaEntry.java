/*
 * Reads a media item's id and uri out of a Bundle and checks that any value present for them is a
 * String.
 */
package mediacommon;

import android.os.Bundle;

/** A media item as a controller sends it. */
public final class MediaEntry {
    public final String mediaId;
    public final String uri;

    MediaEntry(String mediaId, String uri) {
        this.mediaId = mediaId;
        this.uri = uri;
    }

    /** A value of the wrong type makes the bundle malformed (IllegalArgumentException). */
    public static MediaEntry fromBundle(int interfaceVersion, Bundle bundle) {
        // A missing mediaId becomes the empty string and a missing uri stays null;
        // interfaceVersion is not consulted.
        return new MediaEntry(string(bundle, "mediaId", ""), string(bundle, "uri", null));
    }

    static String string(Bundle bundle, String key, String fallback) {
        Object value = bundle.get(key);
        // An absent key, or one mapped to null, passes this check; only a non-null value of
        // another type is rejected.
        if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException(key + " is not a string");
        }
        return value == null ? fallback : (String) value;
    }
}
