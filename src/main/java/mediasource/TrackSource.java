/*
 * Wraps a list of TrackGroupInfo in a Groups holder that is built once in the constructor and
 * returned unchanged by getTrackGroups.
 */
package mediasource;

import java.util.List;

import mediacommon.TrackGroupInfo;

public class TrackSource {
    private final Groups trackGroups;

    public TrackSource(List<TrackGroupInfo> groups) {
        this.trackGroups = new Groups(groups);
    }

    public Groups getTrackGroups() {
        return trackGroups;
    }

    public static final class Groups {
        public final List<TrackGroupInfo> groups;

        /**
         * Package-private, so only code in this package, such as TrackSource, can create Groups.
         */
        Groups(List<TrackGroupInfo> groups) {
            this.groups = groups;
        }
    }
}
