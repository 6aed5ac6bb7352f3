/*
 * Queues delivered connection statuses and applies them later in arrival order: deliver appends
 * under the object's lock, and process drains the queue under the same lock, leaving the last
 * status in status and marking the client connected only when its code is 0.
 */
package api;

import client.ApiClient;

import java.util.ArrayDeque;

import result.ConnectionStatus;

/** A client's connection: statuses are delivered, then process applies them in order. */
public class ClientConnection {
    public final ApiClient client;
    public ConnectionStatus status;
    final ArrayDeque<ConnectionStatus> delivered = new ArrayDeque<>();

    public ClientConnection(ApiClient client) {
        this.client = client;
    }

    public synchronized void deliver(ConnectionStatus status) {
        delivered.add(status);
    }

    public synchronized void process() {
        ConnectionStatus next;
        while ((next = delivered.poll()) != null) {
            status = next;
            client.connected = next.code == 0;
        }
    }
}
