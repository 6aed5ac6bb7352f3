package app.shell;

import android.webkit.ValueCallback;

import chat.misinegor.musicwave.MainActivity;

// Callback для JS evaluateJavascript при возврате назад в WebView.
public final class BackPressCallback implements ValueCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        // The JS result arrives as JSON text, so a handled back press comes as the string "true".
        String str = (String) obj;
        MainActivity mainActivity = this.activity;
        // Если web-интерфейс не перехватил возврат, пробуем настоящий back.
        if (!"true".equals(str)) {
            if (mainActivity.webView.canGoBack()) {
                mainActivity.webView.goBack();
            } else {
                mainActivity.moveTaskToBack(true);
            }
        }
    }
}
