/*
 * Takes a push token from a successful task and registers it with PushRegistry for the activity.
 * It also acts as a download status sink: reportStatus forwards the values to
 * MainActivity.postQueue, reordered with key first.
 */
package app.shell;

import chat.misinegor.musicwave.MainActivity;

import helper.PushRegistry;

import tasks.SuccessListener;

// Получает FCM-токен и передаёт состояние скачиваний в MainActivity.
public final class TokenCallback implements SuccessListener {
    public final MainActivity activity;

    public TokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override // tasks.SuccessListener
    public void onSuccess(Object obj) {
        // The cast expects the task result to be a String token.
        String str = (String) obj;
        PushRegistry.registerToken(this.activity, str);
    }

    public void reportStatus(int progress, String key, String message) {
        MainActivity.postQueue(this.activity, key, progress, message);
    }
}
