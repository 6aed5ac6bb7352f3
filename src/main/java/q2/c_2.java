package q2;

/** The client-metrics side of the event store. */
public interface c_2 {
    /** Adds count to the events of transportName dropped for reason. */
    void e(long count, m2.c_2 reason, String transportName);
}
