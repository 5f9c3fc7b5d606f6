/*
 * Shared base for contract detail screens: it binds common views from rootView, fills in the
 * contribution, benefit and date rows from the contract summary in synthese, and sends taps on the
 * attestation and call-back buttons to the right screen or action. Two network requests, the
 * reimbursement history and the call-back setup, each set a completion flag and then call
 * isDataReady; when that holds, the subclass's onDataReady runs. Subclasses must assign rootView
 * and synthese before calling any bind method, and must bind the related views before the show,
 * hide and add methods that write into them. Row builders inflate an item layout, append it to the
 * LinearLayout they are given, and can attach a tooltip icon that opens an info sheet.
 */
package app.contract.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.callBack.out.CallBackImmediat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.DemandeAttestationData;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out.ListeRemboursement;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import api.ApiCallback;
import api.CallbackWrapper;
import app.attestation.AttestationFragment;
import app.certificate2.CertificateDetailsFragment;
import app.util.UiUtils;
import certificate.CertificateListFragment;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Abstract fragment holding the state and helpers that the concrete contract screens share,
 * including ContractChildDetailFragment, ContractJeuneFragment and ContractChasseFragment, which
 * the contribution text checks for by type.
 */
public abstract class ContractDetailBase extends AttestationFragment implements ContractDetailListener {
    /**
     * Bundle key under which bindCertificateButton passes initCallback to the call-back screen;
     * read through getCallBackKey.
     */
    protected static final String CALL_BACK_KEY = "ContrackCallBack";
    protected static final String CONTRACT_PACK_KEY = "contractPack";
    protected static final String CONTRACT_PACK_HOMME_KEY = "contractPackHomme";
    /**
     * Set by updateTitle to the contract's short name, or to the default contract title when no
     * short name is present.
     */
    public String contractTitle = "";
    public SyntheseContrat synthese;
    public CallBackImmediat immediateCallBack;
    public View rootView;
    /**
     * Result of requestCallBack; it stays null until a non-null success arrives, and
     * bindCertificateButton dials a phone number instead while it is null.
     */
    public InitCallback initCallback;
    public ScrollView containerScroll;

    public TextView cotisationPrixView;

    public TextView cotisationDateView;

    public TextView cotisationPaiementView;

    public View cotisationDefaultView;

    public LinearLayout avantagesBloc;

    public TextView remboursementsLabel;

    /**
     * Monitor taken by the success callback of requestCallBack; the failure callback uses
     * callbackErrorLock instead.
     */
    public Object callbackLock = new Object();
    public Object callbackErrorLock = new Object();
    /**
     * Completion flags that isDataReady combines; within this class only remboursementsLoaded (in
     * loadRemboursements) and callbackLoaded (in requestCallBack) are set, and both are set to
     * true whether the request succeeds or fails.
     */
    public boolean remboursementsFlagB;
    public boolean contractDataLoaded;
    public boolean remboursementsFlagC;
    public boolean remboursementsFlagE;
    public boolean remboursementsFlagF;
    public boolean remboursementsLoaded;
    public boolean remboursementsFlagH;
    public boolean remboursementsFlagI;
    public boolean remboursementsFlagJ;
    public boolean remboursementsFlagK;
    public boolean remboursementsFlagL;
    public boolean remboursementsFlagM;
    public boolean remboursementsFlagN;
    public boolean remboursementsFlagO;
    public boolean remboursementsFlagP;
    public boolean remboursementsFlagQ;
    public boolean remboursementsFlagR;
    public boolean remboursementsFlagS;
    public boolean remboursementsFlagT;
    public boolean remboursementsFlagU;
    public boolean remboursementsFlagV;
    public boolean remboursementsFlagW;
    public boolean remboursementsFlagX;
    public boolean remboursementsFlagY;
    public boolean callbackLoaded;
    public boolean optionFlag = false;
    public boolean secondOptionFlag = false;
    public TextView mentionsLegalesView;
    public ButtonMediumMaaf certificateButton;

    public LinearLayout avantagesList;

    public TextView attestationButton;

    public LinearLayout moreInformationsBody;

    public TextView remboursementsTitle;

    public LinearLayout remboursementsBloc;

    public View remboursementsSeparator;

    public LinearLayout cotisationsBloc;

    /**
     * Handles a tap on the attestation button; synthese must be non-null because its attestation
     * list is read without a check.
     */
    private void requestAttestation() {
        // The tracking event is recorded only when the summary has a vignette, with a null
        // contract name turned into an empty suffix.
        if (synthese != null && synthese.getVignetteContrat() != null)
            MaafApp.trackEventList(MaafApp.HitType.CLICK, "attestations::demande_attestation_" + UiUtils.nullToEmpty(synthese.getVignetteContrat().getNomContrat()), "2", null);

        ArrayList<AttestationsPourCeContrat> list = new ArrayList<>();
        // With more than one attestation, the list screen opens. Otherwise element 0 is used when
        // the list holds one entry; an empty list does nothing.
        if (synthese.getListeAttestationsPourCeContrat().size() > 1) {
            Bundle args = new Bundle();
            // For several attestations, the whole summary is handed to the list screen under that
            // screen's own key.
            args.putSerializable(CertificateListFragment.Companion.create().getContractSyntheseScreenName(), synthese);

            getDashboardActivity().executeAction(CertificateListFragment.Companion.create().getPopcornScreenName(), args);
        } else if (!synthese.getListeAttestationsPourCeContrat().isEmpty()) {
            AttestationsPourCeContrat attestationsPourCeContrat = synthese.getListeAttestationsPourCeContrat().get(0);
            String codeAtt = attestationsPourCeContrat.getCodeAttestation();
            // The attestation gets a back-reference to its contract summary before being wrapped
            // in a one-element list for the details screen.
            attestationsPourCeContrat.setSyntheseContrat(synthese);
            list.add(attestationsPourCeContrat);

            // Matching ignores case, so a label such as "Tiers Payant" skips the details screen
            // and opens the request directly through open; getLibelle must be non-null here.
            if (attestationsPourCeContrat.getLibelle().toLowerCase().equals("tiers payant")) {
              open(new DemandeAttestationData(codeAtt, attestationsPourCeContrat, null, "", "", "", "", "", 0, "", "", null), this);
            } else {
                Bundle args = new Bundle();
                args.putSerializable(CertificateDetailsFragment.Companion.getCreate().getCertificateKey(), list);
                args.putString(CertificateDetailsFragment.Companion.getCreate().getCertificateTypeKey(), codeAtt);
                // The details screen gets the attestation code and the label with its HTML tags
                // removed by UiUtils.stripHtml.
                args.putString(CertificateDetailsFragment.Companion.getCreate().getCertificateTypeStringKey(), UiUtils.stripHtml(attestationsPourCeContrat.getLibelle()));
                getDashboardActivity().executeAction(CertificateDetailsFragment.Companion.getCreate().getFragmentTag(), args);
            }
        }
    }

    /** Starts a mail app; with none installed, the tap does nothing. */
    protected void startMailActivity(Intent mailIntent) {
        try {
            startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            // No installed app can handle the mailto URI.
        }
    }

    /**
     * Binds the attestation button into the attestationButton field and routes taps to
     * requestAttestation; the button is hidden when the summary denies attestation access.
     */
    public void bindAttestationButton() {
        attestationButton = (TextView) rootView.findViewById(R.id.bt_contractAttestation);
        attestationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAttestation();
            }
        });
        if (!synthese.isAccesAttestation()) {
            attestationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before showCotisations or showCotisationsSante, which write into these views
     * without null checks.
     */
    public void bindCotisationViews() {
        cotisationsBloc = (LinearLayout) rootView.findViewById(R.id.ll_blocCotisations);
        cotisationPrixView = (TextView) rootView.findViewById(R.id.tv_contractCotisationPrix);
        cotisationDateView = (TextView) rootView.findViewById(R.id.tv_contractCotisationDate);
        cotisationPaiementView = (TextView) rootView.findViewById(R.id.tv_contractCotisationPaiement);
        cotisationDefaultView = rootView.findViewById(R.id.tv_contractCotisationDefault);
    }


    /**
     * Fills the contribution block: the amount with a euro sign, the year label, and a payment
     * line built from mode and instalment codes; both codes must be non-null because equals is
     * called on them.
     */
    public void showCotisations(String prix, String mode, String fractionnement) {
        cotisationPrixView.setText(UiUtils.formatAmount(prix) + " €");
        Calendar cal = Calendar.getInstance();
        // The year defaults to the current calendar year and is replaced by the accounts' issue
        // year when accounts are loaded.
        int annee = cal.get(Calendar.YEAR);
        if (MaafApp.getAccounts() != null) annee = MaafApp.getAccounts().getAnneeEmission();
        cotisationDateView.setText("TTC " + getString(R.string.contract_cotisations_montant, annee));

        String mode2 = "";
        String fractionnement2 = "";
        // A mode code outside the three known values leaves mode2 empty, so the payment text gets
        // a blank where the mode goes.
        if (mode.equals("PRELEVEMENT_AUTO")) {
            mode2 = getString(R.string.contract_prelevement_auto);
        } else if (mode.equals("CHEQUE")) {
            mode2 = getString(R.string.contract_cheque);
        } else if (mode.equals("CHEQUE_VIREMENT")) {
            mode2 = getString(R.string.contract_cheque_virement);
        }

        // Child, young-driver and hunting contracts use the format without instalments, and
        // fractionnement is then not read at all.
        if (!(this instanceof ContractChildDetailFragment) &&
            !(this instanceof ContractJeuneFragment) &&
            !(this instanceof ContractChasseFragment)) {
            if (fractionnement.equals("UNE_FOIS")) {
                fractionnement2 = getString(R.string.contract_une_fois);
            } else if (fractionnement.equals("DEUX_FOIS")) {
                fractionnement2 = getString(R.string.contract_deux_fois);
            } else if (fractionnement.equals("QUATRE_FOIS")) {
                fractionnement2 = getString(R.string.contract_quatre_fois);
            } else if (fractionnement.equals("DIX_FOIS")) {
                fractionnement2 = getString(R.string.contract_dix_fois);
            } else if (fractionnement.equals("DOUZE_FOIS")) {
                fractionnement2 = getString(R.string.contract_douze_fois);
            } else if (UiUtils.isNotBlank(fractionnement)) {
                // An unknown but non-blank code is shown as written, followed by the "times" text;
                // for example "3" becomes "3" plus that suffix, and a blank code leaves the
                // instalment part empty.
                fractionnement2 = fractionnement + getString(R.string.contract_fois);
            }
            cotisationPaiementView.setText(getString(R.string.contract_cotisations_paiement, mode2, fractionnement2));
        } else
            cotisationPaiementView.setText(getString(R.string.contract_cotisations_paiement_sans_fractionnement, mode2));
    }

    /**
     * Health variant of showCotisations: it also accepts numeric instalment codes such as "4" for
     * four times, knows only the automatic debit and cheque modes, and labels the amount as yearly
     * instead of by issue year.
     */
    public void showCotisationsSante(String prix, String mode, String fractionnement) {
        cotisationPrixView.setText(UiUtils.formatAmount(prix) + " €");

        String mode2 = "";
        String fractionnement2 = "";
        if (mode.equals("PRELEVEMENT_AUTO")) {
            mode2 = getString(R.string.contract_prelevement_auto);
        } else if (mode.equals("CHEQUE")) {
            mode2 = getString(R.string.contract_cheque);
        }

        if (!(this instanceof ContractChildDetailFragment) &&
            !(this instanceof ContractJeuneFragment) &&
            !(this instanceof ContractChasseFragment)) {
            if (fractionnement.equals("UNE_FOIS") || fractionnement.equals("1")) {
                fractionnement2 = getString(R.string.contract_une_fois);
            } else if (fractionnement.equals("DEUX_FOIS") || fractionnement.equals("2")) {
                fractionnement2 = getString(R.string.contract_deux_fois);
            } else if (fractionnement.equals("QUATRE_FOIS") || fractionnement.equals("4")) {
                fractionnement2 = getString(R.string.contract_quatre_fois);
            } else if (fractionnement.equals("DIX_FOIS") || fractionnement.equals("10")) {
                fractionnement2 = getString(R.string.contract_dix_fois);
            } else if (fractionnement.equals("DOUZE_FOIS") || fractionnement.equals("12")) {
                fractionnement2 = getString(R.string.contract_douze_fois);
            } else if (UiUtils.isNotBlank(fractionnement)) {
                fractionnement2 = fractionnement + getString(R.string.contract_fois);
            }
            cotisationPaiementView.setText(getString(R.string.contract_cotisations_paiement, mode2, fractionnement2));
        } else
            cotisationPaiementView.setText(getString(R.string.contract_cotisations_paiement_sans_fractionnement, mode2));

        // The date line here always shows the per-year text, whatever the account data says.
        cotisationDateView.setText(getString(R.string.contract_par_an));
    }

    public void bindContainerScroll() {
        containerScroll = (ScrollView) rootView.findViewById(R.id.sv_containerContract);
    }

    public void bindMoreInformations() {
        moreInformationsBody = (LinearLayout) rootView.findViewById(R.id.ll_contractMoreInformationsBody);
    }

    public abstract void onDataReady();

    /**
     * Requests the reimbursement history for a window that ends today and starts on the first day
     * of the month eleven months back; for example, a request on the 15th of month M covers the
     * 1st of month M−11 up to that day, which is twelve calendar months counting the current one.
     */
    public void loadRemboursements() {
        // With no network, only the unavailable notice is shown, remboursementsLoaded stays false,
        // and onDataReady is not triggered from this path.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));

            Calendar calendar = Calendar.getInstance();
            // The ddMMyyyy pattern gives eight-digit dates for both ends of the range sent to the
            // service.
            SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
            final String startDate;
            String endDate;

            endDate = df.format(calendar.getTime());
            calendar.add(Calendar.MONTH, -11);
            // The month is moved back before the day is set to 1, so the start date always falls
            // on the first of a month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            startDate = df.format(calendar.getTime());

            getMainActivity().getPrestationSanteWs().consulterListeRemboursementsSante(MaafApp.getClientNumber(), startDate, endDate, new CallbackWrapper<ListeRemboursement>(new ApiCallback<ListeRemboursement>() {
                @Override
                public void onFailure(RetrofitError error) {
                    // A failure still counts as loaded, so the screen can finish building without
                    // reimbursement data.
                    remboursementsLoaded = true;
                    if (isDataReady()) onDataReady();

                }

                @Override
                public void onSuccess(ListeRemboursement listeRemboursement, Response response) {
                    remboursementsLoaded = true;
                    if (isDataReady()) {
                        onDataReady();
                        // The title and separator are shown only when the returned list has
                        // entries, and the block itself is made visible whenever data is ready;
                        // remboursementsTitle has no null check, so a subclass that reaches this
                        // branch must have bound it.
                        if (listeRemboursement.getListeRemboursements() != null && listeRemboursement.getListeRemboursements().size() > 0) {
                            remboursementsTitle.setVisibility(View.VISIBLE);
                            if (remboursementsSeparator != null)
                                remboursementsSeparator.setVisibility(View.VISIBLE);
                        } else {
                            if (remboursementsSeparator != null)
                                remboursementsSeparator.setVisibility(View.GONE);
                        }
                        if (remboursementsBloc != null)
                            remboursementsBloc.setVisibility(View.VISIBLE);
                    }

                }
            }));
        }
    }

    /**
     * Appends one label/value row to parent; value and title must be non-null, and a
     * tooltipMessage equal to "" hides the info icon, while null keeps it visible.
     */
    public void addBonusItem(LinearLayout parent, String title, String value, final String tooltipMessage) {

        LayoutInflater inflater = (LayoutInflater) getMainActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layouttt = inflater.inflate(R.layout.contract_bonus_item_new, null);

        LinearLayout container = (LinearLayout) layouttt.findViewById(R.id.ll_bonusItem);
        TextView titleText = (TextView) layouttt.findViewById(R.id.tv_bonusInformation);
        TextView valueText = (TextView) layouttt.findViewById(R.id.tv_bonusInformationValue);
        TextView titleText2 = (TextView) layouttt.findViewById(R.id.tv_bonusInformation2);

        // An empty value hides the two-column container and shows the title alone in the second
        // text view, so label-only lines take the full width.
        if (value.equals("")) {
            container.setVisibility(View.GONE);
            titleText2.setText(title);
            titleText2.setVisibility(View.VISIBLE);
            // These two long labels get a content-wrapping height so their text is not cut off at
            // the layout's fixed height.
            if (title.equals(getString(R.string.contract_perte_revenus_ind_reduite_moitie_reprise)))
                titleText2.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (title.equals(getString(R.string.contract_deces_tdc_versement)))
                titleText2.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            valueText.setText(value);
        }
        ImageView tooltip = (ImageView) layouttt.findViewById(R.id.tooltip_bonusInformation);

        // The first title view is filled in every case, including when its container was hidden
        // above.
        titleText.setText(title);

        if ("".equals(tooltipMessage))
            tooltip.setVisibility(View.GONE);
        else {
            tooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tooltip records a help page view tagged with the contract type
                    // when synthese is set, then shows the message in a bottom sheet.
                    ArrayList<String> tags = new ArrayList<>();
                    tags.add("espace_client");
                    tags.add("contrats");
                    if (synthese != null)
                        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::aide::aide_" + synthese.getTypeContrat(), "2", tags);

                    UiUtils.showInfoBottomSheet(null, tooltipMessage, ContractDetailBase.this.getMainActivity(),null);
                }
            });
        }

        parent.addView(layouttt);
    }

    /**
     * A one-pixel grey line closing a group of rows.
     */
    public void addSeparatorLine(LinearLayout parent) {
        // The separator is given full width and a height of 1 pixel, not 1 dp, so its thickness
        // changes with screen density.
        View line = new View(getMainActivity());
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(Color.LTGRAY);
        parent.addView(line);
    }

    /**
     * Like addBonusItem but uses the price layout, renders title and value as HTML, and trims the
     * value before parsing; there is no label-only mode, so value must be non-null.
     */
    public void addPriceItem(LinearLayout parent, String title, String value, final String tooltipMessage) {

        LayoutInflater inflater = (LayoutInflater) getMainActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layouttt = inflater.inflate(R.layout.contract_bonus_item_price, null);

        TextView titleText = (TextView) layouttt.findViewById(R.id.tv_bonusInformation);
        titleText.setText(Html.fromHtml(title));
        TextView valeurText = (TextView) layouttt.findViewById(R.id.tv_bonusInformationValue);
        valeurText.setText(Html.fromHtml(value.trim()));


        ImageView tooltip = (ImageView) layouttt.findViewById(R.id.tooltip_bonusInformation);

        if ("".equals(tooltipMessage))
            tooltip.setVisibility(View.GONE);
        else {
            tooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bottom sheet opens first; tracking happens only when synthese is set.
                    UiUtils.showInfoBottomSheet(null, tooltipMessage, ContractDetailBase.this.getMainActivity(),null);
                    if (synthese != null) {
                        ArrayList<String> tags = new ArrayList<>();
                        tags.add("espace_client");
                        tags.add("contrats");
                        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::aide::aide_" + synthese.getTypeContrat(), "2", tags);
                    }
                }
            });
        }

        parent.addView(layouttt);
    }

    /**
     * Starts the call-back setup request with the given credentials; each outcome sets
     * callbackLoaded and then checks whether the screen can be built.
     */
    public void requestCallBack(String user, String pass) {
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getRdvWs().initialiserCallback(user, pass, new CallbackWrapper<InitCallback>(new ApiCallback<InitCallback>() {
            @Override
            public void onFailure(RetrofitError error) {
                synchronized (callbackErrorLock) {
                    callbackLoaded = true;
                    if (isDataReady()) onDataReady();
                }
            }

            @Override
            public void onSuccess(InitCallback result, Response response) {
                synchronized (callbackLock) {
                    // A null success result leaves any earlier initCallback in place, so the
                    // certificate button then behaves as it did before the request.
                    if (result != null) {
                        initCallback = result;
                    }
                    callbackLoaded = true;
                    if (isDataReady()) onDataReady();
                }
            }

        }));
    }

    /**
     * Adds date rows based on the effective date: if that date is still in the future, it shows
     * the validity range when an end date exists and the start date otherwise; if the date is
     * today or past, it shows only the end date, when present.
     */
    public void addDateItems(LinearLayout ll) {
        if (UiUtils.isNotBlank(synthese.getDateEffet())) {
            try {
                // The effective date is parsed with the app's format_date pattern in the French
                // locale; a string that does not match throws ParseException, and then no date row
                // is added.
                SimpleDateFormat format = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
                Calendar cal = Calendar.getInstance();
                cal.setTime(format.parse(synthese.getDateEffet()));
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(new Date());
                // compareTo returns -1 only when now is strictly earlier than the effective date.
                if (cal2.compareTo(cal) == -1) {
                    if (UiUtils.isNotBlank(synthese.getDateFinEffet()))
                        addBonusItem(ll, getString(R.string.contract_validite_garanties), getString(R.string.contract_validite_garanties_du_au, synthese.getDateEffet(), synthese.getDateFinEffet()), "");
                    else
                        addBonusItem(ll, getString(R.string.contract_date_prise_effet), synthese.getDateEffet(), "");
                } else {
                    if (UiUtils.isNotBlank(synthese.getDateFinEffet()))
                        addBonusItem(ll, getString(R.string.contract_date_fin_effet), synthese.getDateFinEffet(), "");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no effective date, only a non-blank end date can produce a row.
            if (UiUtils.isNotBlank(synthese.getDateFinEffet()))
                addBonusItem(ll, getString(R.string.contract_date_fin_effet), synthese.getDateFinEffet(), "");
        }
    }

    public void showTechnicalError(String error) {
        // Nothing is shown unless getMainActivity() is non-null and isAdded() returns true.
        if (getMainActivity() != null && isAdded()) {
            // The loading indicator is dismissed before the unavailability popup opens, so both
            // never show together.
            getMainActivity().dismissLoading();
            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), error);
        }
    }

    /**
     * Returns the instalment code from the property-and-casualty account when present, otherwise
     * from the health account, and null when accounts are absent or neither has one.
     */
    public String getFractionnement2() {
        if (MaafApp.getAccounts() != null) {
            if (MaafApp.getAccounts().getCompteIARD() != null && MaafApp.getAccounts().getCompteIARD().getFractionnement() != null)
                return MaafApp.getAccounts().getCompteIARD().getFractionnement();
            if (MaafApp.getAccounts().getCompteSante() != null && MaafApp.getAccounts().getCompteSante().getFractionnement() != null)
                return MaafApp.getAccounts().getCompteSante().getFractionnement();
        }
        return null;
    }

    /**
     * Returns true once one of the data requests and the contract data or call-back request have completed
     */
    public boolean isDataReady() {
        // This is an OR over the listed reimbursement-style flags combined with an AND over the
        // contract-data and call-back flags, so one completed request from each group is enough;
        // for example, a finished reimbursement request plus a failed call-back request returns
        // true.
        return (remboursementsFlagE || remboursementsFlagF || remboursementsLoaded || remboursementsFlagH  || remboursementsFlagI || remboursementsFlagJ || remboursementsFlagL || remboursementsFlagK || remboursementsFlagM || remboursementsFlagN || remboursementsFlagO || remboursementsFlagP || remboursementsFlagS || remboursementsFlagT || remboursementsFlagU || remboursementsFlagV || remboursementsFlagQ || remboursementsFlagR || remboursementsFlagW || remboursementsFlagB || remboursementsFlagX || remboursementsFlagY) && (contractDataLoaded || callbackLoaded);

    }

    /**
     * Same priority as getFractionnement2, applied to the payment mode code.
     */
    public String getModePaiement2() {
        if (MaafApp.getAccounts() != null) {
            if (MaafApp.getAccounts().getCompteIARD() != null && MaafApp.getAccounts().getCompteIARD().getModePaiement() != null)
                return MaafApp.getAccounts().getCompteIARD().getModePaiement();
            if (MaafApp.getAccounts().getCompteSante() != null && MaafApp.getAccounts().getCompteSante().getModePaiement() != null)
                return MaafApp.getAccounts().getCompteSante().getModePaiement();
        }
        return null;
    }

    /**
     * bindAvantages must have run first, because avantagesBloc is dereferenced without a check.
     */
    public void hideAvantages() {
        avantagesBloc.setVisibility(View.GONE);
    }

    public void updateTitle() {
        // A blank short name counts as missing and falls back to the default title.
        if (synthese.getVignetteContrat() != null && UiUtils.isNotBlank(synthese.getVignetteContrat().getNomContratCourt())) {
            contractTitle = synthese.getVignetteContrat().getNomContratCourt();
        }else {
            contractTitle = getString(R.string.contract_title);
        }
    }

    public static String getCallBackKey() {
        return CALL_BACK_KEY;
    }

    public static String getContractPackKey() {
        return CONTRACT_PACK_KEY;
    }

    public static String getContractPackHommeKey() { return CONTRACT_PACK_HOMME_KEY;}

    /**
     * Binds the benefits block and the list inside it that callers fill with rows.
     */
    public void bindAvantages() {
        avantagesBloc = (LinearLayout) rootView.findViewById(R.id.ll_contractAvantagesBloc);
        avantagesList = (LinearLayout) rootView.findViewById(R.id.ll_contractAvantages);
    }

    public void bindCertificateButton() {
        certificateButton = (ButtonMediumMaaf) rootView.findViewById(R.id.bt_callCertificate);
        // Tapping records a tracking event, then opens the call-back screen only when the
        // call-back setup returned code "0"; any other code, or no setup result, dials the number
        // instead.
        certificateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (synthese != null) {
                    ArrayList<String> tags = new ArrayList<>();
                    tags.add("espace_client");
                    tags.add("contrats");
                    // Collective health contracts use their own click event; other contracts
                    // record an event only when a vignette is present, with a null contract type
                    // turned into an empty suffix.
                    if (synthese.getTypeContrat() != null && synthese.getTypeContrat().equals("SANTE_COLLECTIVE"))
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appel_apgis", "2", tags);
                    else if (synthese.getVignetteContrat() != null)
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appel_modif_contrat_" + UiUtils.nullToEmpty(synthese.getTypeContrat()), "2", tags);
                }

                if (initCallback != null) {
                    // getCodeRetour must be non-null here, because equals is called on it
                    // directly.
                    if (initCallback.getCodeRetour().equals("0")) {
                        Bundle args = new Bundle();
                        args.putSerializable(getCallBackKey(), initCallback);
                        getDashboardActivity().executeAction("CallBackFragment", args);
                    } else {
                        ContractDetailBase.this.getMainActivity().dialPhone("3015");
                    }
                } else {
                    getMainActivity().dialPhone("3015");
                }
            }
        });
        // The legal mentions view is looked up here as well, so it is bound only once this method
        // has run.
        mentionsLegalesView = (TextView) rootView.findViewById(R.id.tv_contract_mentions_legal);
    }

    /**
     * Same behaviour as bindAttestationButton, except that the button is held in a local variable,
     * so the attestationButton field is not assigned here.
     */
    public void bindAttestationView() {
      TextView attestationButton= (TextView) rootView.findViewById(R.id.bt_contractAttestation);
      attestationButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          requestAttestation();
        }
      });
        if (!synthese.isAccesAttestation()) {
          attestationButton.setVisibility(View.GONE);
        }
    }

}
