/*
 * Wraps Android's calendar provider and French-style date strings for appointments.
 * addCalendarEvent inserts an event and stores its ID in shared preferences under "RDV_ID_EVENT".
 * isEventChanged, isEventPast and deleteCalendarEvent later read or reset that key, with -1
 * meaning no stored event. Dates use the dd/MM/yyyy pattern, and parseDateTime joins such a date
 * with a time like "14h30" into one Calendar, which isEventChanged compares with the stored
 * event's start and end. Calendar access first checks READ_CALENDAR or WRITE_CALENDAR and returns
 * a fixed result when the permission is missing.
 */
package app.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Adresse;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.RendezVous;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarHelper {

    /**
     * Ajouter une tache à l'api agenda
     * @param title titre
     * @param description description
     * @param location lieu de notre tache
     * @param startCal date de debut
     * @param endCal date de fin
     * @return true si l'evenement est bien crée, false sinon
     */
    public static boolean addCalendarEvent(String title, String description, String location,
                                           Calendar startCal, Calendar endCal, Context context) {
        try {
            // The target calendar is fixed at provider ID 1 rather than looked up among the
            // device's calendars.
            int calID = 1;

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            // DTSTART and DTEND take epoch milliseconds, so only the instant of each Calendar
            // matters here, not the time zone it was built in.
            values.put(CalendarContract.Events.DTSTART, startCal.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, endCal.getTimeInMillis());
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            // The event's time zone is the device default, read from a fresh Calendar.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
            values.put(CalendarContract.Events.CALENDAR_ID, calID);

            // Without WRITE_CALENDAR granted, the insert is skipped and the method falls through
            // to return false.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                // Insertion de l'evenement dans l'agenda
                Uri uriEvent = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                // Recuperation de l'ID de l'evenement insere
                long eventID = Long.parseLong(uriEvent.getLastPathSegment());
                // The ID is written to preferences before the positivity check below; later
                // methods find the event through this key.
                SharedPrefsHelper.putLong("RDV_ID_EVENT", eventID);
                if (eventID > 0) {
                    return true;
                }
            }

        } catch (Exception e) {
            // Any failure during building, inserting or parsing is only logged, and the method
            // returns false.
            e.printStackTrace();
        }
        return false;
    }

    public static String formatDate(Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; output is zero-padded day and month with a four-digit year, slash-separated.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date.getTime());
    }

    public static String formatDateCompact(Date date) {
        // Same fields as formatDate with no separators, e.g. day 5 of month 3 gives "0503"
        // followed by the year.
        return new SimpleDateFormat("ddMMyyyy", Locale.FRANCE).format(date.getTime());
    }

    public static Calendar parseCalendar(String str_date) {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

        // The Calendar starts at the current time, so when parsing fails the caller silently gets
        // now instead of an error.
        Calendar calendar = Calendar.getInstance();
        try {
            // On success the time of day is midnight in the default zone, since the pattern has no
            // time fields.
            calendar.setTime(formatter.parse(str_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }

    public static Date parseDate(String str_date) {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
        try {
            return formatter.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A ParseException is logged and turned into null, so callers must handle a null result.
        return null;
    }

    public static String formatAddress(Adresse adresse) {
        StringBuilder sb = new StringBuilder();

        // A null address gives an empty string.
        if (adresse != null) {
            if (UiUtils.isNotBlank(adresse.getL2AuxIdentEtageApptPorte())) {
                sb.append(adresse.getL2AuxIdentEtageApptPorte().trim());
                sb.append("\n");
            }
            if (UiUtils.isNotBlank(adresse.getL3ComplementBatEsc())) {
                sb.append(adresse.getL3ComplementBatEsc().trim());
                sb.append("\n");
            }
            if (UiUtils.isNotBlank(adresse.getL4LibelleVoie())) {
                sb.append(adresse.getL4LibelleVoie().trim());
                sb.append("\n");
            }
            if (UiUtils.isNotBlank(adresse.getL5HameauOuLieuDit())) {
                sb.append(adresse.getL5HameauOuLieuDit().trim());
                sb.append("\n");
            }
            if (UiUtils.isNotBlank(adresse.getL6CodePostaleCommune())) {
                // The last line is upper-cased with the default locale, not trimmed, and gets no
                // trailing newline; with only L4 "a" and L6 "b" the result is "a\nB".
                sb.append(adresse.getL6CodePostaleCommune().toUpperCase());
            }
        }
        return sb.toString();
    }

    /**
     * Throws ParseException when the time cannot be parsed; a bad date instead makes parseDate
     * return null before setTime is reached.
     */
    public static Calendar parseDateTime(String str_date, String str_time) throws ParseException {

        // "k:m" reads hour 1–24 and unpadded minutes in the default locale; after "h" is replaced
        // by ":", "9h5" parses as 09:05 and "14h30" as 14:30.
        DateFormat inputFormat = new SimpleDateFormat("k:m");
        Calendar calendar = Calendar.getInstance();

        // Parse the date to find day, month and year
        calendar.setTime(parseDate(str_date));

        // Parse the time from the RDV
        Date date = inputFormat.parse(str_time.replace("h", ":"));
        // The parsed time alone falls on the epoch day, so only its hour and minute are copied
        // below.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Set the hour and min to the calendar
        calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        // Seconds and milliseconds stay at zero from the parsed date, which matters because
        // isEventChanged compares exact millisecond instants.
        calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));

        return calendar;
    }

    /**
     * Returns true when the event cannot be read (no permission, no matching row) or when its
     * start or end differs from the appointment, the latter also deleting the stored event;
     * returns false when both match or on any exception.
     */
    public static boolean isEventChanged(RendezVous rdv, Long idEvent, Context context) {

        try {

            String[] projection = new String[]{
                    CalendarContract.Events._ID,
                    CalendarContract.Events.DTSTART,
                    CalendarContract.Events.DTEND,
                    CalendarContract.Events.TITLE,
            };

            // Missing read permission is treated as a change.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                return true;

            Cursor cur = context.getContentResolver()
                               .query(CalendarContract.Events.CONTENT_URI, // URI
                                      projection, //projection of fields
                                      CalendarContract.Events._ID + " = ? ", // WHERE clause based on ID
                                      new String[]{Long.toString(idEvent)}, // arguments of the WHERE
                                      null);
            // An empty result counts as changed.
            if (cur != null && !cur.moveToFirst())
                return true;

            long sDate = cur.getLong(cur.getColumnIndex(CalendarContract.Events.DTSTART));
            long eDate = cur.getLong(cur.getColumnIndex(CalendarContract.Events.DTEND));

            Calendar calEventStart = Calendar.getInstance();
            calEventStart.setTime(new Date(sDate));

            Calendar calEventEnd = Calendar.getInstance();
            calEventEnd.setTime(new Date(eDate));

            Calendar rdvDate = parseDateTime(rdv.getDate(), rdv.getHoraireDebut());
            Calendar rdvDateEnd = parseDateTime(rdv.getDate(), rdv.getHoraireFin());

            // compareTo compares millisecond instants; an event starting at 14:30 on the
            // appointment date matches horaireDebut "14h30" exactly, since both have zero seconds.
            if (rdvDate.compareTo(calEventStart) != 0) {
                // Deletes the ID held in preferences, not the idEvent argument, and resets the key
                // to -1 through deleteCalendarEvent.
                deleteCalendarEvent(SharedPrefsHelper.getLong2("RDV_ID_EVENT"), context);
                return true;
            } else if (rdvDateEnd.compareTo(calEventEnd) != 0) {
                deleteCalendarEvent(SharedPrefsHelper.getLong2("RDV_ID_EVENT"), context);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when both instants match or after an exception.
        return false;
    }

    /**
     * Returns true when permission is missing, the row is absent, or the current time is after the
     * event's end; false otherwise or on an exception.
     */
    public static boolean isEventPast(RendezVous rdv, Long idEvent, Context context) {
        try {
            String[] projection = new String[]{
                    CalendarContract.Events._ID,
                    CalendarContract.Events.DTSTART,
                    CalendarContract.Events.DTEND,
                    CalendarContract.Events.TITLE,
            };

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                return true;

            Cursor cur = context.getContentResolver()
                               .query(CalendarContract.Events.CONTENT_URI, // URI
                                      projection, //projection of fields
                                      CalendarContract.Events._ID + " = ? ", // WHERE clause based on ID
                                      new String[]{Long.toString(idEvent)}, // arguments of the WHERE
                                      null);
            if (cur != null && !cur.moveToFirst())
                return true;

            long eDate = cur.getLong(cur.getColumnIndex(CalendarContract.Events.DTEND));
            Calendar calEventEnd = Calendar.getInstance();
            calEventEnd.setTime(new Date(eDate));

            Calendar currentDate = Calendar.getInstance();
            // True only once now is strictly after DTEND; an end exactly equal to now still counts
            // as not past.
            if (currentDate.compareTo(calEventEnd) == 1) {
                // Only the stored key is reset; the event itself stays in the calendar.
                SharedPrefsHelper.putLong("RDV_ID_EVENT", -1L);
                return true;
            }

        } catch (Exception e) {
            // The exception is swallowed and the method returns false.
            e.getStackTrace();
        }
        return false;
    }

    /**
     * Fonction permettant d'effacer l'evenement de notre agenda
     * @return true si tout est bon, false sinon
     */
    public static boolean deleteCalendarEvent(long id, Context context) {
        // -1 means nothing is stored, so the provider is left untouched and true is returned.
        if (id != -1) {
            // The key is cleared before the permission check, so without WRITE_CALENDAR the stored
            // ID is dropped while false is returned.
            SharedPrefsHelper.putLong("RDV_ID_EVENT", -1L);

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
				return false;
			// Appends the ID to the provider's events URI; true only when at least one row was
			// deleted.
			return context.getContentResolver()
					.delete(
							ContentUris.withAppendedId(
									Uri.parse("content://com.android.calendar/events"),
									id), null, null) > 0;
        }
        return true;
    }

}
