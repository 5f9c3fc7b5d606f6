/*
 * Swaps each #TC_...# token in a text for the value the core holds under that whole token, such as
 * "#TC_X#". The result is built with the regex matcher's find and append loop.
 */
package consent;

import com.zentatix.lib.serverside.CoreManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the #TC_...# placeholders of a text with the core's values; unknown ones give "".
 */
public class PlaceholderResolver {

    private static final Pattern PLACEHOLDER = Pattern.compile("#TC_[A-Z0-9_]+#");
    private static final PlaceholderResolver instance = new PlaceholderResolver();

    public static PlaceholderResolver getInstance() {
        return instance;
    }

    public String resolve(String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            // The whole token, hashes included, is the lookup key. Matcher.quoteReplacement keeps
            // any $ or backslash in the value literal instead of reading it as a group reference.
            String value = CoreManager.getInstance().getValue(matcher.group());
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value));
        }
        // appendTail adds the text after the last token, so a text with no token comes back
        // unchanged. A null text fails at matcher().
        matcher.appendTail(out);
        return out.toString();
    }
}
