/*
 * Builds one repair-shop card on a claim detail screen. The constructor inflates the layout, looks
 * up every view, fills the views from a Reparateur and wires the click handlers for the video
 * link, info sheet, map, phone and email. setUITimesRepairer fills the weekly opening table by
 * calling bindDayHours once per day; bindDayHours uses findOpeningSlot to pick the morning and
 * afternoon entries, and highlightDay then marks today's row. The day view fields are set only in
 * the constructor, before setUITimesRepairer reads them. The map, phone and email handlers each
 * log a click event keyed by the claim domain before they launch anything.
 */
package disaster.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.base.BaseActivity;

import com.brarivex.app.appmobile.data.model.disaster.entity.CodeDomaine;
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PlageHorairesOuverture;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Reparateur;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.disaster.message.AppHelpersKt;
import app.disaster.message.DisasterMessages;
import app.disaster.message.IntentLauncher;

import disaster.DisasterCovisiotoFragment;
import disaster.sheet.DisasterReparationSheet;

import kotlin.jvm.internal.Intrinsics;

public final class RepairerDetailView extends ConstraintLayout {
    /**
     * Rows of the opening-hours table; bindDayHours makes each row visible when it fills it, so
     * all seven appear together once any hours exist.
     */
    private LinearLayout mondayTimeRow;
    private LinearLayout tuesdayTimeRow;
    private LinearLayout wednesdayTimeRow;
    private LinearLayout thursdayTimeRow;
    private LinearLayout fridayTimeRow;
    private LinearLayout saturdayTimeRow;
    private LinearLayout sundayTimeRow;

    /**
     * Cells holding each day's formatted hours; highlightDay also restyles the cell for the
     * current day.
     */
    private TextView mondayHours;
    private TextView tuesdayHours;
    private TextView wednesdayHours;
    private TextView thursdayHours;
    private TextView fridayHours;
    private TextView saturdayHours;
    private TextView sundayHours;

    /**
     * Day-name labels restyled with the hours cell for the current day; only Monday to Saturday
     * are bound.
     */
    private TextView mondayLabel;
    private TextView tuesdayLabel;
    private TextView wednesdayLabel;
    private TextView thursdayLabel;
    private TextView fridayLabel;
    private TextView saturdayLabel;

    /**
     * Frame and heading of the timetable, switched to VISIBLE only when the repairer has at least
     * one opening slot.
     */
    private FrameLayout timeTableContainer;
    private TextView timeTableTitle;

    public RepairerDetailView(
            BaseActivity baseActivity,
            SinistreDetailEntity item,
            Context context,
            String covisiotoUrl,
            String libelleReparateur,
            Reparateur reparateur
    ) {
        super(context);

        View.inflate(context, R.layout.disaster_fragment_detail_reparation_item, this);

        mondayTimeRow = (LinearLayout) findViewById(R.id.ll_timeTableMonday);
        tuesdayTimeRow = (LinearLayout) findViewById(R.id.ll_timeTableTuesday);
        wednesdayTimeRow = (LinearLayout) findViewById(R.id.ll_timeTableWednesday);
        thursdayTimeRow = (LinearLayout) findViewById(R.id.ll_timeTableThursday);
        fridayTimeRow = (LinearLayout) findViewById(R.id.ll_timeTableFriday);
        saturdayTimeRow = (LinearLayout) findViewById(R.id.ll_timeTableSaturday);
        sundayTimeRow = (LinearLayout) findViewById(R.id.ll_timeTableSunday);

        mondayHours = (TextView) findViewById(R.id.timetable_monday_value);
        tuesdayHours = (TextView) findViewById(R.id.timetable_tuesday_value);
        wednesdayHours = (TextView) findViewById(R.id.timetable_wednesday_value);
        thursdayHours = (TextView) findViewById(R.id.timetable_thursday_value);
        fridayHours = (TextView) findViewById(R.id.timetable_friday_value);
        saturdayHours = (TextView) findViewById(R.id.timetable_saturday_value);
        sundayHours = (TextView) findViewById(R.id.timetable_sunday_value);

        mondayLabel = (TextView) findViewById(R.id.timetable_monday);
        tuesdayLabel = (TextView) findViewById(R.id.timetable_tuesday);
        wednesdayLabel = (TextView) findViewById(R.id.timetable_wednesday);
        thursdayLabel = (TextView) findViewById(R.id.timetable_thursday);
        fridayLabel = (TextView) findViewById(R.id.timetable_friday);
        saturdayLabel = (TextView) findViewById(R.id.timetable_saturday);

        timeTableContainer = (FrameLayout) findViewById(R.id.disaster_detail_reparation_time_table);
        timeTableTitle = (TextView) findViewById(R.id.disaster_detail_reparation_title2);

        TextView titleText = (TextView) findViewById(R.id.disaster_detail_reparation_title);

        TextView addressTitleText = (TextView) findViewById(R.id.disaster_detail_reparation_Address_title);

        TextView addressSubtitleText = (TextView) findViewById(R.id.disaster_detail_reparation_address_subtitle);

        TextView libelleText = (TextView) findViewById(R.id.disaster_detail_reparation_libelle);

        final View button = (ConstraintLayout) findViewById(R.id.disaster_detail_reparation_btn);

        View phoneView = findViewById(R.id.disaster_detail_reparation_phone);

        View mailView = findViewById(R.id.disaster_detail_reparation_mail);

        View locationButton = findViewById(R.id.disaster_detail_reparation_location);

        // Claim domain code captured by the click lambdas; the toLowerCase calls there need it
        // non-null, while the AUTO comparison accepts null through Intrinsics.areEqual.
        final String domaineSinistre = item.getSinistreDetailNew().getDomaineSinistre();
        libelleText.setText(libelleReparateur);
        // libelleReparateur must be non-null because length() is called on it directly; an empty
        // label hides its text view.
        if (libelleReparateur.length() == 0) {
            libelleText.setVisibility(View.GONE);
        }
        // The video button is shown only for a non-empty URL; a click opens the screen only when
        // the host activity is a DashboardActivity, and does nothing otherwise.
        if (covisiotoUrl != null && covisiotoUrl.length() != 0) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                if (baseActivity instanceof DashboardActivity) {
                    openCovisioto((DashboardActivity) baseActivity, covisiotoUrl);
                }
            });
        }

        // A null denomination skips this whole block, so hours, address, map, phone and email all
        // stay as the layout defines them.
        if (reparateur.getDenomination() != null) {
            setUITimesRepairer(reparateur.getPlagesHorairesOuverture());
            addressTitleText.setText(reparateur.getDenomination());
            // The info icon (end compound drawable) and the approved-repairer sheet appear only
            // for AUTO claims whose repairer is flagged as approved.
            if (Intrinsics.areEqual(domaineSinistre, CodeDomaine.AUTO.toString()) && reparateur.getIndicateurReparateurAgree()) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0);
                titleText.setOnClickListener(v -> {
                    AppHelpersKt.trackPageView(domaineSinistre, "bi_reparateur_agree");
                    new DisasterReparationSheet().show(baseActivity.getSupportFragmentManager(), "disaster_detail_reparation_sheet_fragment");
                });
            }

            StringBuilder sb2 = new StringBuilder();
            CharSequence ligneAdresse1 = reparateur.getLigneAdresse1();
            if (ligneAdresse1 != null && ligneAdresse1.length() != 0) {
                sb2.append(AppHelpersKt.getCapitalize(reparateur.getLigneAdresse1()) + "\n");
            }
            CharSequence ligneAdresse2 = reparateur.getLigneAdresse2();
            if (ligneAdresse2 != null && ligneAdresse2.length() != 0) {
                sb2.append(AppHelpersKt.getCapitalize(reparateur.getLigneAdresse2()) + "\n");
            }
            CharSequence ligneAdresse3 = reparateur.getLigneAdresse3();
            if (ligneAdresse3 != null && ligneAdresse3.length() != 0) {
                sb2.append(AppHelpersKt.getCapitalize(reparateur.getLigneAdresse3()) + "\n");
            }
            CharSequence ligneAdresse4 = reparateur.getLigneAdresse4();
            if (ligneAdresse4 != null && ligneAdresse4.length() != 0) {
                sb2.append(AppHelpersKt.getCapitalize(reparateur.getLigneAdresse4()) + "\n");
            }
            CharSequence localite = reparateur.getLocalite();
            if (localite != null && localite.length() != 0) {
                sb2.append(reparateur.getCodePostal() + " " + reparateur.getLocalite() + "\n");
            }
            addressSubtitleText.setText(sb2.toString());
            // Every appended piece ends with a newline, so the text is non-empty only when at
            // least one line or the locality was present, and only then is the map button shown.
            CharSequence text = addressSubtitleText.getText();
            if (text != null && text.length() != 0) {
                locationButton.setVisibility(View.VISIBLE);
                locationButton.setOnClickListener(view -> {
                    String lowerCase2 = domaineSinistre.toLowerCase(Locale.ROOT);
                    AppHelpersKt.trackClickEvent(domaineSinistre, "detail_sinistre_" + lowerCase2, "bt_y_aller_reparateur");
                    // The lambda reads the same builder at click time; nothing changes it after
                    // this point, so the map query is the displayed address, line breaks included.
                    String text2 = sb2.toString();
                    IntentLauncher.openMap(baseActivity, text2);
                });
            }

            // The phone button appears only for a non-empty number; the number is read again from
            // the repairer at click time and passed to the activity's dialler helper.
            CharSequence numeroTelephone = reparateur.getNumeroTelephone();
            if (numeroTelephone != null && numeroTelephone.length() != 0) {
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setOnClickListener(v -> {
                    String lowerCase2 = domaineSinistre.toLowerCase(Locale.ROOT);
                    AppHelpersKt.trackClickEvent(domaineSinistre, "detail_sinistre_" + lowerCase2, "bt_appel_reparateur");
                    baseActivity.dialPhone(reparateur.getNumeroTelephone());
                });
            }

            CharSequence email = reparateur.getEmail();
            if (email != null && email.length() != 0) {
                mailView.setVisibility(View.VISIBLE);
                // The mail text is built once, here: the fixed prefix, the claim reference, then
                // "-Message de" and the insured name, with no separator between reference and
                // dash.
                String refSinistre = item.getRefSinistre();
                String userName = DisasterMessages.INSTANCE.getInsuredName();
                StringBuilder sb3 = new StringBuilder("-Message de ");
                sb3.append(userName);
                StringBuilder sb4 = new StringBuilder("Sinitre ACMEASSUR ");
                sb4.append(refSinistre);
                sb4.append(sb3);
                String string = sb4.toString();
                mailView.setOnClickListener(v -> {
                    String lowerCase2 = domaineSinistre.toLowerCase(Locale.ROOT);
                    AppHelpersKt.trackClickEvent(domaineSinistre, "detail_sinistre_" + lowerCase2, "bt_email_reparateur");
                    IntentLauncher.sendEmail(baseActivity, new String[]{reparateur.getEmail()}, "", string, "");
                });
            }
        }
    }

    /**
     * Returns the first entry whose half-day key starts with dayPrefix, or null when none
     * does or the list is empty.
     */
    private PlageHorairesOuverture findOpeningSlot(List<PlageHorairesOuverture> hours, String dayPrefix) {
        for (PlageHorairesOuverture ouverture : hours) {
            // Matching is by prefix, so when several entries share a key, the first in list order
            // wins; each entry's half-day key must be non-null, or startsWith throws.
            if (ouverture.getDemieJourneeSemaine().startsWith(dayPrefix)) {
                return ouverture;
            }
        }
        return null;
    }

    /**
     * Applies the selected colour and bold style to both views; passing the same view twice, as
     * for Sunday, just applies the style twice.
     */
    private final void highlightDay(TextView hoursView, TextView labelView) {
        hoursView.setTextColor(ContextCompat.getColor(getContext(), R.color.disaster_time_table_selected_text_color));
        hoursView.setTypeface(null, Typeface.BOLD);
        labelView.setTypeface(null, Typeface.BOLD);
        labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.disaster_time_table_selected_text_color));
    }

    /**
     * Looks up the morning and afternoon entries using the day key plus the day_morning or
     * day_after suffix, then writes one of four forms. With a morning slot from 08:00 to 12:00 and
     * an afternoon slot from 14:00 to 18:00, the cell reads 08:00-12:00 / 14:00-18:00; with one
     * slot it shows that range alone; with neither it shows the closed text.
     */
    private final void bindDayHours(
            TextView hoursView,
            LinearLayout rowLayout,
            String dayKey,
            List<PlageHorairesOuverture> hours
    ) {
        // The row is shown even when no slot matches, so a day without hours shows the closed text
        // instead of disappearing.
        rowLayout.setVisibility(View.VISIBLE);
        PlageHorairesOuverture morningSlot = findOpeningSlot(hours, dayKey + getContext().getString(R.string.day_morning));
        PlageHorairesOuverture afternoonSlot = findOpeningSlot(hours, dayKey + getContext().getString(R.string.day_after));

        if (morningSlot != null && afternoonSlot != null) {
            hoursView.setText(morningSlot.getHeureOuverture() + "-" + morningSlot.getHeureFermeture() + " / "
                    + afternoonSlot.getHeureOuverture() + "-" + afternoonSlot.getHeureFermeture());
        } else if (morningSlot != null) {
            hoursView.setText(morningSlot.getHeureOuverture() + "-" + morningSlot.getHeureFermeture());
        } else if (afternoonSlot != null) {
            hoursView.setText(afternoonSlot.getHeureOuverture() + "-" + afternoonSlot.getHeureFermeture());
        } else {
            hoursView.setText(getContext().getString(R.string.pro_health_time_close));
        }
    }

    /**
     * A null or empty list returns before anything is made visible.
     */
    private final void setUITimesRepairer(List<PlageHorairesOuverture> plageHorairesOuverture) {
        if (plageHorairesOuverture == null || plageHorairesOuverture.isEmpty()) {
            return;
        }

        timeTableContainer.setVisibility(View.VISIBLE);
        timeTableTitle.setVisibility(View.VISIBLE);

        // Each day key comes from a string resource and serves as the findOpeningSlot prefix, so
        // the resource text must match the start of the half-day keys in the repairer data.
        bindDayHours(mondayHours, mondayTimeRow, getContext().getString(R.string.day_monday), plageHorairesOuverture);


        bindDayHours(tuesdayHours, tuesdayTimeRow, getContext().getString(R.string.day_thuesday), plageHorairesOuverture);


        bindDayHours(wednesdayHours, wednesdayTimeRow, getContext().getString(R.string.day_wedenesday), plageHorairesOuverture);

        bindDayHours(thursdayHours, thursdayTimeRow, getContext().getString(R.string.day_thursday), plageHorairesOuverture);

        bindDayHours(fridayHours, fridayTimeRow, getContext().getString(R.string.day_friday), plageHorairesOuverture);

        bindDayHours(saturdayHours, saturdayTimeRow, getContext().getString(R.string.day_saturday), plageHorairesOuverture);

        bindDayHours(sundayHours, sundayTimeRow, getContext().getString(R.string.day_sunday), plageHorairesOuverture);


        // Highlight today's row; Sunday has no separate label view
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                highlightDay(sundayHours, sundayHours);
                break;

            case Calendar.MONDAY:
                highlightDay(mondayHours, mondayLabel);
                break;

            case Calendar.TUESDAY:
                highlightDay(tuesdayHours, tuesdayLabel);
                break;

            case Calendar.WEDNESDAY:
                highlightDay(wednesdayHours, wednesdayLabel);
                break;

            case Calendar.THURSDAY:
                highlightDay(thursdayHours, thursdayLabel);
                break;

            case Calendar.FRIDAY:
                highlightDay(fridayHours, fridayLabel);
                break;

            case Calendar.SATURDAY:
                highlightDay(saturdayHours, saturdayLabel);
                break;
        }
    }

    /**
     * The URL travels in a Bundle under KEY_BUNDLE_COVISIOTO, and the dashboard runs the action
     * named by the fragment's name, so a reader of this bundle must use that exact key.
     */
    public final void openCovisioto(DashboardActivity dashboardActivity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_BUNDLE_COVISIOTO", url);
        dashboardActivity.executeAction(DisasterCovisiotoFragment.getFragmentName(), bundle);
    }
}
