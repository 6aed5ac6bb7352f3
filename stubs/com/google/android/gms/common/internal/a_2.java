// Stand-in for the play-services base client class: an ApiClient that can be disconnected.
package com.google.android.gms.common.internal;

import android.util.Log;

import client.ApiClient;

public class a_2 extends ApiClient {
    /** Disconnects, logging why. */
    public void e(String reason) {
        Log.i("GmsClient", reason);
        connected = false;
    }
}
