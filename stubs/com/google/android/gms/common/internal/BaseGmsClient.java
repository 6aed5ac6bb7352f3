// Stand-in for the play-services base client class: an ApiClient that can be disconnected.
package com.google.android.gms.common.internal;

import android.util.Log;

import client.ApiClient;

public class BaseGmsClient extends ApiClient {
    /** Disconnects, logging why. */
    public void disconnect(String reason) {
        // This stub only logs and clears the flag; the library class also tears down its service
        // connection.
        Log.i("GmsClient", reason);
        connected = false;
    }
}
