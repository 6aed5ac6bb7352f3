/*
 * Receives a command result together with its sequence number and payload.
 */
package callback;

import media.CommandPayload;

public interface SessionListener {
    void onResult(int seq, CommandPayload payload);
}
