// Stand-in for the Firebase data-transport component registrar: each factory binds the app context to a backend.
package com.google.firebase.datatransport;

import android.content.Context;
import android.util.Pair;

import container.DownloadContinuation;

public class TransportRegistrar {
    private static Object factory(DownloadContinuation container, String backend) {
        Context context = (Context) container.get(Context.class);
        // This stub returns a plain pair; the library returns a TransportFactory from its
        // initialized runtime.
        return Pair.create(context.getApplicationContext(), backend);
    }

    public static Object createDefaultBackend(DownloadContinuation container) {
        return factory(container, "default");
    }

    public static Object createCctBackend(DownloadContinuation container) {
        return factory(container, "cct");
    }

    public static Object createLegacyBackend(DownloadContinuation container) {
        return factory(container, "legacy");
    }
}
