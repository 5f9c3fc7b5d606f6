package format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates the services send (an unblocking date, for example) and writes them the way the
 * screens show them. A date comes as "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm" or "dd/MM/yyyy".
 */
public final class TextNormalizer {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy"};

    private TextNormalizer() {
    }

    /**
     * The date, or null when the text is null or in none of the formats.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.FRANCE);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /**
     * "31/01/2025 à 10:30" (or "31/01/2025" when the text has no time); the text itself when it
     * cannot be read, "" for null.
     */
    public static String formatDate(String text) {
        Date date = parseDate(text);
        if (date == null) {
            return text == null ? "" : text;
        }
        boolean withTime = text.contains(":");
        return new SimpleDateFormat(withTime ? "dd/MM/yyyy 'à' HH:mm" : "dd/MM/yyyy", Locale.FRANCE).format(date);
    }
}
