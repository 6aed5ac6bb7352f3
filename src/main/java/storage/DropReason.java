/*
 * Lists the reasons for dropping events. Rows are keyed by ordinal, so the order of the constants
 * defines what stored values mean.
 */
package storage;

/** Why events were dropped; stored in log_event_dropped.reason as the ordinal. */
public enum DropReason {
    MESSAGE_TOO_OLD
}
