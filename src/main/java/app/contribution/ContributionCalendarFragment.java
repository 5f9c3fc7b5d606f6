/*
 * Builds the payment-calendar screen for one account (Compte). bindAccountView fills a header, the
 * current and previous-year calendars, and the payment-methods and paperless rows. Each calendar
 * goes through addCalendarEntries, which turns every typed line into an inflated row and hides
 * repeated month separators through the shared dividerHidden flag. It also adds a due-notice row
 * whose click either downloads the document or offers delivery by post. The fields documentId,
 * documentFileName and documentType carry the chosen document across the storage-permission
 * request to onRequestPermissionsResult, the send-mode sheet and the mail request. Network calls
 * go through the activity's web services, show a loading indicator and fall back to error popups
 * or a phone dial.
 */
package app.contribution;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.attestation.AttestationFragment;
import app.bottomsheet.BottomSheetAdapter;
import app.bottomsheet.BottomSheetItem;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.dalvitec.DalviTecMainFragment;
import app.myaccount.ExclusionFragment;
import app.payment.card.PaymentChooseCardFragment;
import app.ui.demat.AbonnementDematInfoFragment;
import app.util.CalendarHelper;
import app.util.UiUtils;
import app.util.ViewAnimations;
import api.ApiCallback;
import api.CallbackWrapper;
import api.DocumentDownloader;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.BeneficiaireContrat;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Calendrier;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.ClientCompteClient;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Contrat;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneDocument;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneEcheanceEnAttente;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneEcheanceFuture;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneEcheanceImpayee;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneEcheanceOrLigneModificationOrLigneRestantDu;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneEcheanceReglee;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneEcheanceRemboursee;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneModification;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneRattrapageTaxe;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.PersonnePhysique;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.maafetmoi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every view, dialog and navigation call goes through the inherited getMainActivity and
 * getDashboardActivity. Nothing is drawn until bindAccountView is called with an inflated layout
 * and an account.
 */
public class ContributionCalendarFragment extends AttestationFragment {

    /**
     * Bundle key under which showMiseEnDemeureInfo hands the whole serialized account to the
     * formal-notice detail screen.
     */
    private static final String KEY_COMPTE_CLIENT = "KEY_BUNDLE_ACCOUNT";
    /**
     * Bundle key for the InitCallback result that startCallBack forwards to the callback screen
     * after a successful reply.
     */
    private static final String KEY_CALLBACK = "ContrackCallBack";
    protected static ClientCompteClient clientCompte;
    /**
     * Set by the document and due-notice click handlers just before any permission check, so
     * onRequestPermissionsResult can reopen the same document once permission is granted.
     * documentType is only set by the due-notice click, so after a calendar-document click it
     * still holds whatever the last due notice set.
     */
    String documentId, documentFileName, documentType;
    int counter = 0;

    /**
     * Request code 1 is the only code this class passes to requestPermissions. The document row,
     * the due-notice row and the send-mode sheet all use it, so one case serves all three.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // On grant, the download resumes from the fields stored by the click that
                // triggered the request. openDocument hands only the id and file name to the
                // downloader.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openDocument(documentId, documentFileName, documentType);
                } else {
                    // A false rationale flag after a refusal typically means the system will not
                    // show the prompt again. The only way left is then the app settings page. When
                    // the flag is true, the refusal is simply accepted and the next click asks
                    // again.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!showRationale) {

                        showPermissionSettingsDialog();
                    }
                }
                break;
        }
    }
    /**
     * Renders one Calendrier. Each non-null line becomes a row in listConso, in list order. The
     * optional due-notice document from getIxveLia becomes a row in listConsoAvis.
     * eligiblePaiement makes pending rows open card payment. isPartSantePrivative picks santé or
     * IARD tracking and links. dropOpen only picks the tracking tag of the notice click. isYearN0
     * marks the previous-year calendar: there the notice downloads directly and pending dates keep
     * their day.
     */
    @SuppressLint("InflateParams")
    private void addCalendarEntries(LinearLayout listConso,
                                    LinearLayout listConsoAvis,
                                    Calendrier calendrier,
                                    boolean eligiblePaiement,
                                    boolean isPartSantePrivative,
                                    boolean dropOpen,
                                    String urlAnnexeAE,
                                    String urlComprendreMonAE,
                                    boolean isYearN0) {
        // Month of the last dated row, null until the first one. It is local, so each calendar
        // restarts the comparison. Remaining-due rows neither read nor update it.
        Integer moisPrecedent = null;
        DateFormat format;
        Calendar calendar;
        String texteMiseEnAttenteSurChaque;
        double montant;
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (LigneEcheanceOrLigneModificationOrLigneRestantDu ligne : calendrier.getLigneEcheanceOrLigneModificationOrLigneRestantDu()) {

            if (ligne != null) {

                // initType is called before getType on every line. A type value other than 1 to 9
                // matches no case, so that line adds no row.
                ligne.initType();

                switch (ligne.getType()) {
                    case 1: // échéance en attente
                        // Pending instalment row. It shows the date, the amount, the short waiting
                        // label in capitals and an optional formal-notice fee label. When payment
                        // is allowed it also gets a tappable area leading to card choice.
                        View v3 = inflater.inflate(R.layout.contribution_avis_item_cas_3, null);
                        View viewAvisCas3Separator = v3.findViewById(R.id.viewAvisCas3Separator);
                        RelativeLayout rlAvisCas3Payer = v3.findViewById(R.id.rlAvisCas3Payer);
                        TextView tvAvisCas3Date = v3.findViewById(R.id.tvAvisCas3Date);
                        TextView tvAvisCas3Price = v3.findViewById(R.id.tvAvisCas3Price);
                        TextView tvAvisCas3Status = v3.findViewById(R.id.tvAvisCas3Status);
                        ImageView ivAvisCas3Info = v3.findViewById(R.id.ivAvisCas3Info);
                        TextView tvAvisCas3MED = v3.findViewById(R.id.tvAvisCas3MED);

                        LigneEcheanceEnAttente ligne3 = ligne.getLigneEcheanceEnAttente();
                        format = new SimpleDateFormat("d MMM", Locale.FRANCE);
                        calendar = CalendarHelper.parseCalendar(ligne3.getDate());

                        // Only on the current calendar, a pending line dated before the accounts'
                        // emission year shows "Avant le 1er janv." instead of its day. Example:
                        // with emission year E, a line dated in E−1 gets that label, while one
                        // dated in E shows "d MMM" in French (day number and abbreviated month).
                        // The check is skipped when getAccounts() returns null.
                        if (!isYearN0 && MaafApp.getAccounts() != null && calendar.get(Calendar.YEAR) < MaafApp.getAccounts().getAnneeEmission()) {
                            tvAvisCas3Date.setText("Avant le 1er janv.");
                        } else {
                            tvAvisCas3Date.setText(format.format(calendar.getTime()));
                        }

                        montant = ligne3.getMontant();
                        tvAvisCas3Price.setText(UiUtils.formatDecimal(montant) + " €");


                        // Eligible rows get a 48dp minimum touch height, converted to pixels for
                        // the screen density, plus the info icon and a click to card choice.
                        // Ineligible rows keep the layout's defaults and get no listener. The
                        // status text is set the same way in both branches.
                        if (eligiblePaiement) {
                            rlAvisCas3Payer.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
                            ivAvisCas3Info.setVisibility(View.VISIBLE);
                            rlAvisCas3Payer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::acces_paiement", "2", null);
                                       getDashboardActivity().navigateTo(PaymentChooseCardFragment.getFragmentTag(), "");
                                }
                            });
                            texteMiseEnAttenteSurChaque = ligne3.getLibelleAttenteCourt();
                            tvAvisCas3Status.setText(texteMiseEnAttenteSurChaque.toUpperCase());
                        } else {
                            texteMiseEnAttenteSurChaque = ligne3.getLibelleAttenteCourt();
                            tvAvisCas3Status.setText(texteMiseEnAttenteSurChaque.toUpperCase());
                        }

                        // The fee label is shown only when non-blank; otherwise the view keeps the
                        // visibility the layout gives it.
                        if (UiUtils.isNotBlank(ligne3.getLibelleFraisMED())) {
                            tvAvisCas3MED.setText(ligne3.getLibelleFraisMED());
                            tvAvisCas3MED.setVisibility(View.VISIBLE);
                        }

                        // Each dated row passes its separator through hideDuplicateMonthSeparator
                        // and keeps the returned month for the next row.
                        moisPrecedent = hideDuplicateMonthSeparator(moisPrecedent, calendar, viewAvisCas3Separator);

                        listConso.addView(v3);

                        break;


                    case 2: // échéance future

                        // Future instalment row: date, amount and short label like a pending row,
                        // but with no payment link and with all three texts in italics.
                        View v2 = inflater.inflate(R.layout.contribution_avis_item_cas_2, null);
                        View viewAvisCas2Separator = v2.findViewById(R.id.viewAvisCas2Separator);

                        TextView tvAvisCas2Date = v2.findViewById(R.id.tvAvisCas2Date);
                        TextView tvAvisCas2Price = v2.findViewById(R.id.tvAvisCas2Price);
                        TextView tvAvisCas2Status = v2.findViewById(R.id.tvAvisCas2Status);
                        LigneEcheanceFuture ligne2 = ligne.getLigneEcheanceFuture();
                        format = new SimpleDateFormat("d MMM", Locale.FRANCE);
                        calendar = CalendarHelper.parseCalendar(ligne2.getDate());
                        tvAvisCas2Date.setText(format.format(calendar.getTime()));

                        montant = ligne2.getMontant();

                        tvAvisCas2Price.setText(UiUtils.formatDecimal(montant) + " €");
                        tvAvisCas2Status.setText(ligne2.getLibelleCourt().toUpperCase());

                        // Passing null as the typeface keeps the default family and changes only
                        // the style.
                        tvAvisCas2Date.setTypeface(null, Typeface.ITALIC);
                        tvAvisCas2Price.setTypeface(null, Typeface.ITALIC);
                        tvAvisCas2Status.setTypeface(null, Typeface.ITALIC);

                        moisPrecedent = hideDuplicateMonthSeparator(moisPrecedent, calendar, viewAvisCas2Separator);
                        listConso.addView(v2);
                        break;


                    case 3: // échéance réglée

                        // Settled instalment row: date, amount and the short settlement label in
                        // capitals, with no click.
                        LigneEcheanceReglee ligne1 = ligne.getLigneEcheanceReglee();
                        View v = inflater.inflate(R.layout.contribution_avis_item_cas_1, null);
                        View viewAvisCas1Separator = v.findViewById(R.id.viewAvisCas1Separator);

                        TextView tvAvisCas1Date = v.findViewById(R.id.tvAvisCas1Date);
                        TextView tvAvisCas1Price = v.findViewById(R.id.tvAvisCas1Price);
                        TextView tvAvisCas1Status = v.findViewById(R.id.tvAvisCas1Status);

                        format = new SimpleDateFormat("d MMM", Locale.FRANCE);
                        calendar = CalendarHelper.parseCalendar(ligne1.getDate());
                        tvAvisCas1Date.setText(format.format(calendar.getTime()));

                        montant = ligne1.getMontant();
                        tvAvisCas1Price.setText(UiUtils.formatDecimal(montant) + " €");

                        moisPrecedent = hideDuplicateMonthSeparator(moisPrecedent, calendar, viewAvisCas1Separator);
                        listConso.addView(v);

                        String regle = ligne1.getLibelleReglementCourt();
                        tvAvisCas1Status.setText(regle.toUpperCase());

                        break;


                    case 4: // modification de l'échéancier
                        // Schedule-change row: date and short label, no amount. Tapping it tracks
                        // a page view and opens an info sheet.
                        View v4 = inflater.inflate(R.layout.contribution_avis_item_cas_4, null);
                        View viewAvisCas4Separator = v4.findViewById(R.id.viewAvisCas4Separator);
                        RelativeLayout rlAvisCas4 = v4.findViewById(R.id.rlAvisCas4);
                        TextView tvAvisCas4Date = v4.findViewById(R.id.tvAvisCas4Date);
                        TextView tvAvisCas4Status = v4.findViewById(R.id.tvAvisCas4Status);

                        LigneModification modification = ligne.getLigneModification();
                        format = new SimpleDateFormat("d MMM", Locale.FRANCE);
                        calendar = CalendarHelper.parseCalendar(modification.getDate());
                        tvAvisCas4Date.setText(format.format(calendar.getTime()));
                        tvAvisCas4Status.setText(modification.getLibelleCourt().toUpperCase());

                        moisPrecedent = hideDuplicateMonthSeparator(moisPrecedent, calendar, viewAvisCas4Separator);
                        listConso.addView(v4);


                        rlAvisCas4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> path2 = new ArrayList<>();
                                path2.add("espace_client");
                                path2.add("cotisations");
                                MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::aide::info_modif_echancier", "2", path2);

                                // The sheet title is the change date as weekday, day and full
                                // month in French. Those names come in lower case, so
                                // capitalizeFirst raises only the first letter. The long label is
                                // HTML and Html.fromHtml(...).toString() flattens it to plain
                                // text, dropping links and styling.
                                UiUtils.showInfoBottomSheet(
                                        UiUtils.capitalizeFirst(new SimpleDateFormat("EEEE d MMMM", Locale.FRANCE).format(CalendarHelper.parseCalendar(modification.getDate()).getTime())),
                                        Html.fromHtml(modification.getLibelle()).toString(),
                                        getDashboardActivity(),
                                        null);


                            }
                        });
                        break;


                    case 5: // restant dû
                        // Remaining-due row: a single label with no date, amount, separator or
                        // click. Because it leaves moisPrecedent unchanged, the next dated row
                        // compares with the month before it.
                        View v6 = inflater.inflate(R.layout.contribution_avis_item_cas_6, null);
                        TextView tvAvisCas6Libelle = v6.findViewById(R.id.tvAvisCas6Libelle);
                        tvAvisCas6Libelle.setText(ligne.getLigneRestantDu().getLibelle());
                        listConso.addView(v6);
                        break;


                    case 6: // document
                        // Document row showing only its title. The click tracks by santé/IARD and
                        // document type, stores the id and a file name, checks the storage
                        // permission and downloads.
                        final LigneDocument document = ligne.getLigneDocument();
                        View v7 = inflater.inflate(R.layout.contribution_avis_item_cas_7, null);
                        View viewAvisCas7Separator = v7.findViewById(R.id.viewAvisCas7Separator);
                        RelativeLayout rlAvisCas7 = v7.findViewById(R.id.rlAvisCas7);
                        TextView tvAvisCas7Status = v7.findViewById(R.id.tvAvisCas7Status);

                        tvAvisCas7Status.setText(document.getTitre());
                        rlAvisCas7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> path2 = new ArrayList<>();
                                path2.add("espace_client");
                                path2.add("cotisations");

                                // The two tax-adjustment types each get their own tracking tag;
                                // every other type falls into the contract-change tag. The santé
                                // and iard sets of three differ only in that segment.
                                if (isPartSantePrivative) {
                                    if (document.getType().equals("FACTURE_RATTRAPAGE_TAXE")) {
                                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "cotisations::calendrier_paiement::sante::afficher_facture_evolutions_taxes", "2", path2);
                                    } else if (document.getType().equals("LETTRE_RATTRAPAGE_TAXE")) {
                                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "cotisations::calendrier_paiement::sante::afficher_courrier_accompagnement_evolutions_taxes", "2", path2);
                                    } else {
                                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "cotisations::calendrier_paiement::sante::afficher_doc_evol_contrat", "2", path2);
                                    }
                                } else {
                                    if (document.getType().equals("FACTURE_RATTRAPAGE_TAXE")) {
                                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "cotisations::calendrier_paiement::iard::afficher_facture_evolutions_taxes", "2", path2);
                                    } else if (document.getType().equals("LETTRE_RATTRAPAGE_TAXE")) {
                                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "cotisations::calendrier_paiement::iard::afficher_courrier_accompagnement_evolutions_taxes", "2", path2);
                                    } else {
                                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "cotisations::calendrier_paiement::iard::afficher_doc_evol_contrat", "2", path2);
                                    }
                                }
                                // The file name is a prefix chosen by type, then the document date
                                // with each "/" turned into "_", so the name has no slash. For
                                // example, type FACTURE with a date written a/b/c gives
                                // Facture_a_b_c.pdf. Both tax-adjustment types share one prefix
                                // and any other type gets Docs_. onRequestPermissionsResult reuses
                                // these stored values.
                                documentId = document.getIdDocument();
                                if (document.getType().equals("FACTURE"))
                                    documentFileName = "Facture_" + document.getDate().replace("/", "_") + ".pdf";
                                else if (document.getType().equals("DEMANDE_PAIEMENT")) {
                                    documentFileName = "Demande_de_paiement_" + document.getDate().replace("/", "_") + ".pdf";
                                } else if (document.getType().equals("IMPAYE")) {
                                    documentFileName = "Impaye_" + document.getDate().replace("/", "_") + ".pdf";
                                } else if (document.getType().equals("FACTURE_RATTRAPAGE_TAXE") || document.getType().equals("LETTRE_RATTRAPAGE_TAXE")) {
                                    documentFileName = "Rattrapage_de_taxe_" + document.getDate().replace("/", "_") + ".pdf";
                                } else {
                                    documentFileName = "Docs_" + document.getDate().replace("/", "_") + ".pdf";
                                }
                                // WRITE_EXTERNAL_STORAGE is checked only below API 33 (TIRAMISU),
                                // because from that level it is no longer granted to apps. Without
                                // it the click stops here and onRequestPermissionsResult resumes
                                // the download from the stored fields.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                    if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.
                                            WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.
                                                WRITE_EXTERNAL_STORAGE}, 1);
                                        return;
                                    }
                                }
                                // Null is passed as the type here, and documentType keeps whatever
                                // the last due-notice click stored.
                                openDocument(documentId, documentFileName, null);
                            }
                        });

                        // The separator logic uses the document's own date, parsed here because
                        // calendar is not set in this case.
                        moisPrecedent = hideDuplicateMonthSeparator(moisPrecedent, CalendarHelper.parseCalendar(document.getDate()), viewAvisCas7Separator);
                        listConso.addView(v7);
                        break;


                    case 7: // échéance remboursée
                        // Refunded instalment row. It reuses the settled-row layout and its view
                        // ids, so a change to contribution_avis_item_cas_1 affects settled,
                        // refunded and unpaid rows alike.
                        LigneEcheanceRemboursee ligne7 = ligne.getLigneEcheanceRemboursee();
                        View v8 = inflater.inflate(R.layout.contribution_avis_item_cas_1, null);
                        View viewAvisCas8Separator = v8.findViewById(R.id.viewAvisCas1Separator);

                        TextView tvAvisCas8Date = v8.findViewById(R.id.tvAvisCas1Date);
                        TextView tvAvisCas8Price = v8.findViewById(R.id.tvAvisCas1Price);

                        TextView tvAvisCas8Status = v8.findViewById(R.id.tvAvisCas1Status);

                        String remboursee = ligne7.getLibelleReglementCourt();
                        tvAvisCas8Status.setText(remboursee.toUpperCase());

                        format = new SimpleDateFormat("d MMM", Locale.FRANCE);
                        calendar = CalendarHelper.parseCalendar(ligne7.getDate());
                        tvAvisCas8Date.setText(format.format(calendar.getTime()));

                        montant = ligne7.getMontant();
                        tvAvisCas8Price.setText(UiUtils.formatDecimal(montant) + " €");

                        moisPrecedent = hideDuplicateMonthSeparator(moisPrecedent, calendar, viewAvisCas8Separator);
                        listConso.addView(v8);
                        break;

                    case 8: // échéance impayée

                        // Unpaid instalment row: settled-row layout, with the status text drawn in
                        // a colour resource resolved against the activity.
                        LigneEcheanceImpayee ligne8 = ligne.getLigneEcheanceImpayee();
                        View v9 = inflater.inflate(R.layout.contribution_avis_item_cas_1, null);
                        View viewAvisCas9Separator = v9.findViewById(R.id.viewAvisCas1Separator);

                        TextView tvAvisCas9Date = v9.findViewById(R.id.tvAvisCas1Date);
                        TextView tvAvisCas9Price = v9.findViewById(R.id.tvAvisCas1Price);
                        TextView statusMis = v9.findViewById(R.id.tvAvisCas1Status);
                        statusMis.setText(ligne8.getLibelleReglementCourt().toUpperCase());
                        statusMis.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.pink_maaf_opacity));

                        format = new SimpleDateFormat("d MMM", Locale.FRANCE);
                        calendar = CalendarHelper.parseCalendar(ligne8.getDate());
                        tvAvisCas9Date.setText(format.format(calendar.getTime()));

                        montant = ligne8.getMontant();
                        tvAvisCas9Price.setText(UiUtils.formatDecimal(montant) + " €");

                        moisPrecedent = hideDuplicateMonthSeparator(moisPrecedent, calendar, viewAvisCas9Separator);
                        listConso.addView(v9);

                        break;

                    case 9: // rattrapage de taxe
                        // Tax-adjustment row. It reuses the schedule-change layout and ids, and
                        // its sheet shows the same kind of date title and flattened HTML label.
                        // Unlike the schedule-change click, it records no tracking event.
                        View v5 = inflater.inflate(R.layout.contribution_avis_item_cas_4, null);
                        View viewAvisCas5Separator = v5.findViewById(R.id.viewAvisCas4Separator);
                        RelativeLayout rlAvisCas5 = v5.findViewById(R.id.rlAvisCas4);
                        TextView tvAvisCas5Date = v5.findViewById(R.id.tvAvisCas4Date);
                        TextView tvAvisCas5Status = v5.findViewById(R.id.tvAvisCas4Status);

                        final LigneRattrapageTaxe rattrapage = ligne.getLigneRattrapageTaxe();
                        format = new SimpleDateFormat("d MMM", Locale.FRANCE);
                        calendar = CalendarHelper.parseCalendar(rattrapage.getDate());
                        tvAvisCas5Date.setText(format.format(calendar.getTime()));
                        tvAvisCas5Status.setText(rattrapage.getLibelleCourt().toUpperCase());

                        moisPrecedent = hideDuplicateMonthSeparator(moisPrecedent, calendar, viewAvisCas5Separator);

                        listConso.addView(v5);

                        rlAvisCas5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UiUtils.showInfoBottomSheet(
                                        UiUtils.capitalizeFirst(new SimpleDateFormat("EEEE d MMMM", Locale.FRANCE).format(CalendarHelper.parseCalendar(rattrapage.getDate()).getTime())),
                                        Html.fromHtml(rattrapage.getLibelle()).toString(),
                                        getDashboardActivity(),
                                        null);
                            }
                        });
                        break;
                }
            }
        }
        // The due-notice block is built only when the calendar carries a notice document. It goes
        // into the separate listConsoAvis container, not the instalment list.
        if (calendrier.getIxveLia() != null) {
            final LigneDocument ixveLia = calendrier.getIxveLia();
            View v = inflater.inflate(R.layout.contribution_avis_item_cas_8, null);
            RelativeLayout rlAvisCas8 = v.findViewById(R.id.rlAvisCas8);
            LinearLayoutCompat llAvisCas8 = v.findViewById(R.id.llAvisCas8);
            ImageView ivAvisCas8Info = v.findViewById(R.id.ivAvisCas8Info);
            TextView tvAvisCas8Status = v.findViewById(R.id.tvAvisCas8Status);
            TextView tvAvisCas8StatusInfo = v.findViewById(R.id.tvAvisCas8StatusInfo);

            tvAvisCas8Status.setText(ixveLia.getTitre());
            // A non-blank document id makes the notice row clickable and shows its explanatory
            // text. A blank id means unavailable: the row gets no listener, shows the
            // unavailability label and hides the info icon.
            if (UiUtils.isNotBlank(ixveLia.getIdDocument())) {
                llAvisCas8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> path2 = new ArrayList<>();
                        path2.add("espace_client");
                        path2.add("cotisations");
                        // dropOpen, the calendar's isDeplie flag, only chooses between the plain
                        // tracking tag and the "_prec" one.
                        if (dropOpen) {
                            if (isPartSantePrivative) {
                                MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::sante::afficher_avis_echeance", "2", path2);
                            } else {
                                MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::iard::afficher_avis_echeance", "2", path2);
                            }
                        } else {
                            if (isPartSantePrivative) {
                                MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::sante::afficher_avis_echeance_prec", "2", path2);
                            } else {
                                MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::iard::afficher_avis_echeance_prec", "2", path2);
                            }
                        }

                        // Id, file name and the santé or IARD type are all stored before
                        // branching. The send-mode sheet, both mail dialogs and
                        // requestDocumentByMail read the type later.
                        documentId = ixveLia.getIdDocument();
                        // The name is "Avis_Echeance_" plus the notice date with every "/"
                        // replaced by "_", then ".pdf".
                        documentFileName = "Avis_Echeance_" + ixveLia.getDate().replace("/", "_") + ".pdf";
                        if (isPartSantePrivative)
                            documentType = "AVIS_ECHEANCE_SANTE";
                        else
                            documentType = "AVIS_ECHEANCE_IARD";
                        // The previous-year calendar downloads at once, after the
                        // storage-permission check below API 33. The current calendar offers a
                        // choice between downloading and receiving by post. This path needs no
                        // early return after requestPermissions because the download sits in the
                        // else branch.
                        if (isYearN0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.
                                        WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.
                                            WRITE_EXTERNAL_STORAGE}, 1);
                                } else
                                    openDocument(documentId, documentFileName, documentType);

                            } else
                                openDocument(documentId, documentFileName, documentType);
                        } else {
                            showSendModeSheet();
                        }
                    }
                });

                // With a non-blank mail-sending label, the text shows that label, followed by two
                // HTML line breaks and the information label when one exists. Without it, only the
                // information label is shown, as HTML. When neither exists, the text view keeps
                // its layout visibility.
                if (UiUtils.isNotBlank(ixveLia.getLibelleEnvoiCourrier())) {
                    if (ixveLia.getLibelleInformation() != null) {
                        tvAvisCas8StatusInfo.setText(Html.fromHtml(ixveLia.getLibelleEnvoiCourrier() + "<br><br>" + ixveLia.getLibelleInformation()));
                    } else {
                        tvAvisCas8StatusInfo.setText(ixveLia.getLibelleEnvoiCourrier());
                    }


                    tvAvisCas8StatusInfo.setVisibility(View.VISIBLE);
                } else {
                    if (ixveLia.getLibelleInformation() != null) {
                        tvAvisCas8StatusInfo.setText(Html.fromHtml(ixveLia.getLibelleInformation()));
                        tvAvisCas8StatusInfo.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (UiUtils.isNotBlank(ixveLia.getLibelleEnvoiCourrier())) {
                    // Unavailable notice text: the unavailability label, then the mail-sending
                    // label on a new line when it is non-blank.
                    tvAvisCas8StatusInfo.setText(ixveLia.getLibelleIndispo() + "\n" + ixveLia.getLibelleEnvoiCourrier());
                } else {
                    tvAvisCas8StatusInfo.setText(ixveLia.getLibelleIndispo());
                }

                tvAvisCas8StatusInfo.setVisibility(View.VISIBLE);

                ivAvisCas8Info.setVisibility(View.GONE);
            }

            // The santé information-letter link appears only with a downloadable notice and a
            // non-blank annex URL, and opens the URL in whatever app handles ACTION_VIEW. The
            // previous calendar passes null for both URLs, so this link and the IARD one below
            // appear only on the current calendar.
            if (isPartSantePrivative && UiUtils.isNotBlank(ixveLia.getIdDocument())) {
                if (urlAnnexeAE != null && UiUtils.isNotBlank(urlAnnexeAE)) {
                    LinearLayoutCompat llInfo = v.findViewById(R.id.llLettreInfoSante);
                    if(UiUtils.isNotBlank(ixveLia.getIdDocument())) {
                        llInfo.setVisibility(View.VISIBLE);
                        llInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> path2 = new ArrayList<>();
                                path2.add("espace_client");
                                path2.add("cotisations");
                                MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::sante::afficher_lettre_information", "2", path2);
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAnnexeAE));
                                startActivity(intent);
                            }
                        });
                    }else
                        llInfo.setVisibility(View.GONE);
                }

            }

            // The IARD explanation link appears whenever its URL is non-blank, even if the notice
            // itself is unavailable. It opens inside the in-app WebViewFragment with a title from
            // resources.
            if (!isPartSantePrivative) {
                if (urlComprendreMonAE != null && UiUtils.isNotBlank(urlComprendreMonAE)) {
                    LinearLayoutCompat llInfo = v.findViewById(R.id.llComprendreIxveLia);
                    llInfo.setVisibility(View.VISIBLE);
                    llInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> path2 = new ArrayList<>();
                            path2.add("espace_client");
                            path2.add("cotisations");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::iard::afficher_comprendre_AE", "2", path2);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", urlComprendreMonAE);
                            bundle.putString("title", getString(R.string.contribution_comprendre_avis_echeance));
                            getDashboardActivity().executeAction("WebViewFragment", bundle);
                        }
                    });
                }
            }
            listConsoAvis.addView(v);
        }

        // The instalment list is made visible even when no row was added. bindAccountView then
        // decides between the collapsible list and an empty or custom-payment view.
        listConso.setVisibility(View.VISIBLE);

    }

    /**
     * The payment-methods row sends one case to the exclusion screen: an IARD account on custom
     * payment with no santé account. Every other case goes to the DalviTecMainFragment tag,
     * including missing account data.
     */
    private void bindPaymentMethods(View view) {
        RelativeLayout rlMoyensPaiement = view.findViewById(R.id.rlMoyensPaiement);
        rlMoyensPaiement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MaafApp.getAccounts() != null && MaafApp.getAccounts().getCompteIARD() != null) {
                    if (MaafApp.getAccounts().getCompteIARD().isPaiementSurMesure() && MaafApp.getAccounts().getCompteSante() == null) {
                        // This replaces the container directly and adds to the back stack, so Back
                        // returns to this screen.
                        getMainActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.CLIENT_PSM))
                                .addToBackStack("MyAccountExclusionFragment").commit();
                    } else {
                        getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
                    }
                } else {
                    getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
                }
            }
        });
    }

    /**
     * Arms the first-row rule of hideDuplicateMonthSeparator: while false, the next separator seen
     * is hidden and the flag is set. It starts false for the first calendar. bindAccountView sets
     * it back to false after each non-empty calendar, so the previous-year list also starts
     * without a top separator.
     */
    private boolean dividerHidden;

    // Masque le séparateur quand le mois ne change pas, ainsi que celui de la première ligne
    private Integer hideDuplicateMonthSeparator(Integer previousMonth, Calendar calendar, View separator) {
        // The Integer is unboxed, so this compares values, and only the month field is compared.
        // Example: three rows in months 2, 2 and 3 on a fresh flag. The first separator is hidden
        // by the first-row rule, the second because the month repeats, and the third stays
        // visible.
        if (previousMonth != null && previousMonth == calendar.get(Calendar.MONTH)) {
            separator.setVisibility(View.GONE);
        }
        if (!dividerHidden) {
            dividerHidden = true;
            separator.setVisibility(View.GONE);
        }
        // Returns the month, 0-based as Calendar.MONTH is, for the caller to pass back on the next
        // row.
        return calendar.get(Calendar.MONTH);
    }
    /**
     * Send-mode choice for the current-year notice, shown as a bottom sheet with open and receive
     * actions. It reads documentType and the document fields set by the notice click, so it must
     * run only after they are stored.
     */
    private void showSendModeSheet() {
        ArrayList<String> path2 = new ArrayList<>();
        path2.add("espace_client");
        path2.add("cotisations");
        if ("AVIS_ECHEANCE_SANTE".equals(documentType)) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::sante::popup_mode_envoi_avis_echeance", "2", path2);
        } else {
            MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::IARD::popup_mode_envoi_avis_echeance", "2", path2);
        }

        // The sheet is kept in a field so the item listener can dismiss it. onDismiss clears the
        // field, and the listener ignores clicks once it is null.
        bottomSheet = new BottomSheetDialog(getMainActivity());

        View sheetView = getMainActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);


        TextView tvTitle = sheetView.findViewById(R.id.tvBottomSheetTitle);
        tvTitle.setText(getString(R.string.contribution_maaf_choix_reception_avis_echeance));
        tvTitle.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        BottomSheetAdapter adapter = new BottomSheetAdapter(buildBottomSheetActions(), new BottomSheetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem item) {
                if (bottomSheet != null) {
                    // Items are told apart by comparing labels with the same string resources used
                    // in buildBottomSheetActions, so both places must keep the same resource ids.
                    if (item.getLabel().equals(getString(R.string.certificate_action_open))) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.
                                    WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.
                                        WRITE_EXTERNAL_STORAGE}, 1);
                            } else
                                openDocument(documentId, documentFileName, documentType);

                        } else
                            openDocument(documentId, documentFileName, documentType);
                        // The sheet closes right after the download or permission request starts;
                        // the receive branch opens the confirmation dialog first and then closes.
                        bottomSheet.dismiss();
                    } else if (item.getLabel().equals(getString(R.string.certificate_action_recevoir))) {
                        showMailConfirmDialog();
                        bottomSheet.dismiss();
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();
        // The dismiss listener is attached right after show, before the user can act, so every
        // dismissal path resets the field.
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheet = null;
            }
        });
    }
    /**
     * True only for a non-null calendar with at least one line. Null entries still count, so a
     * list holding only nulls is treated as non-empty.
     */
    private boolean hasCalendarLines(Calendrier calendrier) {
        return calendrier != null
                && calendrier.getLigneEcheanceOrLigneModificationOrLigneRestantDu() != null
                && calendrier.getLigneEcheanceOrLigneModificationOrLigneRestantDu().size() > 0;
    }
    /**
     * The two actions in display order, open then receive by post. Their labels double as
     * identifiers in showSendModeSheet.
     */
    private List<BottomSheetItem> buildBottomSheetActions() {
        List<BottomSheetItem> actions = new ArrayList<>();
        actions.add(new BottomSheetItem(R.drawable.ic_download_grey, getMainActivity().getString(R.string.certificate_action_open)));
        actions.add(new BottomSheetItem(R.drawable.ic_boxmail_grey, getMainActivity().getString(R.string.certificate_action_recevoir)));
        return actions;
    }
    /**
     * Shown after a refusal the system will no longer prompt for. It uses a title and message from
     * resources with the system cancel string among its labels. Its positive click opens this
     * app's details page in system settings. It is not cancelable, so only its buttons close it.
     */
    private void showPermissionSettingsDialog() {
        try {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(getString(R.string.disaster_docs_exchange_permission_denied), getString(R.string.disaster_docs_exchange_permission_denied_setting), getString(android.R.string.cancel), null, null);
            alertDialogFragment.setCancelable(false);
            alertDialogFragment.show(getMainActivity().getSupportFragmentManager(), "");
            alertDialogFragment.setListener(new DialogListener() {
                @Override
                public void onPositiveClick() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The "package:" URI with this app's package name points the details screen at
                    // this app.
                    intent.setData(Uri.parse("package:" + getMainActivity().getPackageName()));

                    startActivity(intent);
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onNeutralClick() {
                }
            });
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }
    /**
     * Confirmation before a postal request: the confirmation text followed by the member's name
     * and postal address. A natural person gets civility and first name in title case, each
     * followed by a space, then the surname in capitals and a line break. A legal entity with
     * company data gets its customer identity and a line break. Both then add formatPostalAddress;
     * any other person type shows the text alone.
     */
    private void showMailConfirmDialog() {
        ArrayList<String> path2 = new ArrayList<>();
        path2.add("espace_client");
        path2.add("cotisations");
        if ("AVIS_ECHEANCE_SANTE".equals(documentType)) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::sante::popup_reception_avis_echeance_courrier", "2", path2);
        } else {
            MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::IARD::popup_reception_avis_echeance_courrier", "2", path2);
        }
        StringBuilder stringBuilder = new StringBuilder().append(getString(R.string.contribution_maaf_confirmation_envoi_avis_echeance_courrier));
        StringBuilder adressePostal = new StringBuilder();
        if (MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")) {
            PersonnePhysique infosPersonnelles = MaafApp.getSocietaire().getInfosPersonnelles();
            if (UiUtils.isNotBlank(infosPersonnelles.getCivilitePersonne())) {
                adressePostal.append(UiUtils.titleCaseNoHyphen(infosPersonnelles.getCivilitePersonne().trim()))
                        .append(" ");
            }
            if (UiUtils.isNotBlank(infosPersonnelles.getPrenomPersonnePhysique()))
                adressePostal.append(UiUtils.titleCaseNoHyphen(infosPersonnelles.getPrenomPersonnePhysique().trim()))
                        .append(" ");
            if (UiUtils.isNotBlank(infosPersonnelles.getNomPersonnePhysique()))
                adressePostal.append(infosPersonnelles.getNomPersonnePhysique().trim().toUpperCase())
                        .append("\n");
            adressePostal.append(UiUtils.formatPostalAddress(MaafApp.getSocietaire()));
        } else if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE") && MaafApp.getSocietaire().getEntreprise() != null) {
            if (UiUtils.isNotBlank(MaafApp.getCustomerIdentity()))
                adressePostal.append(MaafApp.getCustomerIdentity().trim())
                        .append("\n");
            adressePostal.append(UiUtils.formatPostalAddress(MaafApp.getSocietaire()));
        }
        stringBuilder.append(adressePostal.toString());

        // The dialog is not cancelable. Confirm starts requestDocumentByMail and Cancel closes it
        // without action.
        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);
        builder
                .setTitle(getString(R.string.contribution_maaf_title_confirmation_envoi_avis_echeance_courrier))
                .setMessage(stringBuilder.toString())
                .setPositiveButton(R.string.contribution_maaf_confirmer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDocumentByMail();
                    }
                })
                .setNegativeButton(R.string.contribution_maaf_annuler, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Success dialog after the mail request. Its only button pops the back stack, leaving this
     * screen, and it cannot be dismissed any other way.
     */
    private void showMailSentDialog() {
        ArrayList<String> path2 = new ArrayList<>();
        path2.add("espace_client");
        path2.add("cotisations");
        if ("AVIS_ECHEANCE_SANTE".equals(documentType)) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::sante::popup_confirmation_envoi_avis_echeance_courrier", "2", path2);
        } else {
            MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::IARD::popup_confirmation_envoi_avis_echeance_courrier", "2", path2);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.certificate_popup_35_messsage_ok_ws));
        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);
        builder
                .setMessage(stringBuilder.toString())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getMainActivity().getSupportFragmentManager().popBackStack();
                    }
                });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * The download receives only the id and the file name.
     */
    private void openDocument(String idDocument, String name, String typeDocument) {
        new DocumentDownloader(getMainActivity()).downloadDocument(idDocument, name);
    }
    /**
     * Asks the server to post the due notice, using documentId and documentType from the notice
     * click. Without network it only shows the offline message. Otherwise it resets the session
     * timeout and shows a loading indicator, dismissed on both outcomes before the sent dialog or
     * the advisor error popup.
     */
    private void requestDocumentByMail() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.certificate_loading_request_bis));
            getMainActivity().getMailWs().recevoirDocument(MaafApp.getClientNumber(), documentId, documentType, new ResponseCallback() {
                @Override
                public void failure(RetrofitError retrofitError) {
                    getMainActivity().dismissLoading();
                    getMainActivity().showCallAdvisorPopup(TypeConnected.CONNECTED, getString(R.string.error_technical_other_popup_20), getString(R.string.error_technical_title), getString(R.string.popup_close_btn), "Mail.recevoirDocument");
                }

                @Override
                public void success(Response response) {
                    getMainActivity().dismissLoading();
                    showMailSentDialog();
                }
            });
        }
    }

    /**
     * Non-null only while the send-mode sheet is showing.
     */
    private BottomSheetDialog bottomSheet;

    /**
     * Makes a calendar list collapsible: measure once before the first draw, build a 0-to-height
     * animator for expanding, and toggle on header clicks. contentLayout must already hold its
     * rows when the first pre-draw runs, because that is when its height is read.
     */
    private void setupCollapsible(final LinearLayout contentLayout, RelativeLayout headerLayout, final ImageView arrowIcon, final ScrollView scrollView, final LinearLayout listConsolidee, boolean isInitiallyExpanded) {
        // A one-element array lets the pre-draw listener store the animator and the click listener
        // read it, since captured locals must be effectively final.
        final ValueAnimator[] heightAnimator = new ValueAnimator[1];
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once, so the measuring runs only on the first pre-draw.
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                contentLayout.setVisibility(View.GONE);
                // getHeight still returns the size from the last layout pass after
                // setVisibility(GONE), so the full expanded height is captured here.
                final int listViewHeight = contentLayout.getHeight();
                heightAnimator[0] = ViewAnimations.heightAnimator(contentLayout, 0, listViewHeight);
                // The current-year list is shown again at once. The previous-year list stays
                // hidden and its arrow turns to the closed position.
                if (isInitiallyExpanded) {
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close_2, arrowIcon);
                }

                // Returning true lets this draw pass go ahead.
                return true;
            }
        });

        headerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View headerView) {
                // isShown is false while the list is GONE, or while any ancestor is hidden, so it
                // serves as the open/closed state. Opening runs the stored animator through
                // showThenScroll; closing collapses without it.
                if (!contentLayout.isShown()) {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_open_2, arrowIcon);
                    ViewAnimations.showThenScroll(contentLayout, heightAnimator[0], scrollView, listConsolidee, false);
                } else {
                    ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close_2, arrowIcon);
                    ViewAnimations.collapse(contentLayout);
                }
            }
        });
    }

    /**
     * The paperless row is filled only when the member's consent state is non-null and not
     * "INDISPONIBLE". AUCUN, ACCORD and REFUS each pick a label; any other value keeps the
     * layout's text. The click opens the paperless subscription screen with COTISATIONS set to
     * true.
     */
    private void bindDematStatus(View view, String accordDemat) {
        if (accordDemat != null && !accordDemat.equals("INDISPONIBLE")) {
            RelativeLayout rlDemat = view.findViewById(R.id.rlDemat);
            TextView tvDemat = view.findViewById(R.id.tvDemat);
            View viewDividerDemat = view.findViewById(R.id.viewDividerDemat);
            if (accordDemat.equals("AUCUN"))
                tvDemat.setText(getString(R.string.my_account_demat_choose_1));
            else if (accordDemat.equals("ACCORD"))
                tvDemat.setText(getString(R.string.my_account_demat_choose_2));
            else if (accordDemat.equals("REFUS"))
                tvDemat.setText(getString(R.string.my_account_demat_choose_3));
            rlDemat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::souscrire_demat_sante", "2", null);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("COTISATIONS",true);
                    getDashboardActivity().executeAction(AbonnementDematInfoFragment.getFragmentTag(), bundle);
                }
            });
            viewDividerDemat.setVisibility(View.VISIBLE);
            rlDemat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a callback for the client number and postal code. A reply with return code "0"
     * opens the callback screen with the result under KEY_CALLBACK. A null reply, any other code
     * or a network failure dials the fixed phone number instead. The loading indicator is
     * dismissed on every path.
     */
    public void startCallBack(String clientNumber, String codePostale) {
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getRdvWs().initialiserCallback(clientNumber, codePostale, new CallbackWrapper<>(new ApiCallback<InitCallback>() {

            @Override
            public void onFailure(RetrofitError error) {
                getDashboardActivity().dialPhone("3015");
                getMainActivity().dismissLoading();
            }

            @Override
            public void onSuccess(InitCallback intCallback, Response response) {
                if (intCallback != null) {
                    if (intCallback.getCodeRetour().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(KEY_CALLBACK, intCallback);
                        getDashboardActivity().executeAction("CallBackFragment", bundle);
                    } else {
                        getMainActivity().dialPhone("3015");
                    }
                } else {
                    getDashboardActivity().dialPhone("3015");
                }
                getMainActivity().dismissLoading();
            }
        }));
    }
    /**
     * Today's date as weekday, day number and full month name in French, inserted into the
     * calendar header text.
     */
    protected String currentDateLabel() {
        Calendar cal = Calendar.getInstance();
        return new SimpleDateFormat("EEEE d MMMM", Locale.FRANCE).format(cal.getTime());
    }

    /**
     * Builds the HTML text for the contracts tooltip, or null when the account has no contract
     * list. An empty list gives an empty string, which bindAccountView still treats as present.
     */
    protected String buildContractsText(Compte compte, boolean isPartPrivative) {
        String infos;
        java.util.List<Contrat> contrats = compte.getContrat();
        if (contrats == null) {
            return null;
        }

        StringBuilder stringBuilderCompletContrat = new StringBuilder();
        // Privative form: each contract label, a break, then one break plus the name in capitals
        // per beneficiary, and only when the list is non-null with at most five entries. Example:
        // label L with beneficiaries (p, n) and (q, m) gives "L<br /><br />P N<br />Q M". A
        // contract with six or more beneficiaries lists none, and a null first or last name is
        // left out.
        if (isPartPrivative) {
            for (Contrat contrat : contrats) {
                stringBuilderCompletContrat.append(contrat.getLibelle()).append("<br />");
                List<BeneficiaireContrat> beneficiaires = contrat.getBeneficiaires();
                if(beneficiaires!=null && beneficiaires.size()<=5) {
                    for (BeneficiaireContrat beneficiaire : beneficiaires) {
                        StringBuilder stringBuilderBenef = new StringBuilder();
                        stringBuilderCompletContrat.append("<br />");
                        if (beneficiaire.getPrenom() != null)
                            stringBuilderBenef.append(beneficiaire.getPrenom().toUpperCase()).append(" ");
                        if (beneficiaire.getNom() != null)
                            stringBuilderBenef.append(beneficiaire.getNom().toUpperCase());

                        stringBuilderCompletContrat.append(stringBuilderBenef.toString());
                    }
                }
            }
        } else {

            // Other accounts put a break before each label, so contracts A and B give "<br />A<br
            // />B".
            for (Contrat contrat : contrats) {
                stringBuilderCompletContrat.append("<br />")
                        .append(contrat.getLibelle());
            }
        }


        infos = stringBuilderCompletContrat.toString();
        return infos;
    }

    /**
     * Fills the whole screen for one account. The header carries the date, the contracts tooltip
     * and the formal-notice card. The current calendar starts expanded and the previous-year one
     * collapsed. The payment-methods and paperless rows come last. isPartPrivative is passed down
     * wherever santé and IARD wording or tracking differ.
     */
    @SuppressLint("InflateParams")
    protected void bindAccountView(View view, final Compte compte, boolean isPartPrivative) {

        final ScrollView scrollView = view.findViewById(R.id.svContributionAccountMAAF);

        RelativeLayout rlContributionMainYearN = view.findViewById(R.id.rlContributionMainYearN);
        LinearLayout llContributionMainYearN = view.findViewById(R.id.llContributionMainYearN);
        LinearLayout llContributionMainYearN0 = view.findViewById(R.id.llContributionMainYearN0);
        RelativeLayout rlContributionMainYearN0 = view.findViewById(R.id.rlContributionMainYearN0);
        ImageView ivContributionMainInfoYearN = view.findViewById(R.id.ivContributionMainInfoYearN);
        ImageView ivContributionMainInfoYearN0 = view.findViewById(R.id.ivContributionMainInfoYearN0);

        LinearLayout llcontributionAccountMAAFHeader = view.findViewById(R.id.llContributionAccountMAAFHeader);

        CardView centreAideCard = view.findViewById(R.id.cardViewContributionMainYearN);
        CardView cardViewContributionMainYearN0 = view.findViewById(R.id.cardViewContributionMainYearN0);
        LinearLayout llContributionAccountMAAFMainInfoYearN = view.findViewById(R.id.llContributionAccountMAAFMainInfoYearN);
        LinearLayout llContributionAccountMAAFMainInfoYearN0 = view.findViewById(R.id.llContributionAccountMAAFMainInfoYearN0);
        LinearLayout llContributionAccountMAAFMainInfoYearNAvis = view.findViewById(R.id.llContributionAccountMAAFMainInfoYearNAvis);
        LinearLayout llContributionAccountMAAFMainInfoYearN0Avis = view.findViewById(R.id.llContributionAccountMAAFMainInfoYearN0Avis);

        TextView tvContributionMainYearN = view.findViewById(R.id.tvContributionMainYearN);
        TextView tvContributionMainYearN0 = view.findViewById(R.id.tvContributionMainYearN0);

        /* ### DEBUT : Header de la liste ### */
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.contribution_header_list_view, null, false);
        llcontributionAccountMAAFHeader.addView(headerView);
        TextView headerInfo = headerView.findViewById(R.id.tvContributionCalendarInfo);
        // The header string takes currentDateLabel as a format argument.
        headerInfo.setText(getString(R.string.contribution_maaf_calendrier, currentDateLabel()));
        ImageView ivContributionCalendarInfo = headerView.findViewById(R.id.tooltipContributionCalendarInfo);
        // The text is built here only to test for null; the click builds it again before showing
        // it.
        if (buildContractsText(compte, isPartPrivative) != null) {
            ivContributionCalendarInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> path2 = new ArrayList<>();
                    path2.add("espace_client");
                    path2.add("cotisations");
                    MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::aide::info_contrat", "2", path2);
                    Spanned temp = Html.fromHtml(buildContractsText(compte, isPartPrivative));
                    // More than one contract uses the _2 title resource; one or zero contracts use
                    // the _1 title.
                    if (compte.getContrat().size() > 1) {
                        UiUtils.showInfoBottomSheet(
                                getString(R.string.contribution_maaf_info_bulle_start_2),
                                temp.toString(),
                                getMainActivity(),
                                null);

                    } else {
                        UiUtils.showInfoBottomSheet(
                                getString(R.string.contribution_maaf_info_bulle_start_1),
                                temp.toString(),
                                getMainActivity(),
                                null);
                    }


                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the header.
            ivContributionCalendarInfo.setVisibility(View.INVISIBLE);
        }

        // The formal-notice card appears only with a non-blank notice text. Its first line depends
        // on the account state, and states other than MIS_EN_DEMEURE and SUSPENDU keep the
        // layout's text.
        if (UiUtils.isNotBlank(compte.getMiseEnDemeure())) {
            CardView cardView = headerView.findViewById(R.id.cardViewContributionHeader);
            TextView tvHeader1 = headerView.findViewById(R.id.tvContributionHeader1);
            TextView tvHeader2 = headerView.findViewById(R.id.tvContributionHeader2);
            if (compte.getEtat().equals("MIS_EN_DEMEURE"))
                tvHeader1.setText(getString(R.string.contribution_maaf_med));
            else if (compte.getEtat().equals("SUSPENDU"))
                tvHeader1.setText(getString(R.string.contribution_maaf_suspendu));

            // Keeps only the text before the first "&euro;" and adds " € ..." as a teaser, so
            // "Vous devez 120,50 &euro; avant ..." shows as "Vous devez 120,50 € ...".
            // Html.fromHtml decodes any other entities. The full text is on the next screen.
            tvHeader2.setText(Html.fromHtml(compte.getMiseEnDemeure().split("&euro;")[0] + " €" + " ...").toString());
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMiseEnDemeureInfo(compte, isPartPrivative);
                }
            });

            cardView.setVisibility(View.VISIBLE);
        }
        /* ### FIN : Header de la liste ### */

        /* ### DEBUT : Liste des écheances  ### */
        if (compte.getComplet() != null) {
            // Current calendar: rendered with payment links and both help URLs, and with isYearN0
            // false.
            Calendrier calendrier = compte.getComplet();
            tvContributionMainYearN.setText(calendrier.getTitre());
            addCalendarEntries(llContributionAccountMAAFMainInfoYearN, llContributionAccountMAAFMainInfoYearNAvis, calendrier, compte.isEligiblePaiement(), isPartPrivative, calendrier.isDeplie(), compte.getUrlAnnexeAE(), compte.getUrlComprendreMonAE(), false);

            // With lines, the list becomes collapsible and starts expanded. dividerHidden is reset
            // after the rows are built, so the previous-year rendering hides its own first
            // separator.
            if (hasCalendarLines(calendrier)) {
                dividerHidden = false;
                setupCollapsible(llContributionAccountMAAFMainInfoYearN, rlContributionMainYearN, ivContributionMainInfoYearN, scrollView, llContributionMainYearN, true);
                centreAideCard.setVisibility(View.VISIBLE);
            } else {
                // Without lines, accounts on custom payment get a callback button instead of rows
                // and others get an empty-state view. Either way the arrow is hidden, the card is
                // shown and no collapse handling is attached to the header.
                if (compte.isPaiementSurMesure()) {
                    LayoutInflater layoutInflaterSurMesure = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewSMesure = layoutInflaterSurMesure.inflate(R.layout.contribution_paiement_sur_mesure, null, false);
                    Button btnCallbackMed = viewSMesure.findViewById(R.id.btnContributionCallMED);
                    btnCallbackMed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> path2 = new ArrayList<>();
                            path2.add("espace_client");
                            path2.add("paiement");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::cotisations", "2", path2);
                            // The callback request uses the client number and the postal code from
                            // the member's address.
                            startCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
                        }
                    });
                    llContributionAccountMAAFMainInfoYearN.addView(viewSMesure);
                    ivContributionMainInfoYearN.setVisibility(View.INVISIBLE);
                    centreAideCard.setVisibility(View.VISIBLE);
                } else {
                    LayoutInflater layoutInflaterEmpty = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewEmpty = layoutInflaterEmpty.inflate(R.layout.contribution_empty_list_view, null, false);
                    llContributionAccountMAAFMainInfoYearN.addView(viewEmpty);
                    ivContributionMainInfoYearN.setVisibility(View.INVISIBLE);
                    centreAideCard.setVisibility(View.VISIBLE);
                }
            }
        }

        // Previous-year calendar, same structure as the current one. isYearN0 is true and both
        // help URLs are null, so pending dates are never replaced, the notice downloads directly
        // and no help links appear. The list starts collapsed.
        if (compte.getCompletPrecedent() != null) {

            Calendrier completPrecedent = compte.getCompletPrecedent();
            tvContributionMainYearN0.setText(completPrecedent.getTitre());

            addCalendarEntries(llContributionAccountMAAFMainInfoYearN0, llContributionAccountMAAFMainInfoYearN0Avis, completPrecedent, compte.isEligiblePaiement(), isPartPrivative, completPrecedent.isDeplie(), null, null, true);

            if (hasCalendarLines(completPrecedent)) {
                dividerHidden = false;
                setupCollapsible(llContributionAccountMAAFMainInfoYearN0, rlContributionMainYearN0, ivContributionMainInfoYearN0, scrollView, llContributionMainYearN0, false);
                cardViewContributionMainYearN0.setVisibility(View.VISIBLE);
            } else {
                if (compte.isPaiementSurMesure()) {
                    LayoutInflater layoutInflaterSurMesure = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewSMesure = layoutInflaterSurMesure.inflate(R.layout.contribution_paiement_sur_mesure, null, false);
                    Button btnCallbackMed = viewSMesure.findViewById(R.id.btnContributionCallMED);
                    btnCallbackMed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> path2 = new ArrayList<>();
                            path2.add("espace_client");
                            path2.add("paiement");
                            MaafApp.trackEventList(MaafApp.HitType.CLICK,"cotisations::calendrier_paiement::cotisations", "2", path2);
                            startCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
                        }
                    });
                    llContributionAccountMAAFMainInfoYearN0.addView(viewSMesure);
                    ivContributionMainInfoYearN0.setVisibility(View.INVISIBLE);
                    cardViewContributionMainYearN0.setVisibility(View.VISIBLE);
                } else {
                    LayoutInflater layoutInflaterEmpty = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewEmpty = layoutInflaterEmpty.inflate(R.layout.contribution_empty_list_view, null, false);
                    llContributionAccountMAAFMainInfoYearN0.addView(viewEmpty);
                    ivContributionMainInfoYearN0.setVisibility(View.INVISIBLE);
                    cardViewContributionMainYearN0.setVisibility(View.VISIBLE);
                }
            }
        }


        // These two rows are bound last and do not depend on either calendar.
        bindPaymentMethods(view);
        bindDematStatus(view,MaafApp.getSocietaire().getAccordDemat());
    }

    /**
     * Opens the formal-notice detail screen with the account. Tracking fires only when a notice
     * text exists and is non-empty, or exists while entries are pending. It is tagged by state
     * (SUSPENDU or any other) and by santé or IARD. Navigation happens in every case, even for a
     * null account.
     */
    protected void showMiseEnDemeureInfo(Compte compte, boolean isPartPrivative) {

        ArrayList<String> path2 = new ArrayList<>();
        path2.add("espace_client");
        path2.add("cotisations");

        if (compte != null && compte.getMiseEnDemeure()!= null && (!compte.getMiseEnDemeure().isEmpty() || compte.isPresenceEcritureEnAttente())) {

            if(compte.getEtat().equals("SUSPENDU")){
                if(isPartPrivative)
                    MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::sante::information_suspendu", "2", path2);
                else
                    MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::iard::information_suspendu", "2", path2);
            } else {
                if(isPartPrivative)
                    MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::sante::information_med", "2", path2);
                else
                    MaafApp.trackEventList(MaafApp.HitType.PAGE,"cotisations::calendrier_paiement::iard::information_med", "2", path2);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COMPTE_CLIENT, compte);
        getDashboardActivity().executeAction(ContributionMedFragment.getFragmentTag(), bundle);
    }
}
