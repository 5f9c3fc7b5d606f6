package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public class CalendarHelper {
    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date.getTime());
    }
}
