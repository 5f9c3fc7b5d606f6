/*
 * Shows a child contract's current and previous payment-notice documents, with an introduction, an
 * unavailability message, a paperless-consent entry and an appointment or call prompt, and
 * downloads the chosen notice as a PDF to open in an external viewer. onCreate reads the contract
 * summary and details from the arguments and settles the toolbar title, onCreateView inflates the
 * layout once and binds the document and paperless sections, and onResume binds the appointment
 * section and restores the toolbar. A document click stores its id and file name in selectedAvisId
 * and selectedPdfName, then either asks for storage permission (below Android 13) or downloads at
 * once. onRequestPermissionsResult reuses those two fields, so they must be set before the
 * request. The download writes the response body into app-specific external storage and opens it
 * through a FileProvider URI.
 */
package app.ixvelia;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.attestation.AttestationFragment;
import app.base.BaseActivity;
import app.contract.ui.ContractListFragment;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.rdv.GetRdvFragment;
import app.ui.demat.AbonnementDematInfoFragment;
import app.util.CalendarHelper;
import app.util.PdfFileHelper;
import app.util.UiUtils;

import api.DocumentDownloader;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.api.WSMail;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.out.EssentielContratEnfant;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Both serialized contract objects must be in the arguments, because onCreate, bindIxveLiaViews
 * and bindRdvSection dereference them without further checks.
 */
public class IxveLiaFragment extends AttestationFragment {

    private RelativeLayout rlDematIxveLia;
    private TextView tvDematIxveLia;
    private View rootView;
    private TextView tvErrorIxveLia;
    private TextView tvTitleErrorIxveLia;
    private LinearLayout llDocumentIxveLia;
    private LinearLayout llDocumentIxveLiaPrecedent;

    private TextView tvIncitationRdv;
    private TextView tvIntroduction;
    private TextView tvRdvAgencyIxveLia;
    private TextView tvCallAgencyIxveLia;
    private View viewDividerAeEnfant;
    private View viewDividerTopAeEnfant;
    private LinearLayout llIncitationRdv;
    private SyntheseContrat contratSynthese;
    private EssentielContratEnfant essentielContrat;
    /**
     * The whole success callback runs while holding successLock, so two success callbacks never
     * write files at the same time; failure callbacks hold failureLock, which does not exclude a
     * running success callback.
     */
    public Object successLock = new Object();
    public Object failureLock = new Object();
    /**
     * Computed once in onCreate and applied again on every onResume.
     */
    private String toolbarTitle;
    /**
     * The same search code goes with every document request; the current and previous notices
     * differ only by the id passed as categorie.
     */
    private static final String AVIS_ECHEANCE_CODE_RECHERCHE = "AVIS_ECHEANCE_ENFANT";

    /**
     * Set by the last document click so that onRequestPermissionsResult can start that same
     * download once storage permission is granted.
     */
    String selectedAvisId;
    String selectedPdfName;

    public static IxveLiaFragment newInstance() {
        return new IxveLiaFragment();
    }

    public static String getFragmentTag() { return "IxveLiaFragment"; }
    public static String getBundleKey()  { return "IxveLia"; }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the appointment state read from application-wide data is
        // evaluated again whenever the user comes back.
        bindRdvSection();
        // Clears any loading indicator still shown, for example one left by a download.
        getMainActivity().dismissLoading();
        if (contratSynthese != null) {
            ArrayList<String> pathList = new ArrayList<>(); pathList.add("espace_client"); pathList.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::enfant::avis_echeance_enfant", "2", pathList);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(toolbarTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() itself must not be null; this check only covers a bundle without the
        // contract key, in which case both fields stay null.
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            contratSynthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
            essentielContrat = (EssentielContratEnfant) getArguments().getSerializable(getBundleKey());
        } else {
            Log.w(getFragmentTag(),"DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }

        TextView tvTitle = getMainActivity().getToolbar().findViewById(R.id.textView_titleToolBar);
        // Keeps a title already on the toolbar unless it is empty or equals the notifications
        // title; opened from notifications, the title falls back to the contract's short name, or
        // "" when that is blank or the vignette is null.
        if (tvTitle != null && !tvTitle.getText().toString().isEmpty()
                && !tvTitle.getText().toString().equals(getString(R.string.dashboard_popcorn_notifications_title))) {
            toolbarTitle = tvTitle.getText().toString();
        } else {
            // contratSynthese is dereferenced here, so this branch relies on the contract key
            // having been present.
            if (contratSynthese.getVignetteContrat() != null && UiUtils.isNotBlank(contratSynthese.getVignetteContrat().getNomContratCourt()))
                toolbarTitle = contratSynthese.getVignetteContrat().getNomContratCourt();
            else
                toolbarTitle = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept in rootView, so when the fragment's view is
        // created again the same tree is returned and the bind calls below set its state and
        // listeners again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.avis_echeance_fragment, container, false);
        }
        bindIxveLiaViews();
        bindDematSection();
        return rootView;
    }

    private void bindIxveLiaViews() {
        llDocumentIxveLia = rootView.findViewById(R.id.llDocumentIxveLia);
        llDocumentIxveLiaPrecedent = rootView.findViewById(R.id.llDocumentIxveLiaPrecedent);
        tvIntroduction = rootView.findViewById(R.id.tv_introduction);

        tvTitleErrorIxveLia = rootView.findViewById(R.id.tvTitleErrorIxveLia);
        tvErrorIxveLia = rootView.findViewById(R.id.tvErrorIxveLia);
        viewDividerAeEnfant = rootView.findViewById(R.id.viewDividerAEEnfant);
        viewDividerTopAeEnfant = rootView.findViewById(R.id.viewDividerTopAEEnfant);

        // The introduction is hidden when its label is null or empty.
        if ((essentielContrat.getLibelleIntroduction() !=null)
                && (!essentielContrat.getLibelleIntroduction().isEmpty())) {

            tvIntroduction.setText(essentielContrat.getLibelleIntroduction());
        } else
        {
            tvIntroduction.setVisibility(View.GONE);
        }

        // The error state wins when the unavailability label is non-empty or the current id is
        // null or empty. The block further down still runs, so a non-empty previous id makes that
        // row and its divider visible again next to the error text.
        if (((essentielContrat.getLibelleIndispoGED() !=null)
                && (!essentielContrat.getLibelleIndispoGED().isEmpty())) ||
                essentielContrat.getIdIxveLia() == null || essentielContrat.getIdIxveLia().isEmpty()) {

            llDocumentIxveLia.setVisibility(View.GONE);
            llDocumentIxveLiaPrecedent.setVisibility(View.GONE);
            viewDividerAeEnfant.setVisibility(View.GONE);
            // When only the id is missing, the message shown is whatever the unavailability label
            // holds, possibly nothing, under its title.
            tvErrorIxveLia.setText(essentielContrat.getLibelleIndispoGED());
            tvErrorIxveLia.setVisibility(View.VISIBLE);
            tvTitleErrorIxveLia.setVisibility(View.VISIBLE);
        }

        else if ((essentielContrat.getIdIxveLia() != null) && (!essentielContrat.getIdIxveLia().isEmpty()))
        {
            llDocumentIxveLia.setVisibility(View.VISIBLE);
            llDocumentIxveLia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ArrayList<String> pathList = new ArrayList<>(); pathList.add("espace_client"); pathList.add("contrats"); pathList.add("enfant");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::enfant::afficher_avis_echeance", "2", pathList);
                    // The selection is stored before any permission request, because the grant
                    // arrives later in onRequestPermissionsResult, which has no other way to know
                    // which document was clicked.
                    IxveLiaFragment.this.selectedAvisId = IxveLiaFragment.this.getEssentielContrat().getIdIxveLia();
                    IxveLiaFragment.this.selectedPdfName = getString(R.string.contract_enfant_avis_echeance_pdf);

                    // Storage permission is only checked below API 33 (TIRAMISU); from Android 13
                    // on the download starts directly. Request code 1 is the only one
                    // onRequestPermissionsResult handles.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        IxveLiaFragment.this.downloadAndOpenPdf(IxveLiaFragment.this.getEssentielContrat().getIdIxveLia(), IxveLiaFragment.this.getString(R.string.contract_enfant_avis_echeance_pdf));
                    }
                }
            });
        }

        if ((essentielContrat.getIdIxveLiaPrecedent() !=null) && (!essentielContrat.getIdIxveLiaPrecedent().isEmpty()))
        {
            llDocumentIxveLiaPrecedent.setVisibility(View.VISIBLE);
            viewDividerAeEnfant.setVisibility(View.VISIBLE);
            llDocumentIxveLiaPrecedent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ArrayList<String> pathList = new ArrayList<>(); pathList.add("espace_client"); pathList.add("contrats"); pathList.add("enfant");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::enfant::afficher_avis_echeance_precedent", "2", pathList);
                    // Same flow as the current notice; only the id, the file name resource and the
                    // tracking label differ.
                    IxveLiaFragment.this.selectedAvisId = IxveLiaFragment.this.getEssentielContrat().getIdIxveLiaPrecedent();
                    IxveLiaFragment.this.selectedPdfName = getString(R.string.contract_enfant_avis_echeance_precedent_pdf);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        IxveLiaFragment.this.downloadAndOpenPdf(IxveLiaFragment.this.getEssentielContrat().getIdIxveLiaPrecedent(), IxveLiaFragment.this.getString(R.string.contract_enfant_avis_echeance_precedent_pdf));
                    }
                }
            });
        }
    }

    private void bindDematSection() {
        rlDematIxveLia = rootView.findViewById(R.id.rlDematIxveLia);
        tvDematIxveLia = rootView.findViewById(R.id.tvDematIxveLia);
        // With no member, no consent value or the value "INDISPONIBLE", the method returns before
        // any listener is set, and the section keeps whatever visibility the layout gives it.
        if (MaafApp.getSocietaire() == null || MaafApp.getSocietaire().getAccordDemat() == null
                || MaafApp.getSocietaire().getAccordDemat().equals("INDISPONIBLE")) {
            return;
        }

        // Each known consent value picks its own text; any other value leaves the layout's text
        // yet still shows the row and makes it clickable.
        if (MaafApp.getSocietaire().getAccordDemat().equals("AUCUN")) {
            tvDematIxveLia.setText(getString(R.string.my_account_demat_choose_1));
        } else if (MaafApp.getSocietaire().getAccordDemat().equals("ACCORD")) {
            tvDematIxveLia.setText(getString(R.string.my_account_demat_choose_2));
        } else if (MaafApp.getSocietaire().getAccordDemat().equals("REFUS")) {
            tvDematIxveLia.setText(getString(R.string.my_account_demat_choose_3));
        }
        rlDematIxveLia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDashboardActivity().navigateTo(AbonnementDematInfoFragment.getFragmentTag(), "");
            }
        });
        rlDematIxveLia.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1, used by both document clicks, is handled; other codes are ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the document stored by the click that triggered the request.
                    downloadAndOpenPdf(selectedAvisId, selectedPdfName);
                } else {
                    // This returns false once the user has chosen not to be asked again, so the
                    // settings dialog offers the only remaining way to grant it; while a rationale
                    // may still be shown nothing happens, and the next click asks again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionSettingsDialog();
                    }
                }
                return;
            }
        }
    }

    private void showPermissionSettingsDialog() {
        try {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(getString(
                    R.string.disaster_docs_exchange_permission_denied), getString(
                    R.string.disaster_docs_exchange_permission_denied_setting),
                    getString(android.R.string.cancel),
                    null, null);
            // The dialog can't be dismissed by tapping outside; the user has to pick one of its
            // buttons.
            alertDialogFragment.setCancelable(false);
            alertDialogFragment.show(getMainActivity().getSupportFragmentManager(), "");

            // The listener is attached after show(); this works because button clicks only happen
            // later on the main thread.
            alertDialogFragment.setListener(new DialogListener() {
                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {
                    final Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // A "package:" URI makes the settings screen open on this application's own
                    // details page, where the permission can be switched on.
                    intent.setData(Uri.parse("package:" + IxveLiaFragment.this.getMainActivity().getPackageName()));
                    startActivity(intent);
                }

                @Override
                public void onNeutralClick() {

                }
            });
        } catch (IllegalStateException ex) {
            ex.getStackTrace();
        }
    }
    /**
     * Views are looked up again on each call; because rootView is kept, these are the same view
     * objects every time.
     */
    private void bindRdvSection() {
        tvIncitationRdv = rootView.findViewById(R.id.tv_incitation_rdv);
        tvRdvAgencyIxveLia = rootView.findViewById(R.id.tvRDVAgencyIxveLia);
        tvCallAgencyIxveLia = rootView.findViewById(R.id.tvCallAgencyIxveLia);
        llIncitationRdv = rootView.findViewById(R.id.ll_incitation_rdv);
        if (contratSynthese.getIncitationRDV() != null && !contratSynthese.getIncitationRDV().isEmpty()) {
            tvIncitationRdv.setText(contratSynthese.getIncitationRDV());
            tvIncitationRdv.setVisibility(View.VISIBLE);
            // The call button is the default; it gives way to booking only when the member is
            // eligible for appointments and has none from today on.
            boolean callUs = true;
            if (MaafApp.getRdvConsultation() != null && MaafApp.getRdvConsultation().isEligibleRDV()) {
                // An appointment from today on keeps the call button; otherwise booking is offered
                boolean hasUpcomingRdv = false;
                if (MaafApp.getRdvConsultation().getRendezVous() != null && MaafApp.getRdvConsultation().getRendezVous().getDate() != null
                        && !MaafApp.getRdvConsultation().getRendezVous().getDate().isEmpty()) {
                    // Both calendars are cut to midnight so the comparison is by day: an
                    // appointment today at 09:00 checked at 15:00 becomes today 00:00 against
                    // today 00:00, is not before, and counts as upcoming; one dated yesterday is
                    // before and leads to the booking button.
                    final Calendar calendarRdv = CalendarHelper.parseCalendar(MaafApp.getRdvConsultation().getRendezVous().getDate());
                    calendarRdv.set(Calendar.MILLISECOND, 0);
                    calendarRdv.set(Calendar.SECOND, 0);
                    calendarRdv.set(Calendar.MINUTE, 0);
                    calendarRdv.set(Calendar.HOUR_OF_DAY, 0);
                    Calendar calendarNow = Calendar.getInstance();
                    calendarNow.set(Calendar.MILLISECOND, 0);
                    calendarNow.set(Calendar.SECOND, 0);
                    calendarNow.set(Calendar.MINUTE, 0);
                    calendarNow.set(Calendar.HOUR_OF_DAY, 0);
                    hasUpcomingRdv = !calendarRdv.before(calendarNow);
                }
                // A missing or empty appointment date also leaves hasUpcomingRdv false, so booking
                // is offered.
                if (!hasUpcomingRdv) {
                    callUs = false;
                    tvCallAgencyIxveLia.setVisibility(View.GONE);
                    tvRdvAgencyIxveLia.setVisibility(View.VISIBLE);
                    tvRdvAgencyIxveLia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle extras = new Bundle();
                            // The member's home agency code goes to the booking screen as the
                            // "RDVCodeEntite" extra.
                            String code = MaafApp.getSocietaire().getCodeAgenceRattachement();
                            extras.putString("RDVCodeEntite", code);
                            getDashboardActivity().executeAction(GetRdvFragment.getFragmentTag(), extras);
                        }
                    });
                }
            }
            if (callUs) {
                tvCallAgencyIxveLia.setVisibility(View.VISIBLE);
                tvRdvAgencyIxveLia.setVisibility(View.GONE);
                tvCallAgencyIxveLia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ArrayList<String> pathList = new ArrayList<>();
                        pathList.add("espace_client");
                        pathList.add("contrats");
                        pathList.add("enfant");
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::enfant::appeler_conseiller", "2", pathList);

                        // Dials the agency number from the current appointment when every link
                        // down to a non-empty phone number is present, otherwise the fixed number
                        // below.
                        if (MaafApp.getRdvConsultation() != null && MaafApp.getRdvConsultation().getRendezVous() != null
                                && MaafApp.getRdvConsultation().getRendezVous().getAgence() != null && MaafApp.getRdvConsultation().getRendezVous().getAgence().getTelephone() != null
                                && !MaafApp.getRdvConsultation().getRendezVous().getAgence().getTelephone().isEmpty()) {
                            IxveLiaFragment.this.getMainActivity().dialPhone(MaafApp.getRdvConsultation().getRendezVous().getAgence().getTelephone());
                        } else {
                            IxveLiaFragment.this.getMainActivity().dialPhone("0100000000");
                        }
                    }
                });
            }
        } else {
            // Without an incentive text the whole appointment block is hidden and no listener is
            // set.
            llIncitationRdv.setVisibility(View.GONE);
        }

    }

    /**
     * categorie is the document id and nameDocument the file name used in storage. Without a
     * network only the unavailable message is shown and no request is sent.
     */
    private void downloadAndOpenPdf(final String categorie, final String nameDocument) {
        final BaseActivity activity = getMainActivity();
        DocumentDownloader recept = new DocumentDownloader(getMainActivity());
        if (!activity.isNetworkAvailable()) {
            activity.showNetworkUnavailable();

        } else {
            activity.resetTimeout();
            // The loading indicator stays until one of the callbacks below dismisses it.
            activity.showLoading(activity.getString(R.string.generic_download_pdf));
            WSMail mail = recept.createRestAdapter().create(WSMail.class);

            // The request carries the client number, the document id and the fixed search code;
            // its result arrives later through the callback.
            mail.recupererDocument(MaafApp.getClientNumber(), categorie,
                    AVIS_ECHEANCE_CODE_RECHERCHE, new ResponseCallback() {
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            synchronized (failureLock) {
                                if (activity != null) {
                                    // On failure the loading indicator is dismissed first, then
                                    // the technical error popup offering a call is shown.
                                    activity.dismissLoading();
                                    IxveLiaFragment.this.showTechnicalErrorPopup();
                                }
                            }
                        }

                        @Override
                        public void success(Response response) {
                            synchronized (successLock) {
                                FileOutputStream fOut = null;
                                try {
                                    // The first entry of getExternalFilesDirs is the primary
                                    // app-specific external directory; if it is null, the
                                    // resulting exception lands in the catch below and is reported
                                    // as a download error.
                                    File rep = ContextCompat.getExternalFilesDirs(MaafApp.getContext(), null)[0];
                                    // If the directory or its app-named subfolder can't be
                                    // created, nothing is written and no error is shown; only the
                                    // loading indicator is dismissed at the end.
                                    if (rep.exists() || rep.mkdir()) {

                                        File outputDirectory = new File(rep, activity.getString(R.string.name_app));
                                        if (outputDirectory.exists() || outputDirectory.mkdir()) {
                                            File target = new File(outputDirectory, nameDocument);
                                            // Opened with append false, so downloading the same
                                            // notice again replaces the earlier file of that name.
                                            fOut = new FileOutputStream(target, false);
                                            InputStream attachment = response.getBody().in();
                                            byte[] buffer = new byte[1024];
                                            int len;
                                            // Copies the body in 1024-byte chunks until read
                                            // reports no more bytes.
                                            while ((len = attachment.read(buffer)) > 0) {
                                                fOut.write(buffer, 0, len);
                                            }

                                            // The file is shared as a content URI with a read
                                            // grant, so the external viewer can read a file in
                                            // this app's private folder.
                                            Uri render = FileProvider.getUriForFile(activity, "com.brarivex.maafetmoi.fileprovider", target);
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.setDataAndType(render, "application/pdf");
                                            // Without an app able to show PDFs, a prompt about
                                            // installing a reader is shown instead.
                                            try {
                                                activity.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                //pdf file reader required
                                                PdfFileHelper.showPdfReaderPrompt(activity);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.getStackTrace();
                                    try {
                                        activity.showPdfDownloadError();
                                        activity.dismissLoading();
                                    }catch (IllegalStateException e){
                                        e.getStackTrace();
                                    }
                                } finally {
                                    // The output stream is closed on every path, success or
                                    // failure.
                                    if (fOut != null) {
                                        try {
                                            fOut.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Runs after success and after an error alike, so loading is
                                // dismissed even when the directories could not be made.
                                if (activity != null) {
                                    activity.dismissLoading();
                                }
                            }
                        }
                    });
        }
    }

    private void showTechnicalErrorPopup() {
        // The popup can't be cancelled; one button dials the advisor line and the other only
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);
        builder.setTitle(R.string.error_technical_title)
                .setMessage(R.string.avis_echeance_popup_error)
                .setPositiveButton(R.string.popup_call_advisor_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        IxveLiaFragment.this.getMainActivity().dialPhone("0100000000");
                    }
                })
                .setNegativeButton(R.string.popup_close_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Used by the document click listeners to read the current and previous ids.
     */
    EssentielContratEnfant getEssentielContrat() {
        return essentielContrat;
    }
}
