/*
 * Shows one week of appointment days in a grid, with a pager of time slots for the focused day,
 * and fetches each week from the appointment initialisation service. onCreateView wires the
 * listeners and calls loadWeek. Its callback stores the response in RdvInitialisationHolder and
 * calls populateCalendar, which runs buildDay for each of the seven days to fill the day list and
 * the per-day slot list. Grid clicks, pager swipes and the week buttons all move the shared
 * currentCalendar. Inactive days get no pager page, so the pager index is the grid index minus the
 * inactive days before it.
 */
package app.rdv;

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

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Conseiller;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Creneau;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Jour;
import com.brarivex.app.appmobile.ui.widget.CustomViewPager;
import com.brarivex.maafetmoi.R;

import app.adapters.DateAdapter;
import app.adapters.TimeSlotPagerAdapter;
import app.util.CalendarHelper;
import app.util.UiUtils;

import api.ApiCallback;
import api.CallbackWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment that lets the user pick a day and a slot; most selection state is read from and written
 * to the static RdvInitialisationHolder accessors.
 */
public class ChooseRdvFragment extends RdvInitialisationHolder implements View.OnClickListener {
    /**
     * Static, so the last chosen day is visible to other code and survives this instance; it is
     * reassigned on grid clicks, page changes and each populateCalendar.
     */
    public static Jour selectedJour;

    private View rootView;
    private LinearLayout calendarLayout;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private TextView dateLabel;
    private CustomViewPager calendarPager;
    private TextView selectedDateText;
    private GridView timeGridView;

    private DateAdapter timeAdapter;
    private TimeSlotPagerAdapter pagerAdapter;

    /**
     * The seven days shown in the grid, in week order, rebuilt by populateCalendar on every week
     * load.
     */
    private ArrayList<Jour> days;
    /**
     * One entry per pageable day, in the pager's order, so it is shorter than days whenever
     * Sundays or past days are inactive; a null entry is an active day that has no slots from the
     * service.
     */
    private ArrayList<List<Creneau>> slotsByDay;

    private String entityCode;
    private String typeRdv;
    private String conseillerId;

    /**
     * Set when the view is created with a day already held, so buildDay restores that day and its
     * slot.
     */
    private boolean hasPreselection;
    /**
     * One-shot flag: buildDay clears it the first time it marks the held day SELECTED, so later
     * week loads do not force that state again.
     */
    private boolean pendingSelection;

    /**
     * Pager position last seen; onPageSelected compares the new position with it to decide whether
     * the focused date moves forward or back one day.
     */
    private int currentPage;
    /**
     * The focused day, with its time of day kept; the grid selection, the pager position and the
     * week to load are all derived from it.
     */
    private Calendar currentCalendar;
    /**
     * Earliest allowed week start; it starts as now and is pushed a week ahead when it falls on a
     * Sunday.
     */
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Kept in a field so it can be detached around programmatic setCurrentItem calls and then
     * reattached.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private FirebaseRemoteConfig remoteConfig;

    public static String getFragmentTag() {
        return "ChooseRDVFragment";
    }

    public static ChooseRdvFragment newInstance() {
        return new ChooseRdvFragment();
    }

    /**
     * Construit un objet {@link Jour} à partir d'une date cible et de la liste des jours recueillis
     * auprès des services de réservation. Configure l'état d'activation du jour en fonction du jour
     * de la semaine et de la date du jour.
     * @param target Date indiquant le jour à analyser.
     * @param apiDays Jours disponibles renvoyés par l'API du service de réservation.
     * @return Objet {@link Jour} représentant le jour traité.
     */
    private Jour buildDay(Calendar target, List<Jour> apiDays) {
        // Two outcomes: a day returned by the service is reused and gets a pager page, or a
        // placeholder day is created whose state depends on the date.
        Jour candidate = null;
        String label = UiUtils.capitalizeFirst(new SimpleDateFormat("EEEE d MMMM").format(target.getTime()));
        for (Jour jour : apiDays) {
            // Exact Calendar comparison, so the target must carry the same time fields as the
            // parsed service date; populateCalendar zeroes the target's time for this.
            if (CalendarHelper.parseCalendar(jour.getDate()).compareTo(target) == 0) {
                candidate = jour;
                candidate.setLibelle(label);
                candidate.setStateDate(Jour.StateDate.NOSELECTED);
                // Slot selections are cleared unless this is the held day and a slot is held, so
                // at most the held slot stays marked.
                if (RdvInitialisationHolder.getSelectedJour() != null
                        && (!candidate.getDate().equals(RdvInitialisationHolder.getSelectedJour().getDate()) || RdvInitialisationHolder.getSelectedCreneau() == null)) {
                    for (Creneau creneau : candidate.getCreneaux()) {
                        creneau.setSelect(false);
                    }
                }
                // Restores the user's earlier choice when the view was opened with a day already
                // held.
                if (hasPreselection && RdvInitialisationHolder.getSelectedJour() != null
                        && RdvInitialisationHolder.getSelectedJour().getDate().equals(candidate.getDate())) {
                    if (pendingSelection) {
                        candidate.setStateDate(Jour.StateDate.SELECTED);
                        pendingSelection = false;
                    }
                    // Slots are matched with equals against the held slot, and only the first
                    // match is marked.
                    if (RdvInitialisationHolder.getSelectedCreneau() != null) {
                        for (Creneau creneau : candidate.getCreneaux()) {
                            if (RdvInitialisationHolder.getSelectedCreneau().equals(creneau)) {
                                creneau.setSelect(true);
                                break;
                            }
                        }
                    }
                }
                // A page is added only for days found in the service list or for active
                // placeholders, keeping slotsByDay aligned with the pager.
                slotsByDay.add(candidate.getCreneaux());
                break;
            }
        }
        // No service entry for this date: Sundays and past days become NOACTIVATE and get no page;
        // other days become empty active days.
        if (candidate == null) {
            Calendar now = Calendar.getInstance();
            if (target.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                candidate = new Jour(CalendarHelper.formatDate(target.getTime()), label, Jour.StateDate.NOACTIVATE);
            } else {
                // compareTo < 1 means the target is at or before now; the day-of-month check keeps
                // today active even though midnight is earlier than now.
                if (target.compareTo(now) < 1 && now.get(Calendar.DAY_OF_MONTH) != target.get(Calendar.DAY_OF_MONTH)) {
                    candidate = new Jour(CalendarHelper.formatDate(target.getTime()), label, Jour.StateDate.NOACTIVATE);
                } else {
                    candidate = new Jour(CalendarHelper.formatDate(target.getTime()), label, Jour.StateDate.NOSELECTED);
                    if (RdvInitialisationHolder.getSelectedJour() != null
                            && RdvInitialisationHolder.getSelectedJour().getDate().equals(candidate.getDate())) {
                        candidate.setStateDate(Jour.StateDate.SELECTED);
                    }
                    // A null slot list still takes a page, so an active day without slots stays
                    // reachable in the pager.
                    slotsByDay.add(null);
                }
            }
        }
        return candidate;
    }

    /**
     * Lit les arguments du fragment : code entité, type de rendez-vous et conseiller.
     * @param savedInstanceState État précédent de l'instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here and rebuilt by populateCalendar; buildDay appends to it.
        slotsByDay = new ArrayList<>();
        // A missing key leaves its field null, but loadWeek calls equals on typeRdv and
        // conseillerId, so callers are expected to supply them.
        if (getArguments() != null) {
            if (getArguments().containsKey("RDVCodeEntite")) {
                entityCode = getArguments().getString("RDVCodeEntite");
            }
            if (getArguments().containsKey("typeRDV")) {
                typeRdv = getArguments().getString("typeRDV");
            }
            if (getArguments().containsKey("idConseiller")) {
                conseillerId = getArguments().getString("idConseiller");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Charge l'interface utilisateur du fragment et injecte le calendrier de réservation.
     * @param inflater Objet d'inflation de la vue.
     * @param container Conteneur parent.
     * @param savedInstanceState État précédent du fragment.
     * @return Vue racine du fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, so the setup and the first week load run only on the
        // first call; later calls return the same view.
        if (rootView == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            rootView = inflater.inflate(R.layout.rdv_fragment_choose, container, false);
            currentCalendar = Calendar.getInstance();
            minDate = Calendar.getInstance();
            maxDate = Calendar.getInstance();
            // Upper bound for the next-week button: two months from today.
            maxDate.add(Calendar.MONTH, 2);
            // A day already held moves the initial focus to that day instead of today.
            if (RdvInitialisationHolder.getSelectedJour() != null) {
                hasPreselection = true;
                pendingSelection = true;
                selectedJour = RdvInitialisationHolder.getSelectedJour();
                currentCalendar = CalendarHelper.parseCalendar(selectedJour.getDate());
            }
            calendarLayout = rootView.findViewById(R.id.llRDVChoose);
            previousButton = rootView.findViewById(R.id.imageButtonPrevious);
            nextButton = rootView.findViewById(R.id.imageButtonNext);
            dateLabel = rootView.findViewById(R.id.textViewDateNow);
            calendarPager = rootView.findViewById(R.id.calendarTimeViewPager);
            selectedDateText = rootView.findViewById(R.id.textViewCalendarDateSelected);
            timeGridView = rootView.findViewById(R.id.gridViewCalTime);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            // Grid clicks on active days move the selection and scroll the pager to the matching
            // page.
            timeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DateAdapter adapter = (DateAdapter) parent.getAdapter();
                    if (adapter != null) {
                        selectedJour = adapter.getItem(position);
                        // Inactive days (Sundays, past days) ignore clicks.
                        if (!selectedJour.getStateDate().equals(Jour.StateDate.NOACTIVATE)) {
                            for (Jour sampleJour : days) {
                                if (sampleJour.getStateDate().equals(Jour.StateDate.SELECTED)) {
                                    sampleJour.setStateDate(Jour.StateDate.NOSELECTED);
                                }
                            }
                            selectedJour.setStateDate(Jour.StateDate.SELECTED);
                            currentCalendar.setTime(CalendarHelper.parseDate(selectedJour.getDate()));
                            timeAdapter.notifyDataSetChanged();
                            selectedDateText.setText(selectedJour.getLibelle());
                            // Counts inactive days earlier than the clicked one. Example: Monday
                            // and Tuesday past, click on Thursday at grid position 3, so the count
                            // is 2 and the pager goes to page 1, since Wednesday is page 0.
                            int numberOfNoActivated = 0;
                            for (Jour jour : days) {
                                if (CalendarHelper.parseCalendar(jour.getDate()).getTimeInMillis() < currentCalendar.getTimeInMillis() && jour.getStateDate().equals(Jour.StateDate.NOACTIVATE)) {
                                    numberOfNoActivated++;
                                }
                            }
                            // Detached so this programmatic scroll does not run onPageSelected and
                            // shift currentCalendar by a day.
                            calendarPager.setOnPageChangeListener(null);
                            currentPage = position - numberOfNoActivated;
                            calendarPager.setCurrentItem(position - numberOfNoActivated);
                            calendarPager.setOnPageChangeListener(pageChangeListener);
                        }
                    }
                }
            });
            // User swipes step through pages one at a time, so the focused date moves by one day
            // in the swipe's direction.
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectedDateText.setText("");
                    // Direction is taken from the previous page index; currentPage must be updated
                    // at the end for the next comparison.
                    if (currentPage < position) {
                        currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    } else {
                        currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    // Clears every active day's state before the new focused day is marked
                    // SELECTED.
                    for (Jour sampleJour : days) {
                        if (!sampleJour.getStateDate().equals(Jour.StateDate.NOACTIVATE)) {
                            sampleJour.setStateDate(Jour.StateDate.NOSELECTED);
                        }
                    }
                    timeAdapter.notifyDataSetChanged();
                    selectedJour = findSelectedJour();
                    if (selectedJour != null) {
                        selectedJour.setStateDate(Jour.StateDate.SELECTED);
                        selectedDateText.setText(selectedJour.getLibelle());
                    }
                    currentPage = position;
                }
            };
            calendarPager.setOnPageChangeListener(pageChangeListener);
            // Swiping past the first or last page changes the week, unless the matching button is
            // disabled by the date bounds.
            calendarPager.setOnSwipeOutListener(new CustomViewPager.SwipeOutListener() {
                @Override
                public void onSwipeOutRight() {
                    if (nextButton.isEnabled()) {
                        advanceWeek();
                    }
                }

                @Override
                public void onSwipeOutLeft() {
                    if (previousButton.isEnabled()) {
                        retreatWeek();
                    }
                }
            });
            // A Sunday focus is inactive, so the first week shown is the following one and it also
            // becomes the earliest allowed week.
            if (currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                currentCalendar.set(Calendar.DAY_OF_WEEK, currentCalendar.getFirstDayOfWeek());
                int weekOfMonth = currentCalendar.get(Calendar.WEEK_OF_MONTH);
                currentCalendar.set(Calendar.WEEK_OF_MONTH, weekOfMonth + 1);
                minDate.setTime(currentCalendar.getTime());
                loadWeek(MaafApp.getClientNumber(), entityCode, CalendarHelper.formatDate(currentCalendar.getTime()));
            } else {
                // Reached when the focus is not a Sunday; if today is a Sunday, the earliest week
                // is pushed one week ahead.
                if (minDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    int weekOfMonth = minDate.get(Calendar.WEEK_OF_MONTH);
                    minDate.set(Calendar.WEEK_OF_MONTH, weekOfMonth + 1);
                }
                // A clone is used so the request starts at the week's first day while
                // currentCalendar keeps the focused day for page selection.
                Calendar cal = (Calendar) currentCalendar.clone();
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                loadWeek(MaafApp.getClientNumber(), entityCode, CalendarHelper.formatDate(cal.getTime()));
            }
        }
        return rootView;
    }

    /**
     * Returns the day in days with the same year, month and day of month as currentCalendar,
     * ignoring time of day, or null if the focus is outside the shown week.
     */
    private Jour findSelectedJour() {
        Jour result = null;
        for (Jour jour : days) {
            if (CalendarHelper.parseCalendar(jour.getDate()).get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                    && CalendarHelper.parseCalendar(jour.getDate()).get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                    && CalendarHelper.parseCalendar(jour.getDate()).get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH)) {
                result = jour;
                break;
            }
        }
        return result;
    }

    /**
     * Alimente le calendrier hebdomadaire avec les informations reçues depuis l'API d'initialisation.
     * @param calendar Date de la semaine à afficher.
     * @param jours Jours disponibles renvoyés par l'API.
     */
    private void populateCalendar(Calendar calendar, List<Jour> jours) {
        // Both lists are rebuilt from scratch so they match the new week; buildDay appends pages
        // to slotsByDay.
        slotsByDay = new ArrayList<>();

        days = new ArrayList<>();
        Calendar cal = (Calendar) calendar.clone();
        // Time fields are zeroed so buildDay's exact comparison with service dates can succeed.
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // The week starts on the Calendar's first day of week, and seven consecutive days are
        // built from it.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

        DateFormat monthFormat = new SimpleDateFormat("d MMM");
        // The header reads as the first day and month, a dash, then the last day, month and year.
        String firstDay = monthFormat.format(cal.getTime()) + " - ";

        days.add(buildDay(cal, jours));
        cal.add(Calendar.DATE, 1);
        days.add(buildDay(cal, jours));
        cal.add(Calendar.DATE, 1);
        days.add(buildDay(cal, jours));
        cal.add(Calendar.DATE, 1);
        days.add(buildDay(cal, jours));
        cal.add(Calendar.DATE, 1);
        days.add(buildDay(cal, jours));
        cal.add(Calendar.DATE, 1);
        days.add(buildDay(cal, jours));
        cal.add(Calendar.DATE, 1);
        days.add(buildDay(cal, jours));

        String lastDay = monthFormat.format(cal.getTime()) + " " + cal.get(Calendar.YEAR);
        dateLabel.setText(firstDay + lastDay);
        timeAdapter = new DateAdapter(getMainActivity());
        timeAdapter.setDays(days);
        timeGridView.setAdapter(timeAdapter);

        // The previous button is disabled when this week's Monday is at or before minDate;
        // Calendar.compareTo returns exactly -1, 0 or 1.
        Calendar tmpCalendar = (Calendar) currentCalendar.clone();
        tmpCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (tmpCalendar.compareTo(minDate) == -1 || tmpCalendar.compareTo(minDate) == 0) {
            previousButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
        }

        // The next button is disabled when this week's Sunday is at or after maxDate.
        tmpCalendar = (Calendar) currentCalendar.clone();
        tmpCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        if (tmpCalendar.compareTo(maxDate) == 1 || tmpCalendar.compareTo(maxDate) == 0) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

        // The selection follows currentCalendar, so a week change keeps focus on the day that
        // advanceWeek or retreatWeek set.
        Jour jourGot = findSelectedJour();
        selectedJour = jourGot;
        if (selectedJour != null) {
            selectedJour.setStateDate(Jour.StateDate.SELECTED);
            selectedDateText.setText(selectedJour.getLibelle());
        }

        // The pager gets only slotsByDay, so page indexes skip inactive days.
        pagerAdapter = new TimeSlotPagerAdapter(getMainActivity(), slotsByDay, false);
        calendarPager.setAdapter(pagerAdapter);

        // Same offset as in the grid click: inactive days before the focus have no page.
        int numberOfNoActivated = 0;
        for (Jour jour : days) {
            if (CalendarHelper.parseCalendar(jour.getDate()).getTimeInMillis() < currentCalendar.getTimeInMillis() && jour.getStateDate().equals(Jour.StateDate.NOACTIVATE)) {
                numberOfNoActivated++;
            }
        }
        // Detached so the initial positioning does not trigger the day-stepping logic in
        // onPageSelected.
        calendarPager.setOnPageChangeListener(null);
        // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so for other days subtracting 2 gives a
        // Monday-based index. Example: Wednesday (4) with Monday and Tuesday inactive gives 4 - 2
        // - 2 = 0.
        if (currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendarPager.setCurrentItem(7 - numberOfNoActivated);
        } else {
            calendarPager.setCurrentItem(currentCalendar.get(Calendar.DAY_OF_WEEK) - 2 - numberOfNoActivated);
        }
        // Read back from the pager, because the pager keeps the requested index within its page
        // range.
        currentPage = calendarPager.getCurrentItem();
        calendarPager.setOnPageChangeListener(pageChangeListener);
        // Shown only once data is in; it also ends the loading started in loadWeek.
        calendarLayout.setVisibility(View.VISIBLE);
        getMainActivity().dismissLoading();
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener; other ids do nothing.
        switch (view.getId()) {
            case R.id.imageButtonNext: {
                advanceWeek();
                break;
            }
            case R.id.imageButtonPrevious: {
                retreatWeek();
                break;
            }
        }
    }

    /**
     * Moves the focus to the first day of the next week; lenient Calendar rolls a week past the
     * end of the month into the next month.
     */
    private void advanceWeek() {
        currentCalendar.set(Calendar.DAY_OF_WEEK, currentCalendar.getFirstDayOfWeek());
        int weekOfMonth = currentCalendar.get(Calendar.WEEK_OF_MONTH);
        // The focus lands on the new week's first day, so populateCalendar selects that day.
        currentCalendar.set(Calendar.WEEK_OF_MONTH, weekOfMonth + 1);
        loadWeek(MaafApp.getClientNumber(), entityCode, CalendarHelper.formatDate(currentCalendar.getTime()));
    }

    /**
     * Moves the focus to the first day of the previous week, then clamps it to today's weekday if
     * that day is already past.
     */
    private void retreatWeek() {
        currentCalendar.set(Calendar.DAY_OF_WEEK, currentCalendar.getFirstDayOfWeek());
        int weekOfMonth = currentCalendar.get(Calendar.WEEK_OF_MONTH);
        currentCalendar.set(Calendar.WEEK_OF_MONTH, weekOfMonth - 1);

        // now.compareTo == 1 means now is later, so the focus would be a past, inactive day.
        Calendar now = Calendar.getInstance();
        if (now.compareTo(currentCalendar) == 1) {
            currentCalendar.set(Calendar.DAY_OF_WEEK, now.get(Calendar.DAY_OF_WEEK));
        }
        loadWeek(MaafApp.getClientNumber(), entityCode, CalendarHelper.formatDate(currentCalendar.getTime()));
    }

    /**
     * Each time the fragment resumes, it sends a page-view event and restores the toolbar title
     * and back icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> list = new ArrayList<>();
        list.add("espace_client");
        list.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::calendrier", "4", list);
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.rdv_choose_title), R.drawable.ic_navbar_back_selector, -1);
    }

    /**
     * Déclenche l'appel API pour charger les créneaux de la semaine sélectionnée et actualiser
     * l'affichage calendaire.
     * @param clientNumber Numéro client.
     * @param codeEntity Code entité sélectionné par l'utilisateur.
     * @param date Date de début d'initialisation du rendez-vous.
     */
    private void loadWeek(String clientNumber, String codeEntity, String date) {
        // Without network the user is told and no request is made, so the calendar keeps its last
        // state.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            // The loading indicator shown here is dismissed by populateCalendar on success, or by
            // the error branches.
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getMainActivity().getResources().getString(R.string.loading_request));

            // Any type other than phone is sent as "A"; the code is passed only to the V2 call.
            String rdvTypeCode = this.typeRdv.equals("RDV_TELEPHONE") ? "T" : "A";
            // A remote config flag chooses between the V2 and V1 initialisation calls; both
            // callbacks handle the response the same way.
            if (remoteConfig.getBoolean("is_salesforce_rdv_enabled")) {
                // Slashes are removed from the date before it is sent.
                getMainActivity().getRdvWs().initialiseRendezVousV2(clientNumber, codeEntity, date.replace("/", ""), rdvTypeCode,
                        new CallbackWrapper<InitialisationRDV>(new ApiCallback<InitialisationRDV>() {
                            @Override
                            public void onSuccess(InitialisationRDV initialisationRDV, Response response) {
                                if (initialisationRDV != null) {
                                    RdvInitialisationHolder.setInitialisation(initialisationRDV);
                                    // "-1" means no specific adviser, so the agency's own agenda
                                    // is used.
                                    if (!conseillerId.equals("-1")) {
                                        Conseiller realConseiller = null;
                                        // Searches the agency's advisers for the requested id; the
                                        // first match wins.
                                        for (Conseiller conseiller : initialisationRDV.getAgence().getConseillers()) {
                                            if (conseiller.getIdConseiller().equals(conseillerId)) {
                                                realConseiller = conseiller;
                                                break;
                                            }
                                        }
                                        // If no adviser matches, or the type is neither phone nor
                                        // agency, the holder keeps the days it already had.
                                        if (realConseiller != null) {
                                            if (typeRdv.equals("RDV_TELEPHONE")) {
                                                RdvInitialisationHolder.setJours(realConseiller.getAgendaTel().getJours());
                                            } else if (typeRdv.equals("RDV_AGENCE")) {
                                                RdvInitialisationHolder.setJours(realConseiller.getAgendaAgence().getJours());
                                            }
                                        }
                                    } else {
                                        if (typeRdv.equals("RDV_TELEPHONE")) {
                                            RdvInitialisationHolder.setJours(initialisationRDV.getAgence().getAgendaTel().getJours());
                                        } else if (typeRdv.equals("RDV_AGENCE")) {
                                            RdvInitialisationHolder.setJours(initialisationRDV.getAgence().getAgendaAgence().getJours());
                                        }
                                    }
                                    // Days are read back from the holder through getJours2 and
                                    // laid out for the focused week.
                                    populateCalendar(currentCalendar, RdvInitialisationHolder.getJours2());
                                } else {
                                    // An empty body is treated like a failure: loading ends and a
                                    // closable unavailable popup is shown, tagged with the service
                                    // name.
                                    getMainActivity().dismissLoading();
                                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_initialiser");
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                // Network or HTTP failure: same closable popup as an empty body,
                                // and the calendar is left unchanged.
                                getMainActivity().dismissLoading();
                                getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_initialiser");
                            }
                        }));
            } else {
                // V1 takes no appointment type code; the rest of the handling mirrors the V2
                // branch.
                getMainActivity().getRdvWs().initialiseRendezVousV1(clientNumber, codeEntity, date.replace("/", ""),
                        new CallbackWrapper<InitialisationRDV>(new ApiCallback<InitialisationRDV>() {
                            @Override
                            public void onSuccess(InitialisationRDV initialisationRDV, Response response) {
                                if (initialisationRDV != null) {
                                    RdvInitialisationHolder.setInitialisation(initialisationRDV);
                                    // "-1" selects the agency agenda; any other id is looked up
                                    // among the agency's advisers.
                                    if (!conseillerId.equals("-1")) {
                                        Conseiller realConseiller = null;
                                        for (Conseiller conseiller : initialisationRDV.getAgence().getConseillers()) {
                                            if (conseiller.getIdConseiller().equals(conseillerId)) {
                                                realConseiller = conseiller;
                                                break;
                                            }
                                        }
                                        // An unknown adviser id leaves the holder's days
                                        // unchanged.
                                        if (realConseiller != null) {
                                            if (typeRdv.equals("RDV_TELEPHONE")) {
                                                RdvInitialisationHolder.setJours(realConseiller.getAgendaTel().getJours());
                                            } else if (typeRdv.equals("RDV_AGENCE")) {
                                                RdvInitialisationHolder.setJours(realConseiller.getAgendaAgence().getJours());
                                            }
                                        }
                                    } else {
                                        if (typeRdv.equals("RDV_TELEPHONE")) {
                                            RdvInitialisationHolder.setJours(initialisationRDV.getAgence().getAgendaTel().getJours());
                                        } else if (typeRdv.equals("RDV_AGENCE")) {
                                            RdvInitialisationHolder.setJours(initialisationRDV.getAgence().getAgendaAgence().getJours());
                                        }
                                    }
                                    // Same layout step as the V2 success path.
                                    populateCalendar(currentCalendar, RdvInitialisationHolder.getJours2());
                                } else {
                                    getMainActivity().dismissLoading();
                                    // Same handling as an empty body in the V2 branch.
                                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_initialiser");
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                getMainActivity().dismissLoading();
                                // Same failure handling as the V2 branch.
                                getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_initialiser");
                            }
                        }));
            }
        }
    }
}
