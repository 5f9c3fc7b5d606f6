package app.chatbot;

import android.webkit.JavascriptInterface;

public class NativeBridge {
    private ChatbotWebViewFragment fragment ;

    public NativeBridge(ChatbotWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void postMessage(String data) {
        // drops the enclosing characters, takes the part after the first ':' and strips its quotes
        String[] parts = data.substring(1,data.length()-1).split(":", 2);
        if (parts.length < 2) return;
        String value =  parts[1];
        value =  value.substring(1,value.length()-1);
        fragment.handleNavigation(value);
    }
}
