/*
 * Turns a list of Jour into one centred TextView cell each, showing the French short weekday over
 * the day of the month and coloured by the day's state. The owner pushes a new week with setDays,
 * which redraws the grid. Each cell is rebuilt from its Jour every time it is bound.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Jour;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.util.CalendarHelper;

/**
 * The seven days of the week grid of the appointment and callback calendars: the weekday and the
 * day of the month, marked by the day's state (selected, open, closed).
 */
public class DateAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 until setDays is called; setDays keeps the given list itself
     * rather than a copy.
     */
    private List<Jour> days = new ArrayList<>();

    public DateAdapter(Context context) {
        this.context = context;
    }

    public void setDays(List<Jour> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Jour getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when it is a TextView. Every branch below sets both the
        // background and the text colour, so a reused cell never keeps the look of the day it
        // showed before.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 8, 0, 8);
        Jour jour = getItem(position);
        Calendar calendar = CalendarHelper.parseCalendar(jour.getDate());
        String weekday = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.FRANCE);
        // The cell holds two lines: the short French weekday, then the day number, for example 14
        // on the second line.
        view.setText(weekday + "\n" + calendar.get(Calendar.DAY_OF_MONTH));
        if (jour.getStateDate() == Jour.StateDate.SELECTED) {
            view.setBackgroundColor(Color.rgb(30, 90, 200));
            view.setTextColor(Color.WHITE);
        } else if (jour.getStateDate() == Jour.StateDate.NOACTIVATE) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setTextColor(Color.rgb(170, 170, 170));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setTextColor(Color.rgb(34, 34, 34));
        }
        return view;
    }
}
