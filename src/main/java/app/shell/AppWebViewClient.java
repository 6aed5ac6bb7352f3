/*
 * Keeps pages of one fixed HTTPS host inside the WebView and sends every other URL to the
 * activity's external-link opener. It also adapts each loaded page to the native shell.
 * onPageFinished sets the activity's ready flag, which ServiceTask checks before it pushes
 * download state. It then injects a script that tags the page root and adds a style element when
 * there is CSS. Last, it pushes player and download state and reschedules the resume runnable.
 */
package app.shell;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import chat.misinegor.musicwave.MainActivity;

// WebViewClient: оставляет свои страницы в WebView и открывает внешние ссылки.
public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        // После загрузки страницы добавляются нативные стили и отправляется текущее состояние плеера.
        String styleScript;
        MainActivity mainActivity = this.activity;
        mainActivity.ready = true;
        String cssBase64 = mainActivity.cssBase64;
        // The window-level observer guard installs one MutationObserver per page, so an app-shell
        // element that appears later still gets its class.
        StringBuilder sb = new StringBuilder("(()=>{const root=document.documentElement;root.classList.add('music-wave-android');root.dataset.platform='android';root.dataset.nativeVersion='1.3.1';const apply=()=>{const shell=document.querySelector('.app-shell');if(shell)shell.classList.add('android-app');};apply();if(!window.__musicWaveAndroidObserver){window.__musicWaveAndroidObserver=new MutationObserver(apply);window.__musicWaveAndroidObserver.observe(document.body,{childList:true,subtree:true});}");
        // Looks for the first non-whitespace code point. If the CSS is empty or only whitespace,
        // as with "  \n", index reaches length and no style element is injected.
        int length = cssBase64.length();
        int index = 0;
        while (true) {
            if (index >= length) {
                styleScript = "";
                break;
            }
            int codePointAt = cssBase64.codePointAt(index);
            if (!Character.isWhitespace(codePointAt)) {
                // The id check stops repeated page loads from adding duplicate style tags. The
                // bytes go through TextDecoder so that UTF-8 CSS text is not garbled by atob.
                styleScript = "if(!document.getElementById('music-wave-native-ui')){const bytes=Uint8Array.from(atob('"
                        + cssBase64
                        + "'),c=>c.charCodeAt(0));const style=document.createElement('style');style.id='music-wave-native-ui';style.textContent=new TextDecoder('utf-8').decode(bytes);document.head.appendChild(style);}";
                break;
            } else {
                index += Character.charCount(codePointAt);
            }
        }
        sb.append(styleScript);
        sb.append("})();");
        webView.evaluateJavascript(sb.toString(), null);
        mainActivity.dispatchPlayerState();
        // Same call as JsBridge.requestDownloadState, so the new page gets download state without
        // asking for it.
        MainActivity.postQueue(mainActivity, "", -2, "");
        Handler handler = mainActivity.mainHandler;
        // Removing the callback first keeps a single pending resume run, so several loads within
        // 800 ms fire it once, 800 ms after the last.
        handler.removeCallbacks(mainActivity.resumeRunnable);
        handler.postDelayed(mainActivity.resumeRunnable, 800L);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url = webResourceRequest.getUrl();
        // Собственные страницы остаются в WebView; внешний сайт открывается снаружи.
        Uri parse = Uri.parse("https://player-site.example/");
        // The URL stays in the WebView only for https on exactly the fixed host, compared
        // case-insensitively. Plain http or a subdomain goes outside, and returning true makes the
        // WebView skip the load.
        if ("https".equalsIgnoreCase(url.getScheme()) && parse.getHost().equalsIgnoreCase(url.getHost())) {
            return false;
        }
        String externalUrl = url.toString();
        this.activity.openExternalLink(externalUrl);
        return true;
    }
}
