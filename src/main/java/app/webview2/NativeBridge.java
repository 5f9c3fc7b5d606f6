/*
 * Turns a message posted by page JavaScript into a keyword and hands it to
 * WebViewFragment.handleDeepLink.
 */
package app.webview2;

import android.webkit.JavascriptInterface;

public class NativeBridge {
    private WebViewFragment fragment;

    public NativeBridge(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs when page script calls nativeBridge.postMessage. Example: {"action":"dashboard"} first
     * loses its outer braces, then yields "dashboard" after the first colon, and finally dashboard
     * once its quotes are cut. Only the text between the first and second colon is kept.
     */
    @JavascriptInterface
    public void postMessage(String actionEventValue) {
        actionEventValue = actionEventValue.substring(1, actionEventValue.length()-1);
        String actionEvent = actionEventValue.split(":")[1];
        actionEvent = actionEvent.substring(1, actionEvent.length()-1);

        fragment.handleDeepLink(actionEvent);
    }
}
