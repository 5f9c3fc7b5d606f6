package app.contract.vehicle;

import android.webkit.JavascriptInterface;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Exposed to page JavaScript. JavascriptInterface methods run on a WebView background thread, not
 * the main thread.
 */
public final class WebViewBridge {
    private WebViewModifContratAutoFragment listener;

    // Constructor taking a WebViewModifContratAutoFragment instance
    public WebViewBridge(WebViewModifContratAutoFragment listener) {
        // listener may be null; every method checks it before forwarding.
        this.listener = listener;
    }

    // JavaScript interface method to end the process
    @JavascriptInterface
    public final void endProcess() {

        if (listener != null) {
            listener.configureToolbar();
        }
    }

    // JavaScript interface method to post a message
    @JavascriptInterface
    public final void postMessage(String message) {
        // Example: the message {"k":"v"} loses its outer characters, giving "k":"v". Splitting on
        // ":" gives "v" in quotes as element 1. Stripping those quotes leaves v for the listener.
        CharSequence substring = null;
        String substringMessage = null;
        if (message != null) {
            int beginIndex = 1;
            int length = message.length() - 1;

            substringMessage = message.substring(beginIndex, length);
            Intrinsics.checkNotNullExpressionValue(substringMessage, "substring(...)");

        }
        String[] messageArray = null;
        if (substringMessage != null) {

            // A colon inside the value splits it further, and only element 1 is kept.
            List<String> resultSplit = new Regex(":").split(substringMessage, 0);

            // Convert the list to an array of strings
            messageArray = resultSplit.toArray(new String[0]);

        }

        if (messageArray != null) {

            String data = messageArray[1];

            if (data != null) {

                substring = data.substring(1, data.length() - 1);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            }

        }


        // Forward the value extracted from the message to the listener
        if (substring != null) {

            String code = (String) substring;
            if (listener != null) {
                listener.handleBridgeMessage(code);
            }
        }
    }

}
