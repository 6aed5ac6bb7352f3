/*
 * Identifies a period by its uid and window sequence number, with value equality over both fields
 * so it can serve as a map key.
 */
package mediasource;

import java.util.Objects;

public class PeriodId {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public PeriodId(Object periodUid, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Uses Objects.equals, so a null periodUid equals only another null uid.
        return o instanceof PeriodId && Objects.equals(periodUid, ((PeriodId) o).periodUid)
                && windowSequenceNumber == ((PeriodId) o).windowSequenceNumber;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal ids always share a hash.
        return Objects.hash(periodUid, windowSequenceNumber);
    }
}
