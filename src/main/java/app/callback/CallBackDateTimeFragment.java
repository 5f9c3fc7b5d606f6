/*
 * Lets the user pick a day and time slot for a call back, one week at a time: a grid of seven day
 * cells sits above a pager with one time-slot page per day that is not NOACTIVATE. onCreate reads
 * the "jours" list, loadJours turns it into Jour objects, and populateCalendar builds the week
 * around selectedCalendar through findOrCreateJour, which also fills creneauLists with the pages.
 * Grid taps, page swipes, arrow buttons and swipes past the pager's ends all move selectedCalendar
 * and the SELECTED state, while currentPage and ignorePageChange keep grid and pager in step. A
 * day and slot held in RdvInitialisationHolder are selected on the first build.
 */
package app.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Creneau;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Jour;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.JourRDV;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.PlageHoraire;
import com.brarivex.app.appmobile.ui.widget.CustomViewPager;
import com.brarivex.maafetmoi.R;

import app.adapters.DateAdapter;
import app.adapters.TimeSlotPagerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.CalendarHelper;
import app.util.UiUtils;

import app.rdv.RdvInitialisationHolder;

public class CallBackDateTimeFragment extends RdvInitialisationHolder implements View.OnClickListener {

    /** Tag for the fragment. */
    public static String getFragmentTag() {
        return "CallBackDateTimeFragment";
    }

    /**
     * Inflated only once and then kept, so onCreateView hands back the same view and state when
     * the fragment's view is recreated.
     */
    private View rootView;

    private LinearLayout calendarLayout;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private TextView dateLabel;
    private TextView selectedDateText;
    private GridView timeGrid;
    private CustomViewPager pager;

    private TimeSlotPagerAdapter creneauAdapter;
    /**
     * Day currently marked SELECTED; it is static, so it outlives this instance and other classes
     * can read it.
     */
    public static Jour selectedJour2;

    /**
     * Day the grid and pager centre on; its week is the week shown, and every kind of week
     * navigation moves it.
     */
    private Calendar selectedCalendar;
    /**
     * Upper bound for week navigation, ten days after the view is built; next is disabled once the
     * shown week's Sunday reaches it.
     */
    private Calendar maxCalendar;
    /**
     * Lower bound for week navigation; previous is disabled once the shown week's Monday is at or
     * before it.
     */
    private Calendar minCalendar;
    private DateAdapter jourAdapter;
    /**
     * Pager index last positioned, which onPageSelected compares with the new page to tell whether
     * a swipe went forward or back.
     */
    private int currentPage;
    /**
     * True when a held day existed at view creation; preselectionPending is cleared by the first
     * findOrCreateJour match on that day, so that day is forced SELECTED only once.
     */
    private boolean hasPreselection;
    private boolean preselectionPending;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set before a swipe-out week change. The rebuild clears it once the new week is positioned; a
     * page callback arriving first clears it and resets the pager to page 0 instead of moving the
     * selected day.
     */
    private boolean ignorePageChange;
    /**
     * Days and time ranges from the "jours" argument; loadJours walks it on every week change.
     */
    private List<JourRDV> jours2;
    /**
     * One slot list per pager page, in grid order, with no entry for NOACTIVATE days; replaced on
     * every populateCalendar call.
     */
    private ArrayList<List<Creneau>> creneauLists;

    /**
     * The seven days of the shown week in grid order, replaced on every populateCalendar call.
     */
    private ArrayList<Jour> jourList;

    /**
     * Creates a new instance of the fragment
     */
    public static CallBackDateTimeFragment newInstance30() {
        return new CallBackDateTimeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view tracking event with two custom variables and resets the toolbar title
        // and back icon each time the fragment resumes.
        ArrayList<String> customVars = new ArrayList<>();
        customVars.add("contenu");
        customVars.add("contact");
        MaafApp.trackEventList(
                MaafApp.HitType.PAGE,
                "contacts::call_back::calendrier",
                "4",
                customVars
        );
        getMainActivity().setupToolbarNavigation(getString(R.string.rdv_choose_title),
                R.drawable.ic_navbar_back_selector, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        creneauLists = new ArrayList<>();

        // jours2 is set only when the "jours" argument is present, and loadJours reads it, so the
        // argument must be supplied.
        if(getArguments() != null && getArguments().containsKey("jours")) {
            jours2 = (ArrayList<JourRDV>) getArguments().getSerializable("jours");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the view only once; later calls reuse rootView and skip all of the setup below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rdv_fragment_choose, container, false);

            selectedCalendar = Calendar.getInstance();
            minCalendar = Calendar.getInstance();
            maxCalendar = Calendar.getInstance();

            // Initialize calendar max limit to ten days later
            maxCalendar.add(Calendar.DATE, 10);

            // A held day replaces today as the starting day, so the view opens on that day's week.
            if (RdvInitialisationHolder.getSelectedJour() != null) {
                hasPreselection = true;
                preselectionPending = true;
                selectedJour2 = RdvInitialisationHolder.getSelectedJour();
                selectedCalendar = CalendarHelper.parseCalendar(selectedJour2.getDate());
            }

            calendarLayout = (LinearLayout) rootView.findViewById(R.id.llRDVChoose);
            previousButton = (ImageButton) rootView.findViewById(R.id.imageButtonPrevious);
            nextButton = (ImageButton) rootView.findViewById(R.id.imageButtonNext);
            dateLabel = (TextView) rootView.findViewById(R.id.textViewDateNow);
            pager = (CustomViewPager) rootView.findViewById(R.id.calendarTimeViewPager);
            selectedDateText = (TextView) rootView.findViewById(R.id.textViewCalendarDateSelected);
            timeGrid = (GridView) rootView.findViewById(R.id.gridViewCalTime);

            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Taps on NOACTIVATE days are ignored; any other tap moves the SELECTED state
                    // to the tapped day and turns the pager to that day's page.
                    DateAdapter jourAdapter2 = (DateAdapter) parent.getAdapter();
                    if (jourAdapter2 != null) {
                        int dayOffsetInPager = 0;
                        selectedJour2 = jourAdapter2.getItem(position);
                        if (!selectedJour2.getStateDate().equals(Jour.StateDate.NOACTIVATE)) {
                            for (Jour jour1 : jourList) {
                                if (jour1.getStateDate().equals(Jour.StateDate.SELECTED)) {
                                    jour1.setStateDate(Jour.StateDate.NOSELECTED);
                                }
                            }

                            selectedJour2.setStateDate(Jour.StateDate.SELECTED);
                            selectedCalendar.setTime(CalendarHelper.parseDate(selectedJour2.getDate()));
                            jourAdapter.notifyDataSetChanged();
                            selectedDateText.setText(selectedJour2.getLibelle());

                            // Only days that are not NOACTIVATE have pages, so the grid position
                            // is reduced by the NOACTIVATE days before it. Example: Monday
                            // inactive and Wednesday tapped at position 2 gives an offset of 1, so
                            // page 1.
                            for (Jour jour : jourList) {
                                if (CalendarHelper.parseCalendar(jour.getDate()).getTimeInMillis() < selectedCalendar.getTimeInMillis()) {
                                    if (jour.getStateDate().equals(Jour.StateDate.NOACTIVATE)) {
                                        dayOffsetInPager++;
                                    }
                                }
                            }

                            // Detached while moving so onPageSelected does not also step
                            // selectedCalendar by a day.
                            pager.setOnPageChangeListener(null);
                            currentPage = position - dayOffsetInPager;
                            pager.setCurrentItem(currentPage);
                            pager.setOnPageChangeListener(pageChangeListener);
                        }
                    }
                }
            });

            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int newPage) {
                    // A normal swipe moves selectedCalendar by one day in the swipe's direction
                    // relative to currentPage, whatever the size of the jump, and the selection is
                    // then found again by date.
                    if (!ignorePageChange) {
                        selectedDateText.setText("");
                        if (currentPage < newPage) {
                            selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
                        } else if (currentPage > newPage) {
                            selectedCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        }

                        // Clears every day that is not NOACTIVATE, then marks the day matching
                        // selectedCalendar; if no day in jourList matches, the label stays empty.
                        for (Jour jour : jourList) {
                            if (!jour.getStateDate().equals(Jour.StateDate.NOACTIVATE)) {
                                jour.setStateDate(Jour.StateDate.NOSELECTED);
                            }
                        }
                        jourAdapter.notifyDataSetChanged();

                        selectedJour2 = findSelectedJour();

                        if (selectedJour2 != null) {
                            selectedJour2.setStateDate(Jour.StateDate.SELECTED);
                            selectedDateText.setText(selectedJour2.getLibelle());
                        }
                        currentPage = newPage;
                    } else {
                        ignorePageChange = false;
                        pager.setCurrentItem(0);
                    }
                }
            };
            pager.setOnPageChangeListener(pageChangeListener);
            // Swiping past the pager's last or first page changes week only while the matching
            // arrow button is enabled, so swipes respect the same min and max limits as the
            // buttons.
            pager.setOnSwipeOutListener(new CustomViewPager.SwipeOutListener() {
                @Override
                public void onSwipeOutRight() {
                    // swipe to next week
                    if (nextButton.isEnabled()) {
                        ignorePageChange = true;
                        goToNextWeek();
                    }
                }

                @Override
                public void onSwipeOutLeft() {
                    // swipe to previous week
                    if (previousButton.isEnabled()) {
                        ignorePageChange = true;
                        goToPreviousWeek();
                    }

                }
            });

            // On a Sunday start the view jumps to the first day of the next week, and that day
            // also becomes the lower bound, so previous starts disabled.
            if (selectedCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                selectedCalendar.set(Calendar.DAY_OF_WEEK, selectedCalendar.getFirstDayOfWeek());
                int week = selectedCalendar.get(Calendar.WEEK_OF_MONTH);
                selectedCalendar.set(Calendar.WEEK_OF_MONTH, week + 1);
                minCalendar.setTime(selectedCalendar.getTime());
                loadJours();
            } else {
                // For other start days, a Sunday "now" (possible when a held day is used) pushes
                // the lower bound one week later.
                if (minCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    int week = minCalendar.get(Calendar.WEEK_OF_MONTH);
                    minCalendar.set(Calendar.WEEK_OF_MONTH, week + 1);
                }

                Calendar cal = (Calendar) selectedCalendar.clone();
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                loadJours();

            }
        }
        return rootView;
    }

    /**
     * Matches on year, month and day of month only, ignoring time of day; returns the first match,
     * or null when selectedCalendar falls outside the shown week.
     */
    private Jour findSelectedJour() {
        for (Jour jour : jourList) {
            if (CalendarHelper.parseCalendar(jour.getDate()).get(Calendar.YEAR
            ) == selectedCalendar.get(Calendar.YEAR) &&
                    CalendarHelper.parseCalendar(jour.getDate()).get(Calendar.MONTH
                    ) == selectedCalendar.get(Calendar.MONTH) &&
                    CalendarHelper.parseCalendar(jour.getDate()).get(Calendar.DAY_OF_MONTH
                    ) == selectedCalendar.get(Calendar.DAY_OF_MONTH)) {
                return jour;
            }
        }
        return null;
    }

    /**
     * Rebuilds jourList, creneauLists and both adapters for the week holding calendar, then sets
     * the header, the arrow buttons and the pager position; the jours2 used here is the parameter,
     * not the field.
     */
    private void populateCalendar(Calendar calendar, List<Jour> jours2) {
        creneauLists = new ArrayList<>();

        jourList = new ArrayList<>();

        // Works on a copy set to midnight so calendar is untouched and each day can be compared
        // exactly with the parsed dates in findOrCreateJour.
        Calendar cal = (Calendar) calendar.clone();

        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        // The header shows the first day, a dash, then the seventh day with that day's year, in
        // the default locale.
        SimpleDateFormat sdfHeader = new SimpleDateFormat("d MMM");
        String labelHeader = sdfHeader.format(
                cal.getTime()) + " - ";

        // Seven calls, one per day; each may also append a page to creneauLists, so their order
        // fixes the page order.
        jourList.add(findOrCreateJour(cal, jours2));

        cal.add(Calendar.DAY_OF_MONTH, 1);
        jourList.add(findOrCreateJour(cal, jours2));

        cal.add(Calendar.DAY_OF_MONTH, 1);
        jourList.add(findOrCreateJour(cal, jours2));

        cal.add(Calendar.DAY_OF_MONTH, 1);
        jourList.add(findOrCreateJour(cal, jours2));

        cal.add(Calendar.DAY_OF_MONTH, 1);
        jourList.add(findOrCreateJour(cal, jours2));

        cal.add(Calendar.DAY_OF_MONTH, 1);
        jourList.add(findOrCreateJour(cal, jours2));

        cal.add(Calendar.DAY_OF_MONTH, 1);
        jourList.add(findOrCreateJour(cal, jours2));

        labelHeader += sdfHeader.format(cal.getTime())
                + " " + cal.get(Calendar.YEAR);

        dateLabel.setText(labelHeader);

        jourAdapter = new DateAdapter(getMainActivity());
        jourAdapter.setDays(jourList);
        timeGrid.setAdapter(jourAdapter);

        // Previous is disabled once the Monday of the selected week, at selectedCalendar's time of
        // day, is at or before minCalendar.
        Calendar previousButtonCalendar = (Calendar) selectedCalendar.clone();
        previousButtonCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        if ((previousButtonCalendar.compareTo(minCalendar) == -1) || (previousButtonCalendar.compareTo(minCalendar) == 0)) {
            previousButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
        }

        // Next is disabled once the Sunday of the selected week is at or after maxCalendar.
        Calendar nextButtonCalendar = (Calendar) selectedCalendar.clone();
        nextButtonCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        if ((nextButtonCalendar.compareTo(maxCalendar) == 1) || (nextButtonCalendar.compareTo(maxCalendar) == 0)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

        selectedJour2 = findSelectedJour();

        if (selectedJour2 != null) {
            selectedJour2.setStateDate(Jour.StateDate.SELECTED);
            selectedDateText.setText(selectedJour2.getLibelle());
        }

        // Built only after the seven findOrCreateJour calls, because it takes creneauLists, which
        // they fill.
        creneauAdapter = new TimeSlotPagerAdapter(getMainActivity(), creneauLists, true);
        pager.setAdapter(creneauAdapter);
        // Counts the NOACTIVATE days before selectedCalendar, which have no page, so its weekday
        // can be turned into a page index.
        int dayOffsetInPager = 0;
        for (Jour jour : jourList) {
            if (CalendarHelper.parseCalendar(jour.getDate()).getTimeInMillis() < selectedCalendar.getTimeInMillis()) {
                if (jour.getStateDate().equals(Jour.StateDate.NOACTIVATE)) {
                    dayOffsetInPager++;
                }
            }
        }

        // Positioned with the listener detached so that onPageSelected does not treat the move as a swipe.
        pager.setOnPageChangeListener(null);
        // Monday (DAY_OF_WEEK 2) maps to page 0. Example: Thursday is 5, so page 3, or page 2 if
        // one earlier day of the week is inactive; Sunday uses 7 minus the offset.
        if (selectedCalendar.get(Calendar.DAY_OF_WEEK
        ) == Calendar.SUNDAY) {
            pager.setCurrentItem(7 - dayOffsetInPager);
        } else {
            int currentDay = selectedCalendar.get(Calendar.DAY_OF_WEEK);
            int currentDaySee = currentDay - 2;

            pager.setCurrentItem(currentDaySee - dayOffsetInPager);
        }

        // Read back from the pager so that currentPage matches the page actually shown.
        currentPage = pager.getCurrentItem();
        pager.setOnPageChangeListener(pageChangeListener);
        ignorePageChange = false;

        calendarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Turns each JourRDV into a NOACTIVATE Jour with an empty label and one Creneau per time
     * range, then rebuilds the week; new Jour objects are made on every call, so states from the
     * previous week are not kept.
     */
    private void loadJours() {
        List<Jour> listOfDay = new ArrayList<>();
        Jour jourTest;
        Creneau creneau;
        List<Creneau> creneaux;
        Date date;
        // The try covers one day at a time, so a date that does not fit "yyyy-MM-dd" drops only
        // that day.
        for (JourRDV jourRDV : jours2) {
            try {
                creneaux = new ArrayList<>();
                jourTest = null;
                for (PlageHoraire plageHoraire : jourRDV.getListePlageHoraire()) {

                    Calendar c = Calendar.getInstance();

                    SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE);
                    SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
                    date = sdfIn.parse(jourRDV.getDate());
                    String dateS = sdfOut.format(date);
                    c.setTime(date);
                    // Midnight of the parsed date, so findOrCreateJour's exact comparison with the
                    // week's midnight days can match.
                    c.set(Calendar.HOUR, 0);
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    creneau = new Creneau(plageHoraire.getHeureDebut(), plageHoraire.getHeureFin());
                    creneaux.add(creneau);
                    jourTest = new Jour(CalendarHelper.formatDate(c.getTime()), "", Jour.StateDate.NOACTIVATE);
                    jourTest.setCreneaux(creneaux);
                }
                // A day with no time ranges leaves jourTest null, is left out, and is then handled
                // like a day missing from the list.
                if (jourTest != null) {
                    listOfDay.add(jourTest);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        populateCalendar(selectedCalendar, listOfDay);
    }

    /**
     * Returns the matching entry from jours2 when one parses to exactly the instant of cal,
     * otherwise a new Jour; every returned day that is not NOACTIVATE also appends one page to
     * creneauLists.
     */
    private Jour findOrCreateJour(Calendar cal, List<Jour> jours2) {
        Jour today = null;

        // Label with the weekday, day number and month name in the default locale, first letter
        // capitalised.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE d MMMM");
        String headerDate = sdf.format(cal.getTime());
        headerDate = UiUtils.capitalizeFirst(headerDate);

        for (Jour jour : jours2) {
            if (CalendarHelper.parseCalendar(jour.getDate()).compareTo(cal) == 0) {
                today = jour;
                today.setLibelle(headerDate);
                today.setStateDate(Jour.StateDate.NOSELECTED);

                // Slot flags are cleared on every day except the held day when a slot is also
                // held, so no slot stays marked from an earlier choice.
                if(RdvInitialisationHolder.getSelectedJour() != null) {
                    if (!today.getDate().equals(RdvInitialisationHolder.getSelectedJour().getDate())
                            || RdvInitialisationHolder.getSelectedCreneau() == null) {
                        for (Creneau creneau : today.getCreneaux()) {
                            creneau.setSelect(false);
                        }
                    }
                }

                if (hasPreselection
                        && RdvInitialisationHolder.getSelectedJour() != null
                        && RdvInitialisationHolder.getSelectedJour().getDate().equals(today.getDate())) {
                    // Only the first build that reaches the held day forces it SELECTED; later
                    // rebuilds rely on findSelectedJour.
                    if (preselectionPending) {
                        today.setStateDate(Jour.StateDate.SELECTED);
                        preselectionPending = false;
                    }
                    if(RdvInitialisationHolder.getSelectedCreneau() != null) {
                        for (Creneau creneau : today.getCreneaux()) {
                            // Marks only the first slot equal to the held one.
                            if (RdvInitialisationHolder.getSelectedCreneau().equals(creneau)) {
                                creneau.setSelect(true);
                                break;
                            }
                        }
                    }
                }
                creneauLists.add(today.getCreneaux());
                break;
            }
        }
        // Days missing from the list are NOACTIVATE with no page when they fall on a Sunday or
        // before today; other days get a null page.
        if (today == null) {
            //jour non ouvré
            Calendar currentDate = Calendar.getInstance();
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                today = new Jour(CalendarHelper.formatDate(cal.getTime()), headerDate, Jour.StateDate.NOACTIVATE);
                // Jours déjà passés
            } else if (cal.compareTo(currentDate) < 1
                    && currentDate.get(Calendar.DAY_OF_MONTH)
                    != cal.get(Calendar.DAY_OF_MONTH)) {
                // Reached when cal is at or before now and has a different day of month, so today
                // stays selectable even though its midnight is earlier than now.
                today = new Jour(CalendarHelper.formatDate(cal.getTime()), headerDate, Jour.StateDate.NOACTIVATE);
            } else {
                today = new Jour(CalendarHelper.formatDate(cal.getTime()), headerDate, Jour.StateDate.NOSELECTED);
                if (RdvInitialisationHolder.getSelectedJour() != null
                        && RdvInitialisationHolder.getSelectedJour().getDate().equals(today.getDate())) {
                    today.setStateDate(Jour.StateDate.SELECTED);
                }
                // The null entry keeps one page for each day that is not NOACTIVATE.
                creneauLists.add(null);
            }
        }
        return today;
    }

    /**
     * Moves to the first day of the shown week, then one week on; Calendar's lenient fields carry
     * a week past the month's end into the next month.
     */
    private void goToNextWeek() {
        selectedCalendar.set(Calendar.DAY_OF_WEEK, selectedCalendar.getFirstDayOfWeek());
        int week = selectedCalendar.get(Calendar.WEEK_OF_MONTH);
        selectedCalendar.set(Calendar.WEEK_OF_MONTH, week + 1);
        loadJours();
    }

    /**
     * Goes back to the first day of the previous week; if that is before now, the weekday becomes
     * today's, so in the current week the selection starts on today rather than a past day.
     * Example: today Wednesday gives Wednesday, not Monday.
     */
    private void goToPreviousWeek() {
        selectedCalendar.set(Calendar.DAY_OF_WEEK, selectedCalendar.getFirstDayOfWeek());
        int week = selectedCalendar.get(Calendar.WEEK_OF_MONTH);
        selectedCalendar.set(Calendar.WEEK_OF_MONTH, week - 1);
        Calendar today = Calendar.getInstance();
        if (today.compareTo(selectedCalendar) == 1) {
            selectedCalendar.set(Calendar.DAY_OF_WEEK, today.get(Calendar.DAY_OF_WEEK));
        }
        loadJours();

    }


    @Override
    public void onClick(View v) {
        // Unlike swipe-outs, the arrow buttons do not set ignorePageChange; populateCalendar
        // detaches the listener while it positions the pager.
        switch (v.getId()) {
            case R.id.imageButtonNext:
                goToNextWeek();
                break;
            case R.id.imageButtonPrevious:
                goToPreviousWeek();
                break;
        }
    }
}
