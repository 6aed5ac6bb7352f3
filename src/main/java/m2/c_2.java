package m2;

/** Why events were dropped; stored in log_event_dropped.reason as the ordinal. */
public enum c_2 {
    MESSAGE_TOO_OLD
}
