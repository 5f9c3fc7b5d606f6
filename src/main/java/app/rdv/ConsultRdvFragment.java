/*
 * Shows the client's upcoming appointment and lets the user change it, cancel it or add it to the
 * device calendar. onResume either binds the consultation cached in MaafApp or fetches it through
 * one of two web service versions, chosen by a remote config flag. bindRendezVous then fills the
 * views and wires the buttons. Cancelling runs in this order: a confirm dialog, the web call, an
 * optional calendar event deletion, clearing of the cached appointment, and a back-stack pop.
 * Adding to the calendar goes through a runtime WRITE_CALENDAR request, and pendingRendezVous
 * carries the appointment across the permission callback.
 */
package app.rdv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.rdv.annuler.in.AnnulationRDV;
import com.brarivex.app.appmobile.data.model.rdv.annuler.out.ResultatAnnulationRDV;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.ConsultationRDV;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.RendezVous;
import com.brarivex.maafetmoi.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import app.attestation.AttestationFragment;
import app.base.BaseActivity;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import api.ApiCallback;
import api.CallbackWrapper;
import app.util.CalendarHelper;
import app.util.SharedPrefsHelper;
import app.util.UiUtils;

public class ConsultRdvFragment extends AttestationFragment {

    /**
     * Tag used for every Log call in this fragment.
     */
    public static String getLogTag() {
        return "ConsultRDVFragment";
    }

    /**
     * Inflated once in onCreateView and reused on later view creations, so all view fields below
     * keep pointing into the same hierarchy.
     */
    private View rootView;

    private ScrollView scrollView;
    private TextView dateText;
    private TextView timeText;

    private RelativeLayout agenceLayout;
    private TextView agenceNameText;
    private TextView addressText;

    private TextView withLabel;
    private TextView withNameText;
    private TextView telText;
    private TextView telInfoText;

    private AppCompatButton updateButton;
    private AppCompatButton addToCalendarButton;
    private AppCompatButton cancelButton;

    /**
     * Advisor text built by the latest bindRendezVous call. addEventToCalendar and the calendar
     * sync in bindRendezVous reuse it as the event description, so calendar writes reflect the
     * last bound appointment.
     */
    private StringBuilder conseillerBuilder;
    /**
     * Agency or phone label picked in bindRendezVous, inserted into the calendar event title.
     */
    private String contactTypeLabel;

    /**
     * Holds the appointment between requestPermissions and onRequestPermissionsResult, because the
     * permission result carries no appointment of its own.
     */
    private RendezVous pendingRendezVous;

    /**
     * Obtained in onCreateView; read by loadRendezVous to choose the web service version.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Used after a permanent calendar permission denial. Only the positive button acts; the other
     * two callbacks do nothing.
     */
    private class PermissionSettingsDialogListener implements DialogListener {

        @Override
        public void onNegativeClick() {

        }

        @Override
        public void onPositiveClick() {
            // Opens the system details screen for this app, where the user can switch the denied
            // permission on by hand. The "package:" URI makes it target this package.
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            settingsIntent.setData(Uri.parse("package:" + getMainActivity().getPackageName()));
            startActivity(settingsIntent);
        }

        @Override
        public void onNeutralClick() {

        }
    }

    /**
     * Tracks the page hit for the failed agenda sync, then shows a non-cancelable dialog wired to
     * the settings listener.
     */
    private void showPermissionSettingsDialog() {
        ArrayList<String> eVars = new ArrayList<>();
        eVars.add("espace_client");
        eVars.add("contact");

        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::popup_synchronisation_agenda_ko", "4", eVars);

        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(getString(R.string.rdv_permission_denied), getString(R.string.contribution_permission_denied_setting), getString(android.R.string.cancel), null, null);
        alertDialog.setCancelable(false);
        alertDialog.show(getMainActivity().getSupportFragmentManager(), "");
        alertDialog.setListener(new PermissionSettingsDialogListener());
    }

    /**
     * Confirms that a calendar event was written. It is reached both from a manual add and from
     * the automatic update in bindRendezVous. All three callbacks are empty, so the dialog is
     * informational only.
     */
    private void showEventUpdatedDialog() {

        ArrayList<String> eVars = new ArrayList<>();
        eVars.add("espace_client");
        eVars.add("contact");

        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::popup_synchronisation_agenda_reussie", "4", eVars);

        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(getString(R.string.rdv_ok_update_event), getString(android.R.string.ok), null, null, null);
        alertDialog.setCancelable(false);
        alertDialog.show(getMainActivity().getSupportFragmentManager(), "");
        alertDialog.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNeutralClick() {

            }
        });
    }

    /**
     * Fetches the appointment for a client number and agency code. Any network or server failure
     * ends in a closable error popup; a success caches the result and binds it.
     */
    private void loadRendezVous(String numeroClient, String codeAgence) {
        // Without a network, no request is made and no loading indicator is shown.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            // Loading is shown here and dismissed on every callback path, either directly or at
            // the end of bindRendezVous.
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getMainActivity().getResources().getString(R.string.loading_request));

            // The remote config flag selects which appointment web service version is called
            if (remoteConfig.getBoolean("is_salesforce_rdv_enabled")) {
                // Both service versions use identical callbacks; only the called endpoint differs.
                getMainActivity().getRdvWs().consulterRendezVousV2(numeroClient, codeAgence, new CallbackWrapper<>(new ApiCallback<ConsultationRDV>() {
                    @Override
                    public void onFailure(RetrofitError error) {
                        Log.e(getLogTag(), "Erreur Appel WS requestGetConsultRDV - " + error.getMessage());
                        getMainActivity().dismissLoading();
                        // The diagnostic string carries the HTTP status, or the text "null" when
                        // there is no response (a connection error). A 500 gives "ErrorCode: 500".
                        getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_consulter - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : null) + " - ErrorDescription: " + error.getMessage());
                    }

                    @Override
                    public void onSuccess(ConsultationRDV result, Response response) {
                        Log.e(getLogTag(), "Appel WS requestGetConsultRDV");
                        // A null result, or one without an appointment, only stops the loader, so
                        // the views stay unbound.
                        if (result != null && result.getRendezVous() != null) {
                            // Caching lets the next onResume bind directly without a new network
                            // call.
                            MaafApp.setRdvConsultation(result);
                            bindRendezVous(result.getRendezVous());
                        } else {
                            getMainActivity().dismissLoading();
                        }
                    }
                }));
            }
            else {
                getMainActivity().getRdvWs().consulterRendezVousV1(numeroClient, codeAgence, new CallbackWrapper<>(new ApiCallback<ConsultationRDV>() {
                    @Override
                    public void onFailure(RetrofitError error) {
                        Log.e(getLogTag(), "Erreur Appel WS requestGetConsultRDV - " + error.getMessage());
                        getMainActivity().dismissLoading();
                        getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_consulter - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : null) + " - ErrorDescription: " + error.getMessage());
                    }

                    @Override
                    public void onSuccess(ConsultationRDV result, Response response) {
                        Log.e(getLogTag(), "Appel WS requestGetConsultRDV");
                        if (result != null && result.getRendezVous() != null) {
                            MaafApp.setRdvConsultation(result);
                            bindRendezVous(result.getRendezVous());
                        } else {
                            getMainActivity().dismissLoading();
                        }
                    }
                }));
            }
        }

    }

    /**
     * Sends the cancellation using the client number from MaafApp and the person type of the
     * existing appointment.
     */
    private void cancelRendezVous(RendezVous rdv) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getMainActivity().getResources().getString(R.string.loading_request));

            AnnulationRDV annulationRDV = new AnnulationRDV();
            annulationRDV.setNumeroClient(MaafApp.getClientNumber());
            annulationRDV.setTypePersonneRDVExistant(rdv.getTypePersonne());

            // Failure paths here mirror loadRendezVous but are labelled RendezVous_annuler in the
            // diagnostic string.
            getMainActivity().getRdvWs().annulerRendezVous(annulationRDV, new CallbackWrapper<>(new ApiCallback<ResultatAnnulationRDV>() {
                @Override
                public void onFailure(RetrofitError error) {
                    getMainActivity().dismissLoading();
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_annuler - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : null) + " - ErrorDescription: " + error.getMessage());
                }

                @Override
                public void onSuccess(ResultatAnnulationRDV result, Response response) {
                    // Any status other than "OK" is treated as a failure and reported with the
                    // HTTP status and the returned status.
                    if (result == null || !result.getStatut().equals("OK")) {
                        getMainActivity().dismissLoading();
                        getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_annuler - ErrorCode: " + response.getStatus() + " - ErrorStatus: " + (result != null ? result.getStatut() : null));
                    } else {
                        getMainActivity().dismissLoading();
                        // Calendar cleanup runs only after the server confirms the cancellation.
                        deleteCalendarEvent();
                    }
                }
            }));
        }
    }

    /**
     * Removes the cancelled appointment locally: it deletes the stored calendar event when
     * possible, clears the cached appointment and leaves the screen.
     */
    private void deleteCalendarEvent() {
        Long idEvent = SharedPrefsHelper.getLong2("RDV_ID_EVENT");

        // -1 marks that no calendar event id is stored for the appointment.
        boolean hasEvent =  idEvent != -1;
        boolean granted = ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;

        // Both a stored event and write permission are needed to delete; otherwise the event is
        // left alone and only the cached data is cleared.
        if (hasEvent && granted) {
            AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(getString(R.string.rdv_delete_event_ok), getString(android.R.string.ok), null, null, getString(R.string.rdv_delete_event_ok_title));
            alertDialog.setCancelable(false);
            alertDialog.show(getMainActivity().getSupportFragmentManager(), "");
            alertDialog.setListener(new DialogListener() {
                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {
                    // Reads the stored id again at click time rather than reusing idEvent.
                    CalendarHelper.deleteCalendarEvent(SharedPrefsHelper.getLong2("RDV_ID_EVENT"), getMainActivity());
                    ConsultationRDV consultResult = MaafApp.getRdvConsultation();
                    // Nulling the appointment makes the next onResume fetch again instead of
                    // rebinding the cancelled one.
                    consultResult.setRendezVous(null);
                    MaafApp.setRdvConsultation(consultResult);
                    // Returns to the previous screen once cancellation is complete.
                    getMainActivity().getSupportFragmentManager().popBackStack();
                }

                @Override
                public void onNeutralClick() {

                }
            });
        } else {
            // Same cleanup as the positive click, without touching the calendar.
            ConsultationRDV consultResult = MaafApp.getRdvConsultation();
            consultResult.setRendezVous(null);
            MaafApp.setRdvConsultation(consultResult);
            getMainActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Writes an event whose title uses contactTypeLabel. The description is the agency label plus
     * the advisor text, the location is the formatted agency address or empty, and start and end
     * come from the date combined with each time.
     */
    private void addEventToCalendar(RendezVous rendezVous) {
        try {
            if (CalendarHelper.addCalendarEvent(
                    getString(R.string.rdv_consult_add_agenda_title, contactTypeLabel), getString(R.string.dashboard_rdv_agency, rendezVous.getAgence() != null ? rendezVous.getAgence().getLibelle() : "") + "\n" + conseillerBuilder.toString(),
                    rendezVous.getAgence() != null ? CalendarHelper.formatAddress(rendezVous.getAgence().getAdresse()) : "",
                    CalendarHelper.parseDateTime(rendezVous.getDate(), rendezVous.getHoraireDebut()),
                    CalendarHelper.parseDateTime(rendezVous.getDate(), rendezVous.getHoraireFin()),
                    getMainActivity())) {
                // On success the add button is hidden so the same appointment is not offered again
                // on this screen.
                showEventUpdatedDialog();
                addToCalendarButton.setVisibility(View.GONE);
            } else {
                BaseActivity.showToast(getMainActivity(), getString(R.string.rdv_error_add_event));
            }
        } catch (ParseException e) {
            // Unparseable date or time values end in the same toast as a failed insert.
            BaseActivity.showToast(getMainActivity(), getString(R.string.rdv_error_add_event));
            e.printStackTrace();
        }
    }

    /**
     * Adds the appointment to the calendar, asking for WRITE_CALENDAR first when it is not yet
     * granted.
     */
    private void requestCalendarWriteAndAdd(RendezVous rdv) {
        pendingRendezVous = rdv;
        boolean mustPermission = (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED);

        if (mustPermission) {
            String permission = Manifest.permission.WRITE_CALENDAR;
            // Request code 1 is the only code handled in onRequestPermissionsResult. The
            // fragment's own requestPermissions routes the result back to this fragment.
            requestPermissions(new String[]{permission}, 1);
        } else {
            addEventToCalendar(pendingRendezVous);
        }
    }

    /**
     * Completes the calendar add started by requestCalendarWriteAndAdd once the user answers the
     * permission prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, as when the request is interrupted, is treated like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addEventToCalendar(pendingRendezVous);
                } else {
                    // Permanently denied: only the app settings can grant the permission now
                    boolean dontShowRequestPermission = !ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(), Manifest.permission.WRITE_CALENDAR);
                    // After an ordinary denial, where a rationale may still be shown, nothing
                    // happens and the user can tap the button again. Only a permanent denial leads
                    // to the settings dialog.
                    if (dontShowRequestPermission) {
                        showPermissionSettingsDialog();
                    }
                }
                return;
            }
        }
    }

    /**
     * Fills every view from the appointment and wires the update, add and cancel buttons. The
     * listeners capture data, so each bind replaces them with ones tied to the newest appointment.
     */
    private void bindRendezVous(RendezVous data) {
        if(data.getDate() != null) {
            // The pattern gives the full weekday name, the day of the month without padding and
            // the full month name, with no year, in the device's default locale.
            DateFormat df = new SimpleDateFormat("EEEE d MMMM");
            String dateFormatted = df.format(CalendarHelper.parseDate(data.getDate()));
            String dateUpperCase = UiUtils.capitalizeFirst(dateFormatted);
            dateText.setText(dateUpperCase);
        } else {
            // With no date, the text is set from the null value.
            dateText.setText(data.getDate());
        }

        timeText.setText(getString(R.string.rdv_consult_time, UiUtils.shortenHour(data.getHoraireDebut()), UiUtils.shortenHour(data.getHoraireFin())));

        boolean isRdvAgence = false;
        // Only the exact type "RDV_AGENCE" selects the agency layout. A null or any other type
        // falls through to the phone layout.
        if (data.getType() != null && data.getType().equals("RDV_AGENCE")) {
            isRdvAgence = true;
        }

        if (isRdvAgence) {

            // The advisor name is the title-cased first name followed by a space, then the
            // uppercased last name. For example, a blank first name with last name "dupont" gives
            // "DUPONT".
            conseillerBuilder = new StringBuilder();
            if (data.getConseiller() != null) {
                if (UiUtils.isNotBlank(data.getConseiller().getPrenomConseiller())) {
                    conseillerBuilder.append(UiUtils.titleCaseNoHyphen(data.getConseiller().getPrenomConseiller()));
                    conseillerBuilder.append(" ");
                }
                if (UiUtils.isNotBlank(data.getConseiller().getNomConseiller())) {
                    conseillerBuilder.append(data.getConseiller().getNomConseiller().toUpperCase());
                }
            }

            // The "with" label and the name are shown or hidden together.
            if (!conseillerBuilder.toString().isEmpty()) {
                withNameText.setText(conseillerBuilder.toString());
                withNameText.setVisibility(View.VISIBLE);
                withLabel.setVisibility(View.VISIBLE);
            } else {
                withLabel.setVisibility(View.GONE);
                withNameText.setVisibility(View.GONE);
            }

            contactTypeLabel = getString(R.string.dashboard_rdv_en_agence);

            // The agency block, its address and its map link need an agency object. Without one
            // the whole block is hidden.
            if (data.getAgence() != null) {
                agenceLayout.setVisibility(View.VISIBLE);

                StringBuilder agenceBuilder = new StringBuilder();
                if (data.getAgence() != null) {
                    if (UiUtils.isNotBlank(data.getAgence().getLibelle())) {
                        agenceBuilder.append(getString(R.string.rdv_consult_agence, data.getAgence().getLibelle()));
                    }
                }
                // When the agency label is blank, agenceNameText keeps whatever text and
                // visibility it already had.
                if (!agenceBuilder.toString().isEmpty()) {
                    agenceNameText.setText(agenceBuilder.toString());
                    agenceNameText.setVisibility(View.VISIBLE);
                }

                // Phone-only views are hidden for agency appointments.
                telText.setVisibility(View.GONE);
                telInfoText.setVisibility(View.GONE);

                addressText.setText(CalendarHelper.formatAddress(data.getAgence().getAdresse()));
                addressText.setVisibility(View.VISIBLE);

                agenceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ArrayList<String> eVars = new ArrayList<>();
                        eVars.add("espace_client");
                        eVars.add("contact");

                        // The click is tracked before the map opens.
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "rdv_web::aller_agence", "4", eVars);


                        // Spaces in the formatted address become '+' for the query string, so an
                        // address such as "1 rue A" is sent as "1+rue+A".
                        String gmapIntentUri = "http://maps.google.com/maps?daddr=" + CalendarHelper.formatAddress(data.getAgence().getAdresse()).replace(" ", "+");

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmapIntentUri));
                        startActivity(intent);
                    }
                });
                agenceLayout.setVisibility(View.VISIBLE);
            } else {
                agenceLayout.setVisibility(View.GONE);
            }
        } else {
            // In the phone layout, the prefix string is added only when a first name exists. A
            // last name alone therefore appears without the prefix.
            conseillerBuilder = new StringBuilder();
            if (data.getConseiller() != null) {
                if (UiUtils.isNotBlank(data.getConseiller().getPrenomConseiller())) {
                    conseillerBuilder.append(getString(R.string.rdv_consult_tel_avec));
                    conseillerBuilder.append(UiUtils.titleCaseNoHyphen(data.getConseiller().getPrenomConseiller()));
                    conseillerBuilder.append(" ");
                }
                if (UiUtils.isNotBlank(data.getConseiller().getNomConseiller())) {
                    conseillerBuilder.append(data.getConseiller().getNomConseiller().toUpperCase());
                }
            }

            if (!conseillerBuilder.toString().isEmpty()) {
                // When there is advisor text, the agency label follows on a new line.
                if (data.getAgence() != null) {
                    if (UiUtils.isNotBlank(data.getAgence().getLibelle())) {
                        conseillerBuilder.append("\n");
                        conseillerBuilder.append(getString(R.string.rdv_consult_agence_bis, data.getAgence().getLibelle()));
                    }
                }

                telInfoText.setText(conseillerBuilder.toString());
                telInfoText.setVisibility(View.VISIBLE);
            } else {

                // With no advisor, a fallback text built from the agency label alone is used. If
                // there is no label either, telInfoText is left untouched.
                if (data.getAgence() != null) {
                    if (UiUtils.isNotBlank(data.getAgence().getLibelle())) {
                        conseillerBuilder.append(getString(R.string.rdv_get_conseiller_bis, data.getAgence().getLibelle()));
                        telInfoText.setText(conseillerBuilder.toString());
                        telInfoText.setVisibility(View.VISIBLE);
                    }
                }

            }

            contactTypeLabel = getString(R.string.dashboard_rdv_tel);

            telText.setText(getString(R.string.rdv_consult_tel));
            telText.setVisibility(View.VISIBLE);

            // Agency views and the "with" pair are hidden because the advisor text lives in
            // telInfoText for phone appointments.
            agenceLayout.setVisibility(View.GONE);

            withLabel.setVisibility(View.GONE);
            withNameText.setVisibility(View.GONE);
        }

        // The update button opens the booking screen pre-filled with this appointment.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> eVars = new ArrayList<>();
                eVars.add("espace_client");
                eVars.add("contact");

                MaafApp.trackEventList(MaafApp.HitType.CLICK, "rdv_web::modifier_rdv", "4", eVars);

                Bundle rdvBundle = new Bundle();
                // The entity code comes from the appointment's agency, or from the member's
                // attachment agency when the appointment has none.
                rdvBundle.putString("RDVCodeEntite", data.getAgence() != null ? data.getAgence().getCodeEntite() : MaafApp.getSocietaire().getCodeAgenceRattachement());
                rdvBundle.putSerializable("RDVUpdate", data);
                getDashboardActivity().executeAction(GetRdvFragment.getFragmentTag(), rdvBundle);
            }
        });

        try {
            // A stored calendar event is updated when the appointment no longer matches it
            boolean isRdvWithLocalId =  SharedPrefsHelper.getLong2("RDV_ID_EVENT") !=  -1;
            // The sync path requires both read and write permission, while the manual add flow
            // requests only write.
            boolean granted = (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED  &&
                    ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
            if (isRdvWithLocalId && granted) {
                // An event is already stored, so the add button is hidden whether or not a resync
                // follows.
                addToCalendarButton.setVisibility(View.GONE);

                // Only an event that is not past and whose details differ from the appointment is
                // written again with the current values.
                if (!CalendarHelper.isEventPast(data, SharedPrefsHelper.getLong2("RDV_ID_EVENT"), getMainActivity())) {
                    if (CalendarHelper.isEventChanged(data, SharedPrefsHelper.getLong2("RDV_ID_EVENT"), getMainActivity())) {
                        // The title, description, location and times are built the same way as in
                        // addEventToCalendar.
                        if (CalendarHelper.addCalendarEvent(
                                getString(R.string.rdv_consult_add_agenda_title, contactTypeLabel),
                                getString(R.string.dashboard_rdv_agency, data.getAgence() != null ? data.getAgence().getLibelle() : "") + "\n" + conseillerBuilder.toString(),
                                data.getAgence() != null ? CalendarHelper.formatAddress(data.getAgence().getAdresse()) : "",
                                CalendarHelper.parseDateTime(data.getDate(), data.getHoraireDebut()),
                                CalendarHelper.parseDateTime(data.getDate(), data.getHoraireFin()),
                                getMainActivity())) {
                            showEventUpdatedDialog();
                        }
                    }
                }

            } else {
                // With no stored event or without both permissions, the manual add button is
                // offered instead.
                addToCalendarButton.setVisibility(View.VISIBLE);
                addToCalendarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCalendarWriteAndAdd(data);
                    }
                });
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> eVars = new ArrayList<>();
                eVars.add("espace_client");
                eVars.add("contact");

                // The cancel click is tracked before the confirmation dialog is shown.
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "rdv_web::annuler_rdv", "4", eVars);

                AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(getString(R.string.rdv_delete_event), getString(R.string.rdv_event_yes), getString(R.string.rdv_event_no), null, null);
                alertDialog.setCancelable(false);
                alertDialog.show(getMainActivity().getSupportFragmentManager(), "");
                alertDialog.setListener(new DialogListener() {
                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onPositiveClick() {
                        // Cancellation uses the cached consultation's appointment rather than the
                        // captured data.
                        ConsultationRDV consultResult = MaafApp.getRdvConsultation();
                        cancelRendezVous(consultResult.getRendezVous());
                    }

                    @Override
                    public void onNeutralClick() {

                    }
                });
            }
        });

        // The content is made visible only once all fields are filled.
        scrollView.setVisibility(View.VISIBLE);
        // Ends the loader started by loadRendezVous; this runs on every bind.
        getMainActivity().dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are set up only on the first creation; later calls return the
        // cached root.
        if (rootView == null) {
            // remoteConfig is set only here, so loadRendezVous depends on onCreateView having run
            // before onResume, which the fragment lifecycle guarantees.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            rootView = inflater.inflate(R.layout.rdv_fragment_consult, container, false);

            scrollView = rootView.findViewById(R.id.svConsultRDV);
            dateText = rootView.findViewById(R.id.tvConsultRDVDate);
            timeText = rootView.findViewById(R.id.tvConsultRDVTime);

            agenceLayout = rootView.findViewById(R.id.rlConsultRDVAgence);
            agenceNameText = rootView.findViewById(R.id.tvConsultRDVAgence);
            addressText = rootView.findViewById(R.id.tvConsultRDVAddress);

            withLabel = rootView.findViewById(R.id.tvConsultRDVAvec);
            withNameText = rootView.findViewById(R.id.tvConsultRDVAvecName);
            telText = rootView.findViewById(R.id.tvConsultRDVTel);
            telInfoText = rootView.findViewById(R.id.tvConsultRDVTelInfo);

            updateButton = rootView.findViewById(R.id.btConsultUpdateRDV);
            addToCalendarButton = rootView.findViewById(R.id.btConsultAddRDV);
            cancelButton = rootView.findViewById(R.id.btConsultCancelRDV);
        }

        return rootView;
    }

    /**
     * On each resume, records the page hit, sets up the toolbar with a back icon, and shows the
     * appointment.
     */
    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> eVars = new ArrayList<>();
        eVars.add("espace_client");
        eVars.add("contact");

        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::consulter_rdv", "4", eVars);

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.rdv_consult_title), R.drawable.ic_navbar_back_selector, 1);

        // A cached appointment is bound directly, provided the views exist. Otherwise, if member
        // data is present, a fetch is made with the client number and the member's attachment
        // agency code.
        if (MaafApp.getRdvConsultation() != null && MaafApp.getRdvConsultation().getRendezVous() != null && scrollView != null) {
            bindRendezVous(MaafApp.getRdvConsultation().getRendezVous());
        }

        else if (MaafApp.getSocietaire() != null) {
            loadRendezVous(MaafApp.getClientNumber(), MaafApp.getSocietaire().getCodeAgenceRattachement());
        }
    }

    /**
     * Creates a fragment with no arguments; all data comes from MaafApp at resume time.
     */
    public static ConsultRdvFragment newInstance102() {
        return new ConsultRdvFragment();
    }
}
