/*
 * Lets the user get a contract attestation either as a PDF downloaded and opened at once, or as a
 * deferred postal request, picking the path from the send modes in the DemandeAttestationData
 * given to open(). open() must come after onViewCreated, because the view model that every path
 * uses is created there. Downloads go requestDownload, handleDownloadResult, a storage permission
 * check, then PdfFileHelper; onRequestPermissionsResult resumes from the stored attachment. Postal
 * requests go showConfirmationDialog, sendAttestationRequest, sendAttestation, handleSendResult,
 * then showSuccessDialog. The fields listener, libelle, attachment, messageBuilder and
 * postalAgency carry state between these steps.
 */
package app.attestation;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ModeEnvoi;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.BeneficiaireResponsabiliteCivile;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.DemandeAttestation;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.DemandeAttestationData;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.IdentifiantContrat;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.out.EnvoyerAttestationOut;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.out.Fichier;
import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import attestation.AttestationViewModel;
import app.bottomsheet.BottomSheetAdapter;
import app.bottomsheet.BottomSheetItem;
import app.contract.ui.ContractDetailListener;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.pdf.PdfCallback;
import app.text.TextNormalizer;
import app.util.ConsumableEvent;
import app.util.DataState;
import app.util.PdfFileHelper;
import app.util.UiUtils;

public class AttestationFragment extends Fragment {

    /**
     * Request code that ties the storage prompt raised in handleDownloadResult to its answer in
     * onRequestPermissionsResult; both sides only need to use the same int.
     */
    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 15;

    /**
     * Set by open(); only read in showSuccessDialog, where the "tiers payant" case calls onEmpty
     * on it instead of popping the back stack.
     */
    protected ContractDetailListener listener;
    /**
     * PDF returned by a successful download, kept here so that saving can resume in
     * onRequestPermissionsResult once the user answers the permission prompt.
     */
    private Fichier attachment;
    private AttestationViewModel viewModel;
    /**
     * Non-null only while the send-mode sheet is showing; its dismiss listener sets it back to
     * null, and item clicks check it first.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Set in showConfirmationDialog when POSTAL_DIFFERE_PAR_AGENCE is among the send modes;
     * chooses appendPostalMessage over appendCertificateMessage.
     */
    boolean postalAgency = false;
    /**
     * Holds the confirmation dialog text; showConfirmationDialog replaces it with a new builder
     * before appending, so text from an earlier dialog is not carried over.
     */
    private StringBuilder messageBuilder= new StringBuilder();
    /**
     * Label of the current attestation, set by open(); showSuccessDialog and DownloadCallback
     * (through getLibelle) compare it with "tiers payant".
     */
    private String libelle = "";
    /**
     * Value handed to viewModel.saveToCache in the "tiers payant" branch of the success dialog.
     */
    private String cacheControl = "no-cache";

    public AttestationFragment() {
        // Required empty public constructor

    }

    /**
     * Takes no arguments: all request data arrives later through open().
     */
    public static AttestationFragment newInstance() {
        return new AttestationFragment();
    }

    /**
     * Package-private so that DownloadCallback can read the current label.
     */
    String getLibelle() {
        return libelle;
    }

    /**
     * Resumes a download that handleDownloadResult paused to ask for the storage permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (attachment != null) {
                        // Unlike DownloadCallback, this inline callback pops the back stack on
                        // success whatever the label is.
                        PdfFileHelper.savePdfAndOpen(getMainActivity(),
                                attachment.getContenu(),
                                attachment.getNom(),
                                new PdfCallback() {
                                    @Override
                                    public void onError() {
                                    }

                                    @Override
                                    public void onSuccess() {

                                        if(getMainActivity().getSupportFragmentManager() != null) {
                                            getMainActivity().getSupportFragmentManager().popBackStack();
                                        }
                                    }
                                });
                    }
                } else {
                    // When a rationale could still be shown, nothing happens here and the next
                    // download attempt asks again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Permission denied for good: offer the settings screen
                        showPermissionSettingsDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment; every download and send path dereferences viewModel, so open()
        // only works once the view has been created.
        viewModel = new ViewModelProvider(this).get(AttestationViewModel.class);
    }


    /**
     * Scans the send modes and picks a path. For example, [IMMEDIAT, POSTAL_DIFFERE_AUTOMATIQUE]
     * sets both flags and shows the choice sheet, and [IMMEDIAT] alone downloads straight away.
     * [POSTAL_DIFFERE_PAR_AGENCE] alone goes to the confirmation dialog, and a list with none of
     * these codes does nothing.
     */
    public void open(DemandeAttestationData attestationData, ContractDetailListener listener) {

        this.listener = listener;
        this.libelle = attestationData.getAttestationPourCeContrat().getLibelle();
        boolean showPopin= false;
        boolean showBottomSheet;
        boolean showOnlyAgency = false;

      for(ModeEnvoi modeEnvoi : attestationData.getAttestationPourCeContrat()
              .getListeModesEnvoi()){

          // equals is called on the mode code itself, so every ModeEnvoi must carry a non-null
          // code.
          if(modeEnvoi.getModeEnvoiDisponible().equals("POSTAL_DIFFERE_PAR_AGENCE")
                  || modeEnvoi.getModeEnvoiDisponible().equals("POSTAL_DIFFERE_AUTOMATIQUE")){
              showPopin =true;
          }
          if(modeEnvoi.getModeEnvoiDisponible().equals("IMMEDIAT")){
              // Despite its name, this flag is set by the IMMEDIAT mode, meaning an immediate
              // download is offered.
              showOnlyAgency= true;
          }
      }

      showBottomSheet= (showPopin && showOnlyAgency);


      if (showBottomSheet){
          showSendModeSheet(attestationData);
      }else if(showOnlyAgency && !showPopin){

          ArrayList<String> niveau1 = new ArrayList<>();
          niveau1.add("espace_client");
          niveau1.add("attestations");
          // The lowercased, normalized label becomes the suffix of the tracking key, so each
          // attestation type is counted apart.
          String funnelName = TextNormalizer.toTrackingKey(
                  TextNormalizer.normalize(attestationData.getAttestationPourCeContrat().getLibelle().toLowerCase())
          );

          // The click is tracked before the network check in requestDownload, so it is recorded
          // even when no request is sent.
          MaafApp.trackEventList(MaafApp.HitType.CLICK, "attestations::telecharger_pdf_"+funnelName, "2", niveau1);


          requestDownload(attestationData);

      }
      else if(showPopin){

          showConfirmationDialog(attestationData);
      }
    }


    /**
     * Builds the two sheet entries. The click handler in showSendModeSheet tells them apart by
     * comparing labels with these same string resources, so the texts here and there must stay
     * equal.
     */
    private List<BottomSheetItem> buildBottomSheetActions() {

        List<BottomSheetItem> items = new ArrayList<>(2);
        items.add(new BottomSheetItem(R.drawable.ic_download_grey,
                getMainActivity().getString(R.string.certificate_action_open)));
        items.add(new BottomSheetItem(R.drawable.ic_boxmail_grey,
                getMainActivity().getString(R.string.certificate_action_recevoir)));
        return items;
    }

    /**
     * Uses message_3 when the member has no communication data or neither a personal nor a
     * professional mail entry, and message_4 otherwise; each is filled with the lowercased label
     * stripped of HTML.
     */
    private void appendPostalMessage(AttestationsPourCeContrat attestationPourCeContrat) {

        if (MaafApp.getSocietaire().getMoyensCommunication() == null ||
                (MaafApp.getSocietaire().getMoyensCommunication().getMailPersonnel() == null
                        && MaafApp.getSocietaire().getMoyensCommunication().getMailProfessionnel() == null)) {

            messageBuilder.append(getString(R.string.certificate_popup_34_message_3,
                    UiUtils.stripHtml(attestationPourCeContrat.getLibelle().toLowerCase())));
        } else {
            messageBuilder.append(getString(R.string.certificate_popup_34_message_4,
                    UiUtils.stripHtml(attestationPourCeContrat.getLibelle().toLowerCase())));
        }
    }


    /**
     * Chooses the message by attestation type: green-card duplicates add the vehicle label from
     * buildVehicleLabel, health duplicates use message_2, and every other type falls back to
     * message_3.
     */
    private void appendCertificateMessage(String certificateType,
                                          AttestationsPourCeContrat attestationPourCeContrat) {
        if (certificateType.equals("DUPLICATA_CARTE_VERTE")) {
            SyntheseContrat attestation = attestationPourCeContrat.getSyntheseContrat();
            messageBuilder.append(getString(R.string.certificate_popup_34_message_1,
                    UiUtils.stripHtml(attestationPourCeContrat.getLibelle().toLowerCase()),
                    buildVehicleLabel(attestation)));
        } else if (certificateType.equals("DUPLICATA_ATTESTATION_SANTE")) {
            messageBuilder.append(getString(R.string.certificate_popup_34_message_2,
                    UiUtils.stripHtml(attestationPourCeContrat.getLibelle().toLowerCase())));
        } else {
            messageBuilder.append(getString(R.string.certificate_popup_34_message_3,
                    UiUtils.stripHtml(attestationPourCeContrat.getLibelle().toLowerCase())));
        }
    }

    /**
     * Shows a dialog telling the user the storage permission was denied,
     * with a button leading to the app's settings screen.
     */
    private void showPermissionSettingsDialog() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                getString(R.string.attestation_permission_denied),
                getString(R.string.contribution_permission_denied_setting),
                getString(android.R.string.cancel),
                null,
                null
        );
        // Not cancelable, so the dialog only closes through one of its buttons.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getMainActivity().getSupportFragmentManager(), "");
        dialogFragment.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                // Opens this app's own details page in system settings, addressed by a "package:"
                // URI built from the host activity's package name, where the user can grant the
                // permission by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getMainActivity().getPackageName()));
                startActivity(intent);
            }

            @Override
            public void onNeutralClick() {
            }
        });
    }

    /**
     * Shows alert dialog to notify the user about unavailable certificat.
     */
    private void showNoDispoDialog() {

        // Shown when a download answers with statut KO; the page view is tracked before the dialog
        // appears.
        ArrayList<String> niveau1 = new ArrayList<>();
        niveau1.add("espace_client");
        niveau1.add("attestations");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "attestations::attestation_non_disponible_en_ligne", "2", niveau1);

        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                getString(R.string.certificate_no_dispo_download),
                getString(R.string.popup_call_advisor_btn),
                getString(R.string.popup_close_btn),
                null,
                null
        );

        dialogFragment.show(getMainActivity().getSupportFragmentManager(), "");

        dialogFragment.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {

                // Reuses niveau1 captured from the enclosing method to track the call click.
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "attestations::appeler_conseiller_attestation_indisponible", "2", niveau1);
                // The positive button dials through the host activity; the other buttons only
                // close the dialog.
                getMainActivity().dialPhone("3015");
            }

            @Override
            public void onNeutralClick() {
            }
        });
    }


    /**
     * Builds the postal confirmation text from a type- or mode-specific sentence plus the
     * beneficiary label. Confirming calls sendAttestationRequest, and cancelling does nothing.
     * Reached from open() or from the "receive by mail" item of the send-mode sheet.
     */
    private void showConfirmationDialog(DemandeAttestationData attestationData) {

        messageBuilder = new StringBuilder();

        ArrayList<String> niveau1 = new ArrayList<>();
        niveau1.add("espace_client");
        niveau1.add("attestations");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "attestations::popup_envoi_courrier", "2", niveau1);


        for (ModeEnvoi modeEnvoi :attestationData.getAttestationPourCeContrat().getListeModesEnvoi()){

            if (modeEnvoi.getModeEnvoiDisponible().equals("POSTAL_DIFFERE_PAR_AGENCE")) {
                postalAgency= true;
            }
        }

        if(postalAgency){
            appendPostalMessage(attestationData.getAttestationPourCeContrat());
        }else{
            appendCertificateMessage(attestationData.getCertificateType(),attestationData.getAttestationPourCeContrat());
        }

        // The label is read synchronously with getValue(), so buildPersonLabel must have set its
        // value before returning; toString() is called on it right away.
        StringBuilder beneficiaireLabel = viewModel.buildPersonLabel().getValue();
        messageBuilder.append(beneficiaireLabel.toString());


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getMainActivity(),
                R.style.AlertDialogMaaf);
        alertDialogBuilder.setTitle(getString(R.string.certificate_popup_35_messsage));
        alertDialogBuilder.setMessage(messageBuilder.toString());
        alertDialogBuilder.setPositiveButton(R.string.certificate_popup_35_messsage_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendAttestationRequest(attestationData);
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.certificate_popup_35_messsage_ko, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Not cancelable, so only the confirm or cancel button closes it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }


    /**
     * Confirms that a postal request was accepted. Its OK button either pops the back stack or,
     * for "tiers payant", caches with cacheControl and notifies the listener.
     */
    private void showSuccessDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getMainActivity(),
                R.style.AlertDialogMaaf);
        alertDialogBuilder.setMessage(getString(R.string.certificate_popup_35_messsage_ok_ws));

        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Compared case-insensitively. For "tiers payant", the response is cached with the
                // no-cache value and the listener is told the list is empty instead of calling
                // getSupportFragmentManager().popBackStack().
                if (libelle.toLowerCase().equals("tiers payant")) {
                    viewModel.saveToCache(cacheControl);

                    if (listener != null) {
                        listener.onEmpty();
                    }

                } else {
                    getMainActivity().getSupportFragmentManager().popBackStack();
                }

            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();

    }

    /**
     * Joins the non-blank brand, model and plate. Brand and model are separated by a space, and
     * the plate by " - ". Example: "Make", "Model", "AB-123" gives "Make Model - AB-123"; only a
     * plate gives "AB-123"; all blank gives an empty builder.
     */
    private StringBuilder buildVehicleLabel(SyntheseContrat attestation) {
        StringBuilder birthPlaceLabel = new StringBuilder();
        if (UiUtils.isNotBlank(attestation.getMarqueVehicule())) {
            birthPlaceLabel.append(attestation.getMarqueVehicule());
        }
        if (UiUtils.isNotBlank(attestation.getModeleVehicule())) {
            // A separator is added only when something already precedes it, so the label never
            // starts with a space or a dash.
            if (!birthPlaceLabel.toString().isEmpty()) {
                birthPlaceLabel.append(" ");
            }
            birthPlaceLabel.append(attestation.getModeleVehicule());
        }
        if (UiUtils.isNotBlank(attestation.getImmatriculation())) {
            if (!birthPlaceLabel.toString().isEmpty()) {
                birthPlaceLabel.append(" - ");
            }
            birthPlaceLabel.append(attestation.getImmatriculation());
        }
        return birthPlaceLabel;
    }

    /**
     * Save the document in external storage and open it from the device.
     */
    private void requestDownload(DemandeAttestationData attestationData) {

        // Checks the network before building the request, so nothing is observed while offline.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {

            // The request is read synchronously from the LiveData; when its value is null, no
            // download starts and the user gets no message.
            LiveData<DemandeAttestation> demandeLiveData = viewModel.buildDemandeAttestation(attestationData);

            if (demandeLiveData.getValue() != null) {
                // Observing with the view's lifecycle owner removes the observer when the view is
                // destroyed; each call observes a fresh LiveData from the view model.
                viewModel.sendAttestationAlt(demandeLiveData.getValue()).observe(getViewLifecycleOwner(), consumableCertificateStatus -> handleDownloadResult(consumableCertificateStatus));
            }
        }
    }

    /**
     * The ConsumableEvent wrapper makes sure each state is acted on once, even if LiveData
     * delivers the same last value again to a new observer.
     */
    private void handleDownloadResult(ConsumableEvent<DataState<EnvoyerAttestationOut>> consumable) {


        if (!consumable.isHandled()) {

            DataState dataState = consumable.getContentIfNotHandled();

            if (dataState != null) {
                switch (dataState.getStatus()) {

                    case LOADING:

                        getMainActivity().showLoading(getString(R.string.generic_download_pdf));

                        break;
                    case SUCCESS:
                        getMainActivity().dismissLoading();

                        if (dataState.getData() != null) {
                            // statut OK saves the file and KO shows the "not available" dialog;
                            // any other value only dismisses the loading indicator.
                            if (((EnvoyerAttestationOut) dataState.getData()).getStatutModification().equals("OK")) {

                                // Stored before the permission check so that
                                // onRequestPermissionsResult can still save it if the prompt
                                // interrupts this method.
                                attachment = ((EnvoyerAttestationOut) dataState.getData()).getAttestation();

                                // The write-storage permission is only checked below Android 13
                                // (API 33); on newer versions saving goes ahead without it.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                    int hasPermissionSlip = ContextCompat.checkSelfPermission(getMainActivity(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                    if (hasPermissionSlip != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
                                        // Returning here leaves saving and opening to
                                        // onRequestPermissionsResult.
                                        return;
                                    }
                                }

                                // DownloadCallback pops the back stack on success unless the label
                                // is "tiers payant".
                                PdfFileHelper.savePdfAndOpen(getMainActivity(),
                                        attachment.getContenu(),
                                        attachment.getNom(),
                                        new DownloadCallback(AttestationFragment.this));

                            } else if (((EnvoyerAttestationOut) dataState.getData()).getStatutModification().equals("KO")) {

                                showNoDispoDialog();
                            }
                        }
                        break;
                    case ERROR:
                        getMainActivity().dismissLoading();

                        if (dataState.getMessage() != null) {
                            // getMessage() holds a string resource id, resolved with getString for
                            // the popup; the third argument logs status and id as text.
                            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                                    getString(dataState.getMessage()),
                                    "Mail_envoyerAttestation - ErrorCode: " + dataState.getStatus() + " - ErrorDescription: " + dataState.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }


    /**
     * Builds the postal request: tracks the confirmation, fills the client number, email, send
     * mode, comment, Madelin period, contract id, beneficiary and address, then sends it.
     */
    private void sendAttestationRequest(DemandeAttestationData attestationData) {

        ArrayList<String> niveau1 = new ArrayList<>();
        niveau1.add("espace_client");
        niveau1.add("attestations");

        String funnelName = TextNormalizer.toTrackingKey(
                TextNormalizer.normalize(attestationData.getCertificateType().toLowerCase())
        );

        MaafApp.trackEventList(MaafApp.HitType.CLICK,
                "attestations::validation_demande_courrier_"+funnelName,
                "2", niveau1);


        DemandeAttestation demandeAttestation = new DemandeAttestation();
        demandeAttestation.setNumeroClient(MaafApp.getClientNumber());
        demandeAttestation.setTypeAttestation(attestationData.getAttestationPourCeContrat().getCodeAttestation());
        // Starts as an empty string; the personal address is used if non-blank, otherwise the
        // professional one, otherwise it stays empty.
        demandeAttestation.setEmailClient("");

        if (MaafApp.getSocietaire().getMoyensCommunication() != null) {
            if (MaafApp.getSocietaire().getMoyensCommunication().getMailPersonnel() != null
                    && UiUtils.isNotBlank(MaafApp.getSocietaire().getMoyensCommunication().getMailPersonnel().getAdresse())) {
                demandeAttestation.setEmailClient(MaafApp.getSocietaire().getMoyensCommunication().getMailPersonnel().getAdresse());
            } else if (MaafApp.getSocietaire().getMoyensCommunication().getMailProfessionnel() != null
                    && UiUtils.isNotBlank(MaafApp.getSocietaire().getMoyensCommunication().getMailProfessionnel().getAdresse())) {
                demandeAttestation.setEmailClient(MaafApp.getSocietaire().getMoyensCommunication().getMailProfessionnel().getAdresse());
            }
        }

        boolean sendEmail = false;
        boolean postalDiffere = false;

        for (ModeEnvoi modeEnvoi : attestationData.getAttestationPourCeContrat().getListeModesEnvoi()) {
            if (modeEnvoi.getModeEnvoiDisponible().equals("POSTAL_DIFFERE_AUTOMATIQUE")) {
                sendEmail = true;
            }
            if (modeEnvoi.getModeEnvoiDisponible().equals("POSTAL_DIFFERE_PAR_AGENCE")) {
                postalDiffere = true;
            }
        }

        // Agency mode wins unless automatic mode is offered alone. Example:
        // [POSTAL_DIFFERE_AUTOMATIQUE] gives AUTOMATIQUE; both codes, or neither, give PAR_AGENCE.
        if (!sendEmail || postalDiffere) {
            demandeAttestation.setModeEnvoi("POSTAL_DIFFERE_PAR_AGENCE");
        } else {
            demandeAttestation.setModeEnvoi("POSTAL_DIFFERE_AUTOMATIQUE");
        }

        if (UiUtils.isNotBlank(attestationData.getMessage())) {
            demandeAttestation.setCommentaire(attestationData.getMessage());
        } else {
            demandeAttestation.setCommentaire("");
        }

        // A non-empty employer name replaces whatever comment was set just above, rather than
        // adding to it.
        if (attestationData.getNameEmployeur() != null && !attestationData.getNameEmployeur().isEmpty()) {
            demandeAttestation.setCommentaire(attestationData.getNameEmployeur());
        }

        // For LOI_MADELIN, a period from 01/01/Y to 31/12/Y with Y the request's year sets the
        // calendar-year flag. Any other span clears it and puts "Période : Du <start> au <end>",
        // two newlines, then the existing comment, at the front of the comment.
        if (attestationData.getAttestationPourCeContrat().getCodeAttestation().equals("LOI_MADELIN")) {

            if (attestationData.getPeriodDuMadelin().equals("01/01/" + attestationData.getYear())
                    && attestationData.getPeriodAuMadelin().equals("31/12/" + attestationData.getYear())) {
                demandeAttestation.setAnneeCivile(true);

            } else {

                demandeAttestation.setAnneeCivile(false);
                demandeAttestation.setCommentaire("Période : Du "
                        + attestationData.getPeriodDuMadelin()
                        + " au "
                        + attestationData.getPeriodAuMadelin()
                        + "\n\n" + demandeAttestation.getCommentaire());
            }
        }

        // Read synchronously; if the view model gives no value, the request goes out without a
        // contract identifier.
        LiveData<IdentifiantContrat> identifiantDemandeLiveData = viewModel.buildContratIdentifier(attestationData);

        if (identifiantDemandeLiveData.getValue() != null) {

            demandeAttestation.setIdentifiantContrat(identifiantDemandeLiveData.getValue());
        }

        // A beneficiary is added only when the request has a beneficiary certificate and the
        // contract lists beneficiaries.
        if (attestationData.getBeneficiaryCertificate() != null
                && attestationData.getAttestationPourCeContrat().getBeneficiaires() != null) {
            LiveData<BeneficiaireResponsabiliteCivile> liveBeneficiaire = viewModel.buildBeneficiaire(attestationData.getBeneficiaryCertificate());
            demandeAttestation.setBeneficiaire(liveBeneficiaire.getValue());
        }

        demandeAttestation.setExercice(attestationData.getExercice());

        // The address and both period dates are set together, and only when an address exists.
        if (attestationData.getAdresse() != null) {
            demandeAttestation.setAdresse(attestationData.getAdresse());
            demandeAttestation.setDateDebutPeriode(attestationData.getDateDebutPeriode());
            demandeAttestation.setDateFinPeriode(attestationData.getDateFinPeriode());
        }

        sendAttestation(demandeAttestation);
    }

    private void sendAttestation(DemandeAttestation demandeAttestation) {

        // Same offline guard as requestDownload: without a network no request is sent and the user
        // is told.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {

            viewModel.sendAttestation(demandeAttestation).observe(getViewLifecycleOwner(), consumableCertificateStatus -> handleSendResult(consumableCertificateStatus));
        }
    }

    /**
     * Works like handleDownloadResult, except that only statut OK leads anywhere (the success
     * dialog); any other statut just dismisses the loading indicator.
     */
    private void handleSendResult(ConsumableEvent<DataState<EnvoyerAttestationOut>> consumable) {

        if (!consumable.isHandled()) {

            DataState<EnvoyerAttestationOut> dataState = consumable.getContentIfNotHandled();

            switch (dataState.getStatus()) {

                case LOADING:

                    getMainActivity().showLoading(getString(R.string.loading_request));

                    break;
                case SUCCESS:
                    getMainActivity().dismissLoading();

                    if (dataState.getData() != null) {
                        if (dataState.getData().getStatutModification().equals("OK")) {

                            showSuccessDialog();

                        }
                    }

                    break;
                case ERROR:

                    getMainActivity().dismissLoading();

                    if (dataState.getMessage() != null) {

                        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                                getString(dataState.getMessage()),
                                "Mail_envoyerAttestation - ErrorCode: " + dataState.getStatus() + " - ErrorDescription: " + dataState.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a bottom sheet offering download or postal delivery, used when open() finds both
     * IMMEDIAT and a postal mode. Each choice tracks a click, starts its flow and dismisses the
     * sheet.
     */
    private void showSendModeSheet(DemandeAttestationData attestationData) {
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "attestations::popup_selection_mode_envoi", "2", null);

        bottomSheetDialog = new BottomSheetDialog(getMainActivity());
        // Inflated with no parent, since the sheet itself hosts the view through setContentView
        // below.
        View dialogView = getMainActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView tvTitle =  dialogView.findViewById(R.id.tvBottomSheetTitle);
        tvTitle.setText(getString(R.string.certificate_title_action,UiUtils.stripHtml(attestationData.getAttestationPourCeContrat().getLibelle().toLowerCase())));
        tvTitle.setVisibility(View.VISIBLE);

        RecyclerView mRecyclerView = dialogView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        mRecyclerView.setAdapter(
                new BottomSheetAdapter(buildBottomSheetActions(),
                        new BottomSheetAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(BottomSheetItem item) {
                                if (bottomSheetDialog != null) {


                                    final ArrayList<String> niveau1 = new ArrayList<>();
                                    niveau1.add("espace_client");
                                    niveau1.add("attestations");

                                    // Items are told apart by their displayed text, which must
                                    // match the strings used in buildBottomSheetActions.
                                    if(item.getLabel().equals(AttestationFragment.this.getString(R.string.certificate_action_open))){

                                        String funnelName = TextNormalizer.toTrackingKey(
                                                TextNormalizer.normalize(attestationData.getAttestationPourCeContrat().getLibelle().toLowerCase())
                                        );
                                        MaafApp.trackEventList(MaafApp.HitType.CLICK,
                                                "attestations::telecharger_pdf_"+funnelName,
                                                "2", niveau1);


                                        // Attestations in the RC_PRO group also send a custom
                                        // event through Urban Airship analytics.
                                        if(attestationData.getAttestationPourCeContrat().getCodeGroupeAttestation().equals("RC_PRO")){
                                            UAirship.shared().getAnalytics().addEvent(CustomEvent.newBuilder("tag_attestation_pro").build());
                                        }

                                        requestDownload(attestationData);
                                        // Dismissing triggers the dismiss listener, which sets
                                        // bottomSheetDialog back to null.
                                        bottomSheetDialog.dismiss();
                                    }
                                    else if(item.getLabel().equals(AttestationFragment.this.getString(R.string.certificate_action_recevoir))){

                                        MaafApp.trackEventList(MaafApp.HitType.CLICK,
                                                "attestations::recevoir_courrier",
                                                "2", niveau1);
                                        showConfirmationDialog(attestationData);
                                        bottomSheetDialog.dismiss();
                                    }

                                }
                            }
                        }));
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();
        // Clearing the field on dismissal makes later item clicks fail the null check in
        // onItemClick.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog = null;
            }
        });
    }

    /**
     * Casts the host activity; every dialog, loading and network call in this fragment goes
     * through this, so the host must be a BaseActivity.
     */
    public BaseActivity getMainActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Valid only while the fragment is hosted by a DashboardActivity; any other host makes the
     * cast throw ClassCastException.
     */
    public DashboardActivity getDashboardActivity() {
        return (DashboardActivity) getActivity();
    }

    /**
     * Valid only while the fragment is hosted by an UrgenceActivity; any other host makes the cast
     * throw ClassCastException.
     */
    public UrgenceActivity getUrgenceActivity() {
        return (UrgenceActivity) getActivity();
    }
}
