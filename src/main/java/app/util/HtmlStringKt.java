/*
 * Small string helpers for HTML text: they drop newlines or turn them into spaces, and parse HTML
 * into a Spanned in legacy mode.
 */
package app.util;

import android.text.Html;
import android.text.Spanned;

public final class HtmlStringKt {

    public static final String stripNewlines(String text) {
        return text.replace("\n", "");
    }

    public static final String newlinesToSpaces(String text) {
        return text.replace("\n", " ");
    }

    /**
     * This overload needs API 24 or higher.
     */
    public static final Spanned htmlToSpanned(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
