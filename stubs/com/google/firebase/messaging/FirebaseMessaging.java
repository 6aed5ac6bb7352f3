// Stand-in for the push messaging client: the token is made on this machine once and kept.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import apps.AppRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import store.TokenStore;

public final class FirebaseMessaging {
    public static final TokenStore tokenStore = new TokenStore();
    private static final Map<AppRegistry, FirebaseMessaging> byApp = new HashMap<>();
    public final Switch apiSwitch = new Switch();
    public final ExecutorService tokenExecutor = Executors.newSingleThreadExecutor();
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(AppRegistry app) {
        return byApp.computeIfAbsent(app, a -> new FirebaseMessaging(a.context));
    }

    public String getOrCreateToken() {
        synchronized (tokenStore) {
            SharedPreferences prefs = context.getSharedPreferences("push_token_store", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                // This stub makes a random UUID on the device; the real client gets its token from
                // the messaging servers, so that call can fail or return a changed token.
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).commit();
            }
            tokenStore.value = token;
            return token;
        }
    }

    // The token API switch: isDisabled() is true when the API is disabled.
    public static final class Switch {
        public volatile boolean disabled;

        public boolean isDisabled() {
            return disabled;
        }
    }
}
