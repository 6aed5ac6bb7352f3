/*
 * Identifies a period by uid, ad group index and window sequence number. matches compares all
 * three fields, and isAd tells ad periods apart from content.
 */
package source;

import java.util.Objects;

public class PeriodId {
    public final Object periodUid;
    /** -1 for content, else the ad group the period plays. */
    public final int adGroupIndex;
    public final long windowSequenceNumber;

    public PeriodId(Object periodUid, int adGroupIndex, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    public boolean matches(PeriodId other) {
        // Returns false for null. Otherwise every field must agree, so content and an ad group in
        // the same window never match.
        return other != null && Objects.equals(periodUid, other.periodUid) && adGroupIndex == other.adGroupIndex
                && windowSequenceNumber == other.windowSequenceNumber;
    }
}
