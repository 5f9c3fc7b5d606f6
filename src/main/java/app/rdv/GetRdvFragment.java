/*
 * Screen for booking a new appointment or changing an existing one with an agency or advisor, by
 * phone or in person. onCreate reads the arguments. onCreateView builds the view once, wires the
 * listeners and calls initialiseAppointment, which fetches the availability data. populateViews
 * then fills the address, advisor and subject pickers, and populateUpdateViews pre-selects values
 * in update mode. The day and slot are picked on ChooseRdvFragment and held through the base
 * class, and onResume shows them. Validating builds an EnregistrementRDV, saveAppointment posts
 * it, and on success consultAppointment refreshes the stored appointments before the
 * calendar-event flow runs, including the permission request and its result.
 */
package app.rdv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.MoyensCommunication;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.TelephoneTypeRDV;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.ConsultationRDV;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.RendezVous;
import com.brarivex.app.appmobile.data.model.rdv.enregistrer.in.EnregistrementRDV;
import com.brarivex.app.appmobile.data.model.rdv.enregistrer.out.ResultatEnregistrementRDV;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Adresse;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Agence;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Conseiller;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Creneau;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Jour;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Objet;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.SalesForceRDV;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.app.appmobile.ui.widget.materialBetterSpinner.MaterialBetterSpinner;
import com.brarivex.maafetmoi.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;
import app.base.BaseActivity;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.myaccount.MyAccountDetailsFragment;
import app.util.CalendarHelper;
import app.util.SharedPrefsHelper;
import app.util.UiUtils;

/**
 * Extends RdvInitialisationHolder, whose getters and setters hold the shared initialisation data,
 * the list of days, the selected day and the selected slot that this screen and the slot picker
 * both read.
 */
public class GetRdvFragment extends RdvInitialisationHolder {

    /**
     * Request code passed to requestPermissions for WRITE_CALENDAR and matched again in
     * onRequestPermissionsResult.
     */
    private static final int    ADD_TO_CALENDAR_REQUEST = 1;

    /**
     * Built only by the validate click and then read by saveAppointment and addToCalendar, so the
     * calendar flow depends on a registration having been sent first.
     */
    private EnregistrementRDV   registration;

    /**
     * Currently chosen advisor; populateViews sets it first to a placeholder whose id is "-1",
     * meaning no specific advisor, and the id is left out of the request in that case.
     */
    private Conseiller          advisor;
    /**
     * Entity code taken from the "RDVCodeEntite" argument, sent both to the initialisation call
     * and in the registration, and passed on to the slot picker.
     */
    private String              entityCode;
    /**
     * True only when an existing appointment arrived in the "RDVUpdate" argument; it switches the
     * initial date, the type code sent to the server and the pre-filling of the form.
     */
    private boolean             isUpdate;

    /**
     * Appointment being modified; only non-null in update mode, and every update-only path
     * dereferences it.
     */
    private RendezVous          existingAppointment;
    /**
     * Subject picked in the object spinner; no default is set, so the validate button stays
     * disabled until the user picks one.
     */
    private Objet               selectedObject;
    /**
     * Either "RDV_AGENCE" or "RDV_TELEPHONE"; it starts as agency and changes only through the
     * type segment listener.
     */
    private String              rdvType;
    /**
     * "PARTICULIER" or "PROFESSIONNEL", set by the capacity segment or, in update mode, copied
     * from the existing appointment; null until then, which keeps validation off.
     */
    private String              personType;
    /**
     * Usage type of the chosen phone number ("MOBILE", "DOMICILE" or "PROFESSIONNEL"), not the
     * number itself; null when the member has no number, and then it is not sent.
     */
    private String              phoneUsage;

    private View                rootView;
    private RelativeLayout      rdvLayout;
    private LinearLayout        typeAgenceTelLayout;
    private SegmentedGroup      typeSegment;
    private RadioButton         telRadio;
    private RadioButton         agenceRadio;
    private MaterialBetterSpinner   phoneSpinner;
    private SegmentedGroup      capacitySegment;
    private MaterialBetterSpinner advisorSpinner;
    private RelativeLayout      dateLayout;
    private androidx.appcompat.widget.AppCompatEditText dateEdit;
    private MaterialBetterSpinner objectSpinner;
    private ButtonMediumMaaf    validateButton;
    private TextView            typeLabel;
    private TextView            updateTypeLabel;
    private TextView            addressText;

    /**
     * Guards showPhoneUpdatePopup so the missing-phone prompt appears at most once for this
     * fragment instance.
     */
    private boolean             popupShown;
    /**
     * Supplies the "is_salesforce_rdv_enabled" flag that chooses between the V1 and V2 service
     * calls.
     */
    private FirebaseRemoteConfig remoteConfig;

    public static GetRdvFragment newInstance() {
        return new GetRdvFragment();
    }

    /**
     * Tag used by the hosting activity to find or launch this screen.
     */
    public static String getFragmentTag() {
        return "GetRDVFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; when the user comes back from the
        // slot picker the cached view is returned with its listeners and field state intact, and
        // the initialisation request is not sent again.
        if (rootView == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            rootView = inflater.inflate(R.layout.rdv_fragment_get, container, false);

            // Clears any day, day list and slot left in the base class before the first load, so a
            // previous booking's choice cannot appear on a fresh form.
            setSelectedJour(null);
            setJours(null);
            setSelectedCreneau(null);

            rdvLayout = rootView.findViewById(R.id.rlGetRDV);

            addressText = rootView.findViewById(R.id.tvGetRDVAddress);

            typeAgenceTelLayout = rootView.findViewById(R.id.ll_type_rdv_agence_tel);
            typeSegment = rootView.findViewById(R.id.segmentedGetRDVType);
            telRadio = rootView.findViewById(R.id.radioBtnGetRDVTypeTel);
            agenceRadio = rootView.findViewById(R.id.radioBtnGetRDVTypeAgence);
            phoneSpinner = rootView.findViewById(R.id.spinnerGetRDVTel);

            capacitySegment = rootView.findViewById(R.id.segmentedGetRDVEnTantQue);
            advisorSpinner = rootView.findViewById(R.id.spinnerGetRDVAvec);

            dateLayout = rootView.findViewById(R.id.rlGetRDVDate);
            dateEdit = rootView.findViewById(R.id.etGetRDVDate);
            UiUtils.setWidgetTint(dateEdit, R.color.edit_text_color_state_list);

            objectSpinner = rootView.findViewById(R.id.spinnerGetRDVObjet);
            typeLabel = rootView.findViewById(R.id.tvGetRDVType2);
            validateButton = rootView.findViewById(R.id.btnGetRDVValidate);

            updateTypeLabel = rootView.findViewById(R.id.tvGetRDVType2Update);

            // The screen starts in agency mode with the agency/phone choice row hidden; in update
            // mode selectRdvType may still switch to telephone by checking a radio button, which
            // fires the listener below.
            rdvType = "RDV_AGENCE";
            typeAgenceTelLayout.setVisibility(View.GONE);
            typeSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioBtnGetRDVTypeTel:
                            // Availability differs between phone and agency agendas, so moving to
                            // the other type drops the chosen slot; the first check of the current
                            // type keeps it.
                            if (rdvType != null && !rdvType.equals("RDV_TELEPHONE")) {
                                resetSelection();
                            }
                            rdvType = "RDV_TELEPHONE";

                            // When the member has no usable number this opens the prompt to update
                            // contact details, but the phone picker is shown anyway.
                            checkPhoneNumbers();
                            phoneSpinner.setVisibility(View.VISIBLE);
                            updateValidateState();

                            break;

                        case R.id.radioBtnGetRDVTypeAgence:
                            if (rdvType != null && !rdvType.equals("RDV_AGENCE")) {
                                resetSelection();
                            }
                            rdvType = "RDV_AGENCE";

                            phoneSpinner.setVisibility(View.GONE);
                            updateValidateState();

                            break;
                    }
                }
            });

            // Sets the capacity the appointment is booked in; in update mode this segment is
            // hidden and personType comes from the existing appointment instead.
            capacitySegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioBtnGetRDVEnTantQuePar:
                            personType = "PARTICULIER";

                            updateValidateState();

                            break;

                        case R.id.radioBtnGetRDVEnTantQuePro:
                            personType = "PROFESSIONNEL";
                            updateValidateState();
                            break;
                    }
                }
            });

            // Builds the registration from the current form state, logs a tracking event, then
            // sends it; a missing day or slot shows the no-slot popup instead of sending.
            validateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The button can be enabled while the slot is null, because resetSelection
                    // clears the slot and the date text but a stale date could be set again on
                    // return, so both selections are checked here before use.
                    if (getSelectedJour() != null && getSelectedCreneau() != null) {
                        registration = new EnregistrementRDV();
                        // The integrity code from the initialisation response is sent back with
                        // the registration, so a registration can only be built after
                        // initialiseAppointment has succeeded.
                        registration.setCodeIntegrite(getInitialisation().getCodeIntegrite());
                        registration.setNumeroClient(MaafApp.getClientNumber());
                        // Only an update sends the existing appointment's capacity, which here
                        // equals personType because the capacity control is hidden in that mode.
                        if (isUpdate) {
                            registration.setTypePersonneRDVExistant(personType);
                        }
                        com.brarivex.app.appmobile.data.model.rdv.enregistrer.in.RendezVous rdv = new com.brarivex.app.appmobile.data.model.rdv.enregistrer.in.RendezVous();
                        rdv.setCodeEntite(entityCode);
                        rdv.setCodeObjet(selectedObject.getCode());
                        rdv.setDate(getSelectedJour().getDate());
                        rdv.setHoraireDebut(getSelectedCreneau().getHoraireDebut());
                        rdv.setHoraireFin(getSelectedCreneau().getHoraireFin());
                        // The placeholder advisor created in populateViews has id "-1"; in that
                        // case no advisor id is set and the slot is not tied to a specific
                        // advisor.
                        if (!advisor.getIdConseiller().equals("-1")) {
                            rdv.setIdConseiller(advisor.getIdConseiller());
                        }
                        rdv.setType(rdvType);
                        rdv.setTypePersonne(personType);
                        // With no phone number on file phoneUsage stays null and the chosen-usage
                        // field is left unset.
                        if (phoneUsage != null) {
                            rdv.setUsageTelephoneChoisi(phoneUsage);
                        }
                        // When the agency carries scheduling data for the V2 flow, that data is
                        // attached to the registration, and the UTC start and end plus a copy of
                        // the slot's resource list are added to the appointment.
                        if (getInitialisation().getAgence().getSalesForceRDV() != null) {
                            SalesForceRDV salesForceRDV = getInitialisation().getAgence().getSalesForceRDV();
                            registration.setSalesForceRDV(salesForceRDV);
                            rdv.setIdExterneStructurePlanification(salesForceRDV.getIdExterneStructurePlanification());
                            rdv.setDateHeureDebutUTC(getSelectedCreneau().getDateHeureDebutUTC());
                            rdv.setDateHeureFinUTC(getSelectedCreneau().getDateHeureFinUTC());
                            rdv.setIdExterneStructurePlanification(salesForceRDV.getIdExterneStructurePlanification());
                            rdv.setListeRessources(new ArrayList<>(getSelectedCreneau().getListeRessources()));
                        }
                        registration.setRendezVous(rdv);

                        ArrayList<String> eventList = new ArrayList<>();
                        eventList.add("espace_client");
                        eventList.add("contact");

                        // Builds the tracking label from type, capacity and subject code; for
                        // example, phone, particulier and subject code X give
                        // "creer_rdv_tel_part_X", and agency, professionnel and X give
                        // "creer_rdv_agence_pro_X".
                        StringBuilder event = new StringBuilder();
                        event.append("creer_rdv_");
                        if (rdvType.equals("RDV_TELEPHONE")) {
                            event.append("tel_");
                        } else {
                            event.append("agence"); event.append("_");
                        }
                        if (personType.equals("PARTICULIER")) {
                            event.append("part_");
                        } else {
                            event.append("pro_");
                        }
                        event.append(selectedObject.getCode());
                        // Logged as a click hit, with the "rdv_web::" prefix and the two category
                        // entries built above.
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "rdv_web::" + event.toString(), "4", eventList);

                        saveAppointment();
                    }
                    else {
                        showNoSlotPopup();
                    }
                }
            });

            // In update mode availability is requested from the existing appointment's date;
            // otherwise it starts from today's date as formatted by CalendarHelper.
            if(isUpdate) {
                initialiseAppointment(MaafApp.getClientNumber(), entityCode, existingAppointment.getDate());
            } else {
                initialiseAppointment(MaafApp.getClientNumber(), entityCode, CalendarHelper.formatDate(new Date()));
            }

            // The phone picker is filled from the member's stored contact data, independently of
            // the network request started just above.
            setupPhoneSpinner();
        }

        return rootView;
    }

    /**
     * Lists every non-blank phone number of the member and pre-selects the first one. The order
     * sets the default: for a "PHYSIQUE" person it is mobile, home, work, and for any other person
     * type it is mobile, work, home. No contact data gives an empty list.
     */
    private void setupPhoneSpinner() {
        List<TelephoneTypeRDV> phones = new ArrayList();
        if (MaafApp.getSocietaire().getMoyensCommunication() != null) {
            MoyensCommunication communication = MaafApp.getSocietaire().getMoyensCommunication();
            if ("PHYSIQUE".equals(MaafApp.getSocietaire().getTypePersonne())) {
                if (communication.getTelephoneMobile() != null && UiUtils.isNotBlank(communication.getTelephoneMobile().getNumero())) {
                    phones.add(new TelephoneTypeRDV(UiUtils.formatPairs(communication.getTelephoneMobile().getNumero()), "MOBILE"));
                }
                if (communication.getTelephoneDomicile() != null && UiUtils.isNotBlank(communication.getTelephoneDomicile().getNumero())) {
                    phones.add(new TelephoneTypeRDV(UiUtils.formatPairs(communication.getTelephoneDomicile().getNumero()), "DOMICILE"));
                }
                if (communication.getTelephoneProfessionnel() != null && UiUtils.isNotBlank(communication.getTelephoneProfessionnel().getNumero())) {
                    phones.add(new TelephoneTypeRDV(UiUtils.formatPairs(communication.getTelephoneProfessionnel().getNumero()), "PROFESSIONNEL"));
                }
            } else {
                if (communication.getTelephoneMobile() != null && UiUtils.isNotBlank(communication.getTelephoneMobile().getNumero())) {
                    phones.add(new TelephoneTypeRDV(UiUtils.formatPairs(communication.getTelephoneMobile().getNumero()), "MOBILE"));
                }
                if (communication.getTelephoneProfessionnel() != null && UiUtils.isNotBlank(communication.getTelephoneProfessionnel().getNumero())) {
                    phones.add(new TelephoneTypeRDV(UiUtils.formatPairs(communication.getTelephoneProfessionnel().getNumero()), "PROFESSIONNEL"));
                }
                if (communication.getTelephoneDomicile() != null && UiUtils.isNotBlank(communication.getTelephoneDomicile().getNumero())) {
                    phones.add(new TelephoneTypeRDV(UiUtils.formatPairs(communication.getTelephoneDomicile().getNumero()), "DOMICILE"));
                }
            }
        }

        ArrayAdapter<TelephoneTypeRDV> phoneAdapter = new ArrayAdapter<>(getMainActivity(), R.layout.spinner_dropdown_item, phones);
        phoneAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        phoneSpinner.setAdapter(phoneAdapter);
        phoneSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                phoneSpinner.setPopup(false);
                TelephoneTypeRDV tel = (TelephoneTypeRDV) adapterView.getItemAtPosition(position);
                // Only the usage type of the picked entry is kept, because that is what the
                // registration sends.
                phoneUsage = tel.getType();
                updateValidateState();
            }
        });

        // With no numbers the picker text stays empty and phoneUsage stays null.
        if (!phones.isEmpty()) {
            phoneUsage = phones.get(0).getType();
            phoneSpinner.setText(phones.get(0).getNumber());
        }
    }

    /**
     * Shows the update-contact prompt when contact data is absent or when the work, home and
     * mobile numbers are all missing or blank; a single usable number is enough to skip it.
     */
    private void checkPhoneNumbers() {
        if (MaafApp.getSocietaire().getMoyensCommunication() != null) {
            if (      (MaafApp.getSocietaire().getMoyensCommunication().getTelephoneProfessionnel() == null
                        || !UiUtils.isNotBlank(MaafApp.getSocietaire().getMoyensCommunication().getTelephoneProfessionnel().getNumero()))
                    && (MaafApp.getSocietaire().getMoyensCommunication().getTelephoneDomicile() == null
                        || !UiUtils.isNotBlank(MaafApp.getSocietaire().getMoyensCommunication().getTelephoneDomicile().getNumero()))
                    && (MaafApp.getSocietaire().getMoyensCommunication().getTelephoneMobile() == null
                        || !UiUtils.isNotBlank(MaafApp.getSocietaire().getMoyensCommunication().getTelephoneMobile().getNumero()))) {
                showPhoneUpdatePopup();
            }
        }
        else {
            showPhoneUpdatePopup();
        }
    }

    /**
     * Reads the arguments before onCreateView runs, so isUpdate, existingAppointment and
     * entityCode are ready when the view and the first request are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("RDVCodeEntite")) {
                entityCode = getArguments().getString("RDVCodeEntite");
            }

            if (getArguments().containsKey("RDVUpdate")) {
                // The mere presence of "RDVUpdate" switches the screen to update mode.
                existingAppointment = (RendezVous) getArguments().getSerializable("RDVUpdate");
                isUpdate = true;
            }
        }
    }

    /**
     * Runs again when the user returns from the slot picker. It logs the page view, restores the
     * toolbar with a back button, shows the picked day and start time, and recomputes whether
     * validation is allowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> eventList = new ArrayList<>();
        eventList.add("espace_client");
        eventList.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::prise_rdv", "4", eventList);

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(
                getString(R.string.rdv_get_title), R.drawable.ic_navbar_back_selector,
                1);

        // After resetSelection the slot is null, so the date field stays empty until a new slot is
        // picked.
        if(getSelectedCreneau() != null && getSelectedJour() != null) {
            if (dateEdit != null) {
                dateEdit.setText(getString(R.string.rdv_get_date_fix_bis, getSelectedJour().getDate(), getSelectedCreneau().getHoraireDebut()));
            }
        }
        updateValidateState();
    }

    /**
     * Fetches the agency, advisors, agendas and subjects for the given client, entity and start
     * date. It shows the loading dialog; failure or a null body dismisses it and shows an error
     * popup with the status code, while success stores the data and calls populateViews, which
     * dismisses it. The date has every slash stripped before sending.
     */
    private void initialiseAppointment(final String customerNumber, final String entityCode, final String date) {
        if (getMainActivity().isNetworkAvailable()) {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getMainActivity().getResources().getString(R.string.loading_request));

            // Type code sent only on the V2 call: "I" for a new booking, "A" when updating an
            // agency appointment, and "T" when updating any other type.
            String rdvType = "I";

            if(isUpdate)
            {
                if("RDV_AGENCE".equals(existingAppointment.getType())) {
                    rdvType = "A";
                } else {
                    rdvType = "T";
                }
            }

            // The remote flag picks the service version; only V2 carries the type code.
            if (remoteConfig.getBoolean("is_salesforce_rdv_enabled")) {
                getMainActivity().getRdvWs().initialiseRendezVousV2(customerNumber, entityCode, date.replace("/", ""), rdvType,
                        new CallbackWrapper<>(new ApiCallback<InitialisationRDV>() {
                    @Override
                    public void onFailure(RetrofitError error) {
                        getMainActivity().dismissLoading();
                        getMainActivity().showIndispoPopupClosable(
                                TypeConnected.CONNECTED_DASHBOARD_OK,
                                getString(R.string.error_technical_other),
                                "RendezVous_initialiser - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "none") + " - ErrorDescription: " + error.getMessage());
                    }

                    @Override
                    public void onSuccess(InitialisationRDV initialisationRDV, Response response) {
                        // A successful call with a null body is handled like a failure, with the
                        // HTTP status in the logged message.
                        if (initialisationRDV != null) {
                            setInitialisation(initialisationRDV);
                            populateViews();
                        } else {
                            getMainActivity().dismissLoading();
                            getMainActivity().showIndispoPopupClosable(
                                    TypeConnected.CONNECTED_DASHBOARD_OK,
                                    getString(R.string.error_technical_other),
                                    "RendezVous_initialiser - ErrorCode: " + response.getStatus() + " - ErrorDescription: response is null");
                        }
                    }
                }));
            } else {
                getMainActivity().getRdvWs().initialiseRendezVousV1(customerNumber, entityCode, date.replace("/", ""), new CallbackWrapper<>(new ApiCallback<InitialisationRDV>() {
                    @Override
                    public void onFailure(RetrofitError error) {
                        getMainActivity().dismissLoading();
                        getMainActivity().showIndispoPopupClosable(
                                TypeConnected.CONNECTED_DASHBOARD_OK,
                                getString(R.string.error_technical_other),
                                "RendezVous_initialiser - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "none") + " - ErrorDescription: " + error.getMessage());
                    }

                    @Override
                    public void onSuccess(InitialisationRDV initialisationRDV, Response response) {
                        if (initialisationRDV != null) {
                            setInitialisation(initialisationRDV);
                            populateViews();
                        } else {
                            getMainActivity().dismissLoading();
                            getMainActivity().showIndispoPopupClosable(
                                    TypeConnected.CONNECTED_DASHBOARD_OK,
                                    getString(R.string.error_technical_other),
                                    "RendezVous_initialiser - ErrorCode: " + response.getStatus() + " - ErrorDescription: response is null");
                        }
                    }
                }));
            }
        } else {
            getMainActivity().showNetworkUnavailable();
        }
    }

    /**
     * Called after a successful save. It reloads the client's appointments for their attached
     * agency into MaafApp and then starts the calendar step. The loading dialog opened by
     * saveAppointment is still showing and is dismissed here.
     */
    private void consultAppointment(final String customerNumber)
    {
        if (getMainActivity().isNetworkAvailable()) {
            if (remoteConfig.getBoolean("is_salesforce_rdv_enabled")) {
                getMainActivity().getRdvWs().consulterRendezVousV2(customerNumber, MaafApp.getSocietaire().getCodeAgenceRattachement(),
                        new CallbackWrapper<>(new ApiCallback<ConsultationRDV>() {
                    @Override
                    public void onFailure(RetrofitError error) {
                        getMainActivity().dismissLoading();
                        getMainActivity().showIndispoPopupClosable(
                                TypeConnected.CONNECTED_DASHBOARD_OK,
                                getString(R.string.error_technical_other),
                                "RendezVous_consulter - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "none") + " - ErrorDescription: " + error.getMessage());
                    }

                    @Override
                    public void onSuccess(ConsultationRDV consultationRDV, Response response) {
                        if(consultationRDV != null)
                        {
                            MaafApp.setRdvConsultation(consultationRDV);
                            getMainActivity().dismissLoading();

                            // A stored event id of -1 means no calendar event was saved before, so
                            // the user is asked. Otherwise the old event is deleted and a new one
                            // is added without asking, after the permission check.
                            if (SharedPrefsHelper.getLong2("RDV_ID_EVENT") == -1) {
                                showAddEventPopup();
                            } else {
                                CalendarHelper.deleteCalendarEvent(SharedPrefsHelper.getLong2("RDV_ID_EVENT"), getMainActivity());
                                checkCalendarPermission();
                            }
                        }
                    }
                }));
            } else {
                getMainActivity().getRdvWs().consulterRendezVousV1(customerNumber, MaafApp.getSocietaire().getCodeAgenceRattachement(),
                        new CallbackWrapper<>(new ApiCallback<ConsultationRDV>() {
                    @Override
                    public void onFailure(RetrofitError error) {
                        getMainActivity().dismissLoading();
                        getMainActivity().showIndispoPopupClosable(
                                TypeConnected.CONNECTED_DASHBOARD_OK,
                                getString(R.string.error_technical_other),
                                "RendezVous_consulter - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "none") + " - ErrorDescription: " + error.getMessage());
                    }

                    @Override
                    public void onSuccess(ConsultationRDV consultationRDV, Response response) {
                        if(consultationRDV != null)
                        {
                            MaafApp.setRdvConsultation(consultationRDV);
                            getMainActivity().dismissLoading();

                            if (SharedPrefsHelper.getLong2("RDV_ID_EVENT") == -1) {
                                showAddEventPopup();
                            } else {
                                CalendarHelper.deleteCalendarEvent(SharedPrefsHelper.getLong2("RDV_ID_EVENT"), getMainActivity());
                                checkCalendarPermission();
                            }
                        }
                    }
                }));
            }
        } else {
            // Dismisses the loading dialog left open by saveAppointment, since no request is made
            // here.
            getMainActivity().dismissLoading();
            getMainActivity().showNetworkUnavailable();
        }
    }

    /**
     * Drops the chosen slot and its text and disables validation; the selected day in the base
     * class is kept.
     */
    private void resetSelection() {
        setSelectedCreneau(null);
        dateEdit.setText("");
        validateButton.setEnabled(false);
    }

    /**
     * Marks as selected the slot in the given day whose equals matches the stored slot, stopping
     * at the first match; a stored slot must already be set.
     */
    private void selectCreneau(Jour firstDay) {
        for (Creneau creneau : firstDay.getCreneaux()) {
            if (getSelectedCreneau().equals(creneau)) {
                creneau.setSelect(true);
                break;
            }
        }
    }

    /**
     * Returns the day only when its date string equals the existing appointment's date, after
     * marking it selected and relabelling it as weekday, day and month in the default locale with
     * a capital first letter; any other day gives null.
     */
    private Jour selectDay(Jour day){
        if (day.getDate().equals(existingAppointment.getDate())) {
            day.setStateDate(Jour.StateDate.SELECTED);
            day.setLibelle(UiUtils.capitalizeFirst(new SimpleDateFormat("EEEE d MMMM").format(CalendarHelper.parseDate(day.getDate()))));

            return day;
        }
        else {
            return null;
        }
    }

    /**
     * Fills the form from the initialisation response, pre-fills it in update mode, then reveals
     * the layout and dismisses the loading dialog opened by initialiseAppointment.
     */
    private void populateViews() {
        if (getInitialisation().getAgence() != null) {
            Agence agence = getInitialisation().getAgence();

            // The agency label and its formatted address lines are joined with a newline.
            addressText.setText(getString(R.string.dashboard_rdv_agency,
                    getInitialisation().getAgence().getLibelle()) + "\n" + formatAddress(agence.getAdresse()));

            // The placeholder "any advisor" entry always comes first in the picker, and it remains
            // the advisor when the agency lists none.
            advisor = new Conseiller("-1", getString(R.string.rdv_get_conseiller));
            List<Conseiller> conseillers = agence.getConseillers();
            if (conseillers != null && !conseillers.isEmpty()) {
                List<Conseiller> adapterList = new ArrayList<>();
                adapterList.add(advisor);
                adapterList.addAll(conseillers);

                ArrayAdapter<Conseiller> advisorAdapter = new ArrayAdapter<>(getMainActivity(), R.layout.spinner_dropdown_item, adapterList);
                advisorAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                advisorSpinner.setAdapter(advisorAdapter);
                advisorSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        advisorSpinner.setPopup(false);
                        Conseiller selectedAdvisor = (Conseiller) adapterView.getItemAtPosition(position);
                        // Choosing a different advisor clears the slot, since advisors have their
                        // own agendas; choosing the same one, compared with equals, keeps it.
                        if (!advisor.equals(selectedAdvisor)) {
                            advisor = selectedAdvisor;
                            resetSelection();
                        }
                    }
                });
            } else {
                // No advisors means no picker; the placeholder advisor is used, so the
                // registration carries no advisor id.
                advisorSpinner.setVisibility(View.GONE);
            }
        }

        advisorSpinner.setText(advisor.getNomPrenomConseiller());

        // Both the date row and the date field open the slot picker with the type, advisor id and
        // entity code; nothing opens while rdvType is null. On return, onResume shows whatever day
        // and slot the base class then holds.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rdvType != null) {
                    Bundle arguments = new Bundle();
                    arguments.putString("typeRDV", rdvType);
                    arguments.putString("idConseiller", advisor.getIdConseiller());
                    arguments.putString("RDVCodeEntite",entityCode);
                    getDashboardActivity().executeAction(ChooseRdvFragment.getFragmentTag(), arguments);
                }
            }
        });

        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rdvType != null) {
                    Bundle arguments = new Bundle();
                    arguments.putString("typeRDV", rdvType);
                    arguments.putString("idConseiller", advisor.getIdConseiller());
                    arguments.putString("RDVCodeEntite",entityCode);
                    getDashboardActivity().executeAction(ChooseRdvFragment.getFragmentTag(), arguments);
                }
            }
        });

        // The subject list comes from the initialisation response; nothing is pre-selected, even
        // in update mode.
        ArrayAdapter<Objet> objectAdapter = new ArrayAdapter<>(getMainActivity(),
                R.layout.spinner_dropdown_item, getInitialisation().getListeObjets());
        objectAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        objectSpinner.setAdapter(objectAdapter);
        objectSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                objectSpinner.setPopup(false);
                selectedObject = (Objet) adapterView.getItemAtPosition(position);
                updateValidateState();
            }
        });

        // Runs after the advisor adapter is set, because populateUpdateViews looks the existing
        // advisor up in that adapter.
        if(isUpdate){

            populateUpdateViews();

        }

        rdvLayout.setVisibility(View.VISIBLE);

        getMainActivity().dismissLoading();
    }

    /**
     * Checking a radio button fires the type segment listener, which sets rdvType, resets the
     * selection when moving from the default agency type to telephone, and checks the phone
     * numbers. That is why this runs before the date and slot are pre-filled.
     */
    private void selectRdvType() {
        if (existingAppointment.getType().equals("RDV_TELEPHONE")) {
            telRadio.setChecked(true);
        } else if (existingAppointment.getType().equals("RDV_AGENCE")) {
            agenceRadio.setChecked(true);
        }
    }

    /**
     * Pre-fills the form from the existing appointment: type, fixed capacity, advisor, date text
     * and slot. It then finds the matching day in the agency agenda or the advisor's agenda, and
     * builds a day itself when none matches.
     */
    private void populateUpdateViews(){

        selectRdvType();

        // Values other than these two leave personType unchanged.
        if(existingAppointment.getTypePersonne().equals("PARTICULIER")) {
            personType = "PARTICULIER";
        } else if (existingAppointment.getTypePersonne().equals("PROFESSIONNEL")) {
            personType = "PROFESSIONNEL";
        }

        // The capacity cannot be changed in update mode; the choice is hidden and a label shows
        // the existing capacity in lower case.
        typeLabel.setVisibility(View.GONE);
        capacitySegment.setVisibility(View.GONE);

        updateTypeLabel.setText(getString(
                R.string.rdv_update_get_en_tant_que,personType.toLowerCase()));
        updateTypeLabel.setVisibility(View.VISIBLE);

        // The adapter exists only when the agency listed advisors. A matching id selects that
        // advisor and displays the first name title-cased and the last name upper-cased. With no
        // match the placeholder stays selected, and with no advisor on the appointment the first
        // entry, the placeholder, is used.
        if(advisorSpinner.getAdapter() != null) {
            if (existingAppointment.getConseiller() != null && existingAppointment.getConseiller().getIdConseiller() != null && !existingAppointment.getConseiller().getIdConseiller().equals("")) {
                for (int i = 0; i < advisorSpinner.getAdapter().getCount(); i++) {
                    Conseiller conseiller = (Conseiller) advisorSpinner.getAdapter().getItem(i);
                    if (conseiller.getIdConseiller().equals(existingAppointment.getConseiller().getIdConseiller())) {
                        advisorSpinner.setText(UiUtils.titleCaseNoHyphen(existingAppointment.getConseiller().getPrenomConseiller()) + " " + existingAppointment.getConseiller().getNomConseiller().toUpperCase());
                        advisor = conseiller;
                        break;
                    }
                }
            } else {
                advisor = (Conseiller) advisorSpinner.getAdapter().getItem(0);
                advisorSpinner.setText(getString(R.string.rdv_get_conseiller));
            }
        }

        // Filling the date text makes validation possible without opening the slot picker.
        dateEdit.setText(getString(R.string.rdv_get_date_fix_bis,existingAppointment.getDate(), existingAppointment.getHoraireDebut()));

        // The slot is rebuilt from the existing start and end times so selectCreneau can match it
        // by equals in the chosen day.
        setSelectedCreneau(new Creneau(existingAppointment.getHoraireDebut(), existingAppointment.getHoraireFin()));

        // With the placeholder advisor the day is searched in the agency's agenda for the
        // appointment type; with a real advisor it is searched in that advisor's own agenda. The
        // search stops at the first day whose date matches.
        if(advisor.getIdConseiller().equals("-1")) {
            if (existingAppointment.getType().equals("RDV_TELEPHONE")) {
                if (getInitialisation().getAgence().getAgendaTel().getJours() != null) {

                    for (Jour jour : getInitialisation().getAgence().getAgendaTel().getJours()) {

                        Jour newDay = selectDay(jour);
                        if (newDay != null) {
                            selectCreneau(newDay);
                            setSelectedJour(newDay);
                            break;
                        }

                    }
                }
            } else {
                if (existingAppointment.getType().equals("RDV_AGENCE")) {

                    if (getInitialisation().getAgence().getAgendaAgence().getJours() != null) {
                        for (Jour jour : getInitialisation().getAgence().getAgendaAgence().getJours()) {

                            Jour newDay = selectDay(jour);
                            if (newDay != null) {
                                selectCreneau(newDay);
                                setSelectedJour(newDay);
                                break;

                            }
                        }
                    }

                }
            }
        }
        else{

                if(existingAppointment.getType().equals("RDV_TELEPHONE"))
                {
                    for(Jour jour : advisor.getAgendaTel().getJours())
                    {
                        Jour newDay = selectDay(jour);
                        if (newDay != null) {
                            selectCreneau(newDay);
                            setSelectedJour(newDay);
                            break;
                        }
                    }
                }
                else{
                    if(existingAppointment.getType().equals("RDV_AGENCE")) {
                        for (Jour jour : advisor.getAgendaAgence().getJours()) {
                            Jour newDay = selectDay(jour);
                            if (newDay != null) {
                                selectCreneau(newDay);
                                setSelectedJour(newDay);
                                break;
                            }
                        }
                    }
                }

        }

        // When the existing date is not among the returned days, a selected day is built from that
        // date with a French weekday, day and month label, so validation still finds a day.
        if(getSelectedJour()==null){
            String dayLabel = UiUtils.capitalizeFirst(new SimpleDateFormat("EEEE d MMMM", Locale.FRANCE).format(CalendarHelper.parseDate(existingAppointment.getDate())));

            //if not in the calendar list
            setSelectedJour(new Jour(existingAppointment.getDate(),dayLabel, Jour.StateDate.SELECTED));

        }
    }

    /**
     * Enables validation only when type, capacity, date text and subject are all present; the slot
     * itself is checked on click.
     */
    private void updateValidateState() {
        if (rdvType != null && personType != null && !dateEdit.getText().toString().isEmpty() && selectedObject != null) {
            validateButton.setEnabled(true);
        } else {
            validateButton.setEnabled(false);
        }
    }

    /**
     * Joins the non-blank address lines two to six, trimmed and separated by newlines, with the
     * last line upper-cased and not followed by a newline. For example, a street line "A" and a
     * postcode line "b c" give "A\nB C"; a null address gives an empty string.
     */
    private String formatAddress(Adresse adresse) {
        StringBuilder lines = new StringBuilder();
        if (adresse != null) {
            if (UiUtils.isNotBlank(adresse.getL2AuxIdentEtageApptPorte())) {
                lines.append(adresse.getL2AuxIdentEtageApptPorte().trim());
                lines.append("\n");
            }

            if (UiUtils.isNotBlank(adresse.getL3ComplementBatEsc())) {
                lines.append(adresse.getL3ComplementBatEsc().trim());
                lines.append("\n");
            }

            if (UiUtils.isNotBlank(adresse.getL4LibelleVoie())) {
                lines.append(adresse.getL4LibelleVoie().trim());
                lines.append("\n");
            }

            if (UiUtils.isNotBlank(adresse.getL5HameauOuLieuDit())) {
                lines.append(adresse.getL5HameauOuLieuDit().trim());
                lines.append("\n");
            }

            if (UiUtils.isNotBlank(adresse.getL6CodePostaleCommune())) {
                lines.append(adresse.getL6CodePostaleCommune().toUpperCase());
            }
        }

        return lines.toString();
    }

    /**
     * Sends the registration built by the validate click. Status "OK" moves on to
     * consultAppointment with the loading dialog still open, "KO_CRENEAU_INDISPONIBLE" shows the
     * no-slot popup, and any other status, a null body or a failure shows the error popup.
     */
    private void saveAppointment() {
        if (getMainActivity().isNetworkAvailable()) {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getMainActivity().getResources().getString(R.string.rdv_saving_request));
            getMainActivity().getRdvWs().enregistrerRendezVous(registration,
                    new CallbackWrapper<>(new ApiCallback<ResultatEnregistrementRDV>() {
                        @Override
                        public void onFailure(RetrofitError error) {
                            getMainActivity().dismissLoading();
                            showErrorPopup("RendezVous_enregistrer");
                        }

                        @Override
                        public void onSuccess(ResultatEnregistrementRDV rdvResponse, Response response) {
                            if (rdvResponse != null) {
                                if (rdvResponse.getStatut().equals("OK")) {
                                    consultAppointment(MaafApp.getClientNumber());
                                } else if (rdvResponse.getStatut().equals("KO_CRENEAU_INDISPONIBLE")){
                                    showNoSlotPopup();
                                    getMainActivity().dismissLoading();
                                } else {
                                    showErrorPopup("RendezVous_enregistrer");
                                    getMainActivity().dismissLoading();
                                }
                            } else {
                                showErrorPopup("RendezVous_enregistrer");
                                getMainActivity().dismissLoading();
                            }
                        }
                    }));
        } else {
            getMainActivity().showNetworkUnavailable();
        }
    }

    /**
     * Shows the call-your-advisor error popup; the service name is passed along to it.
     */
    private void showErrorPopup(String wsName) {
        getMainActivity().showCallAdvisorPopup(
                TypeConnected.CONNECTED_DASHBOARD_OK,
                getString(R.string.error_technical_other_popup_20),
                getString(R.string.error_technical_title),
                getString(R.string.popup_close_btn),
                wsName);
    }

    /**
     * Non-cancelable prompt asking the member to add a phone number; the positive button navigates
     * to the account details screen. It is shown once per fragment instance.
     */
    private void showPhoneUpdatePopup() {
        if (!popupShown) {
            ArrayList<String> eventList = new ArrayList<>();
            eventList.add("espace_client");
            eventList.add("contact");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::popup_demande_maj_coordonnees_tel", "4", eventList);

            AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                    getString(R.string.rdv_update_tel_info),
                    getString(R.string.rdv_update_tel_btn),
                    null, null, null);
            dialog.setCancelable(false);
            dialog.show(getMainActivity().getSupportFragmentManager(), "");

            dialog.setListener(new DialogListener() {
                @Override
                public void onNegativeClick() {
                    // Do nothing
                }

                @Override
                public void onPositiveClick() {
                    getDashboardActivity().navigateTo(MyAccountDetailsFragment.getFragmentTag(), "");
                }

                @Override
                public void onNeutralClick() {
                    // Do nothing
                }
            });
            popupShown = true;
        }
    }

    /**
     * Non-cancelable notice that the slot is no longer available. Its buttons do nothing, and it
     * is not guarded, so it can show again on each failed attempt.
     */
    private void showNoSlotPopup() {

        ArrayList<String> eventList = new ArrayList<>();
        eventList.add("espace_client");
        eventList.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::popup_plage_horaire_plus_dispo", "4", eventList);

        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                getString(R.string.rdv_save_error),
                getString(android.R.string.ok),
                null, null, null);
        dialog.setCancelable(false);
        dialog.show(getMainActivity().getSupportFragmentManager(), "");

        dialog.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                // Do nothing
            }

            @Override
            public void onPositiveClick() {
                // Do nothing
            }

            @Override
            public void onNeutralClick() {
                // Do nothing
            }
        });
    }

    /**
     * Asks whether to add the booked appointment to the device calendar. "Yes" goes through the
     * permission check; "no" pops the back stack and leaves the screen.
     */
    private void showAddEventPopup() {
        ArrayList<String> eventList = new ArrayList<>();
        eventList.add("espace_client");
        eventList.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::popup_ajouter_rdv_agenda", "4", eventList);

        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                getString(R.string.rdv_add_event),
                getString(R.string.rdv_event_yes),
                getString(R.string.rdv_event_no),
                null, null);
        dialog.setCancelable(false);
        dialog.show(getMainActivity().getSupportFragmentManager(), "");

        dialog.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                getMainActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onPositiveClick() {
                checkCalendarPermission();
            }

            @Override
            public void onNeutralClick() {
                // Do nothing
            }
        });
    }

    /**
     * Confirms the calendar sync with the given message; its OK button pops the back stack.
     */
    private void showSyncSuccessPopup(String event) {
        ArrayList<String> eventList = new ArrayList<>();
        eventList.add("espace_client");
        eventList.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::popup_synchronisation_agenda_reussie", "4", eventList);

        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                event,
                getString(android.R.string.ok),
                null, null, null);
        dialog.setCancelable(false);
        dialog.show(getMainActivity().getSupportFragmentManager(), "");

        dialog.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                // Do nothing
            }

            @Override
            public void onPositiveClick() {
                getMainActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onNeutralClick() {
                // Do nothing
            }
        });
    }

    /**
     * Shown when calendar access is denied and the system will not prompt again. Both buttons
     * leave the screen, and the positive one also opens this app's details page in system
     * settings.
     */
    private void showPermissionSettingsDialog() {
        ArrayList<String> eventList = new ArrayList<>();
        eventList.add("espace_client");
        eventList.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "rdv_web::popup_synchronisation_agenda_ko", "4", eventList);

        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                getString(R.string.rdv_permission_denied),
                getString(R.string.contribution_permission_denied_setting),
                getString(android.R.string.cancel),
                null, null);
        dialog.setCancelable(false);
        dialog.show(getMainActivity().getSupportFragmentManager(), "");

        dialog.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                getMainActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onPositiveClick() {
                getMainActivity().getSupportFragmentManager().popBackStack();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getMainActivity().getPackageName()));
                startActivity(intent);
            }

            @Override
            public void onNeutralClick() {
                // Do nothing
            }
        });
    }

    /**
     * Uses the fragment's requestPermissions so the result is delivered to this fragment's
     * onRequestPermissionsResult under ADD_TO_CALENDAR_REQUEST.
     */
    private void checkCalendarPermission() {
        if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.WRITE_CALENDAR}, ADD_TO_CALENDAR_REQUEST);
        } else {
            addToCalendar();
        }
    }

    /**
     * Creates a device calendar event whose title depends on the type and whose description holds
     * the agency label and the advisor's text. The location is the formatted agency address, and
     * the start and end are parsed from the registration's date and times, so a registration must
     * exist.
     */
    private void addToCalendar() {
        try {
            boolean isAddedToCalendar = CalendarHelper.addCalendarEvent(
                    getString(R.string.rdv_consult_add_agenda_title,
                            rdvType.equals("RDV_TELEPHONE") ? getString(R.string.rdv_get_votre_rdv_tel).toLowerCase() : getString(R.string.rdv_get_votre_rdv_agence).toLowerCase()),
                    getString(R.string.dashboard_rdv_agency, getInitialisation().getAgence().getLibelle() + "\n" + advisor.toString()),
                    formatAddress(getInitialisation().getAgence().getAdresse()),
                    CalendarHelper.parseDateTime(registration.getRendezVous().getDate(), registration.getRendezVous().getHoraireDebut()),
                    CalendarHelper.parseDateTime(registration.getRendezVous().getDate(), registration.getRendezVous().getHoraireFin()),
                    getMainActivity());

            // A failed insert shows a toast and leaves the screen; a parse error below shows the
            // same toast but stays on the screen.
            if (isAddedToCalendar) {
                showSyncSuccessPopup(getString(R.string.rdv_ok_update_event));
            } else {
                BaseActivity.showToast(getMainActivity(), getString(R.string.rdv_error_add_event));
                getMainActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (ParseException e) {
            BaseActivity.showToast(getMainActivity(), getString(R.string.rdv_error_add_event));
            e.printStackTrace();
        }
    }

    /**
     * Handles the calendar permission answer: granted adds the event. A denial for which the
     * system no longer shows a rationale offers the settings dialog, and any other denial simply
     * leaves the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ADD_TO_CALENDAR_REQUEST:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addToCalendar();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(), Manifest.permission.WRITE_CALENDAR)) {
                        showPermissionSettingsDialog();
                    } else {
                        getMainActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                break;
        }
    }
}
