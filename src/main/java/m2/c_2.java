package m2;

/** Why events were dropped; stored in log_event_dropped.reason as the ordinal. */
public enum c_2 {
    REASON_UNKNOWN,
    MESSAGE_TOO_OLD,
    CACHE_FULL
}
