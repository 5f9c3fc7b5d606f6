package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

    public static Calendar parseCalendar(String str_date) {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

        // If parsing fails, the current date and time are returned, not null.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(str_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }
}
