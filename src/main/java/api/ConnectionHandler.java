/*
 * Holds the ClientConnection that receives connection statuses and keeps no other state.
 */
package api;

/** Delivers connection statuses to its connection (WorkerTask 7). */
public class ConnectionHandler {
    public final ClientConnection callback;

    public ConnectionHandler(ClientConnection callback) {
        this.callback = callback;
    }
}
