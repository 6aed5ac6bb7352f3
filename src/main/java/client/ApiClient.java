/*
 * connected is volatile, so a change made on one thread is seen by readers on others.
 */
package client;

/** A client of a remote API; connected while its connection's last status is a success. */
public class ApiClient {
    public volatile boolean connected;
}
