/*
 * Shows the detail screen of one professional multi-risk contract, built from the summary passed
 * in the fragment arguments, and lets the user start a termination request by mail. On first view
 * creation it inflates the layout, wires the shared sections of the base class and reads a remote
 * config flag for the termination button. It then sends the data requests: the detailed contract
 * request only when the summary's NOF indicator is set, plus the callback request. Completion is
 * recorded in flags and checked with isDataReady before onDataReady runs. onDataReady fills the
 * screen from the detailed response or, as a fallback, from the summary alone.
 */
package app.contract.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out.Bonus;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out.EssentielContratPro;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;
import api.ApiCallback;
import api.CallbackWrapper;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Uses fields and helpers of ContractDetailBase such as rootView, synthese, the info and
 * advantages containers and the readiness flags, so the sections must be bound before any bind
 * method writes rows into them.
 */
public class ContractMultirisqueProFragment extends ContractDetailBase {

    private TextView resiliationButton;
    private View resiliationDivider;
    private LinearLayout blocNoCotisations;
    private TextView titleView;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Written only by the success handler of loadEssentielContrat, under callbackLock. It stays
     * null when that request is not sent or returns no body, and onDataReady then falls back to
     * bindStandardContract.
     */
    private EssentielContratPro essentielContratPro;

    public static String getFragmentTag() {
        return "ContractMultirisqueProFragment";
    }

    public static ContractMultirisqueProFragment newInstance() {
        return new ContractMultirisqueProFragment();
    }

    /**
     * Fills the screen from the detailed contract: title, activity lines, address, surface,
     * headcount and member lines, federation counts, dates, bonus list and yearly premium, in that
     * order. Each row is added only when its source value is present, so the number of rows varies
     * per contract. The scroll container is made visible last, after every row is in place.
     */
    private void bindEssentielContract(EssentielContratPro essentielContratPro) {
        titleView = rootView.findViewById(R.id.tv_proTitle);
        titleView.setText(essentielContratPro.getNomContrat());

        if (essentielContratPro.getLigneActivites1() != null && UiUtils.isNotBlank(essentielContratPro.getLigneActivites1().getLibelleLigne())) {
            String libelle = essentielContratPro.getLigneActivites1().getLibelleLigne();
            // A label of the form "Label: value" is split into a row title and a value, and every
            // part after the first colon is joined without the colons. Example: "Activité:
            // boulangerie: pâtisserie" gives title "Activité" and value " boulangerie pâtisserie",
            // which is then trimmed and passed through capitalizeFirst. A label ending in a colon
            // yields an empty value, since split drops trailing empty parts.
            if (libelle.contains(":")) {
                String[] split = libelle.split(":");
                StringBuilder targetLibelle = new StringBuilder();
                for (int i = 1; i < split.length; i++) {
                    targetLibelle.append(split[i]);
                }
                addBonusItem(moreInformationsBody, split[0], UiUtils.capitalizeFirst(targetLibelle.toString().trim()), "");
            } else {
                // Without a colon the whole label becomes the value, under the generic
                // main-activity title.
                addBonusItem(moreInformationsBody, getString(R.string.contract_pro_activite_prin), UiUtils.capitalizeFirst(essentielContratPro.getLigneActivites1().getLibelleLigne()), "");
            }
        }

        // Same colon rule as the first activity line, with the secondary-activity title as the
        // fallback.
        if (essentielContratPro.getLigneActivites2() != null && UiUtils.isNotBlank(essentielContratPro.getLigneActivites2().getLibelleLigne())) {
            String libelle2 = essentielContratPro.getLigneActivites2().getLibelleLigne();
            if (libelle2.contains(":")) {
                String[] split2 = libelle2.split(":");
                StringBuilder targetLibelle2 = new StringBuilder();
                for (int i = 1; i < split2.length; i++) {
                    targetLibelle2.append(split2[i]);
                }
                addBonusItem(moreInformationsBody, split2[0], UiUtils.capitalizeFirst(targetLibelle2.toString().trim()), "");
            } else {
                addBonusItem(moreInformationsBody, getString(R.string.contract_pro_activite_sec), UiUtils.capitalizeFirst(essentielContratPro.getLigneActivites2().getLibelleLigne()), "");
            }
        }
        // Builds a multi-line address from the non-blank lines two to six, each trimmed and
        // title-cased. A newline is inserted only once the builder already holds text, so there is
        // no leading blank line. The locality is appended after a space and upper-cased, so postal
        // code "75001" and locality "paris" end as "75001 PARIS". The row is added whenever the
        // address object exists, even if every line is blank and the text is empty.
        if (essentielContratPro.getAdresse() != null) {
            StringBuilder targetLibelle = new StringBuilder();
            if (UiUtils.isNotBlank(essentielContratPro.getAdresse().getAuxilliaireIdentificationL2())) {
                targetLibelle.append(UiUtils.titleCaseNoHyphen(essentielContratPro.getAdresse().getAuxilliaireIdentificationL2().trim()));
            }
            if (UiUtils.isNotBlank(essentielContratPro.getAdresse().getComplementDistributionL3())) {
                if (!targetLibelle.toString().isEmpty()) {
                    targetLibelle.append("\n");
                }
                targetLibelle.append(UiUtils.titleCaseNoHyphen(essentielContratPro.getAdresse().getComplementDistributionL3().trim()));
            }
            if (UiUtils.isNotBlank(essentielContratPro.getAdresse().getLibelleDistributionSpecialeL4())) {
                if (!targetLibelle.toString().isEmpty()) {
                    targetLibelle.append("\n");
                }
                targetLibelle.append(UiUtils.titleCaseNoHyphen(essentielContratPro.getAdresse().getLibelleDistributionSpecialeL4().trim()));
            }
            if (UiUtils.isNotBlank(essentielContratPro.getAdresse().getLieuDitL5())) {
                if (!targetLibelle.toString().isEmpty()) {
                    targetLibelle.append("\n");
                }
                targetLibelle.append(UiUtils.titleCaseNoHyphen(essentielContratPro.getAdresse().getLieuDitL5().trim()));
            }
            if (UiUtils.isNotBlank(essentielContratPro.getAdresse().getCodePostalL6())) {
                if (!targetLibelle.toString().isEmpty()) {
                    targetLibelle.append("\n");
                }
                targetLibelle.append(UiUtils.titleCaseNoHyphen(essentielContratPro.getAdresse().getCodePostalL6().trim()));
            }
            if (UiUtils.isNotBlank(essentielContratPro.getAdresse().getLocaliteDestinationL6())) {
                targetLibelle.append(" ").append(essentielContratPro.getAdresse().getLocaliteDestinationL6().toUpperCase());
            }
            addBonusItem(moreInformationsBody, getString(R.string.contract_pro_address), targetLibelle.toString(), "");
        }


        // A surface of "0" is treated like an absent one. The surface is formatted into the row
        // title and the value column stays empty.
        if (UiUtils.isNotBlank(essentielContratPro.getSurfaceLocal()) && !essentielContratPro.getSurfaceLocal().equals("0")) {
            addBonusItem(moreInformationsBody, getString(R.string.contract_pro_surface, essentielContratPro.getSurfaceLocal()), "", "");
        }
        if (UiUtils.isNotBlank(essentielContratPro.getLibelleLigneEffectif())) {
            addBonusItem(moreInformationsBody, essentielContratPro.getLibelleLigneEffectif(), "", "");
        }

        if (UiUtils.isNotBlank(essentielContratPro.getLibelleLigneAdherents())) {
            addBonusItem(moreInformationsBody, essentielContratPro.getLibelleLigneAdherents(), "", "");
        }

        // Federation counts appear only for an association flagged as affiliated. Licensed and
        // non-licensed member counts go on two lines of one row.
        if (essentielContratPro.getAssociation() != null && essentielContratPro.getAssociation().isAffilieeFederation()) {
            String lines = getString(R.string.contract_pro_federation_licencies, essentielContratPro.getAssociation().getNombreMembresLicencies()) + "\n" +
                    getString(R.string.contract_pro_federation_non_licencies, essentielContratPro.getAssociation().getNombreMembresNonLicencies());
            addBonusItem(moreInformationsBody, getString(R.string.contract_pro_federation), lines, "");
        }


        // Contract dates sit between the descriptive rows and the bonus list, so their place in
        // the info block follows from this call order.
        addDateItems(moreInformationsBody);

        // Only bonus codes "01" and "02" produce a row, each with its own tooltip, and any other
        // code is skipped. A non-empty list with only other codes therefore leaves the advantages
        // block empty but visible. The block is hidden only when the list is null or empty.
        if (essentielContratPro.getListeBonus() != null && !essentielContratPro.getListeBonus().isEmpty()) {
            for (Bonus bonus : essentielContratPro.getListeBonus()) {
                if (bonus.getCodeTypeBonusPro().equals("01")) {
                    addBonusItem(avantagesList, bonus.getLibelleTypeBonus() + " : " + bonus.getLibelleNiveauBonus(), "", getString(R.string.contract_pro_bonus_multi_pro_tooltip));
                } else if (bonus.getCodeTypeBonusPro().equals("02")) {
                    addBonusItem(avantagesList, bonus.getLibelleTypeBonus() + " : " + bonus.getLibelleNiveauBonus(), "", getString(R.string.contract_pro_bonus_decenale_tooltip));
                }
            }

        } else {
            hideAvantages();
        }

        // The premium block is made visible only when the last-year situation and both payment
        // values are present. Otherwise its visibility is left as it was.
        if (essentielContratPro.getSituationDernierExercice() != null &&
                getModePaiement2() != null &&
                getFractionnement2() != null) {
            cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisations(UiUtils.formatDecimalString(essentielContratPro.getSituationDernierExercice().getCotisationTTCAnnuelle()), getModePaiement2(), getFractionnement2());
        }
        containerScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the screen from the summary alone. This runs when the NOF indicator is off or the
     * detailed request returned no body. It shows one activity line, a two-part address,
     * headcount, dates and up to two bonus rows. It always shows the no-premium notice and hides
     * the premium block.
     */
    private void bindStandardContract() {
        blocNoCotisations = rootView.findViewById(R.id.ll_blocNoCotisations);
        titleView = rootView.findViewById(R.id.tv_proTitle);

        if (UiUtils.isNotBlank(synthese.getNomContrat())) {
            titleView.setText(UiUtils.capitalizeFirst(synthese.getNomContrat()));
        }
        if (UiUtils.isNotBlank(synthese.getLibelleLigneActivite())) {

            String libelle = synthese.getLibelleLigneActivite();
            // Same colon rule as the detailed path, but the no-colon fallback shows the label as
            // it is, without capitalizing.
            if (libelle.contains(":")) {
                String[] split = libelle.split(":");
                StringBuilder targetLibelle = new StringBuilder();
                for (int i = 1; i < split.length; i++) {
                    targetLibelle.append(split[i]);
                }
                addBonusItem(moreInformationsBody, split[0], UiUtils.capitalizeFirst(targetLibelle.toString().trim()), "");
            } else {
                addBonusItem(moreInformationsBody, getString(R.string.contract_pro_activite_prin), synthese.getLibelleLigneActivite(), "");
            }
        }

        // The address line and the postal code with town are joined by a newline, so when only the
        // postal code is present the text starts with that newline. The row is skipped when both
        // parts are blank.
        StringBuilder address = new StringBuilder();
        if (UiUtils.isNotBlank(synthese.getAdresseSynthese())) {
            address.append(UiUtils.titleCaseNoHyphen(synthese.getAdresseSynthese().trim()));
        }
        if (UiUtils.isNotBlank(synthese.getCodePostalCommune())) {
            address.append("\n")
                    .append(synthese.getCodePostalCommune().toUpperCase());
        }
        if (!address.toString().isEmpty()) {
            addBonusItem(moreInformationsBody, getString(R.string.contract_pro_address), address.toString(), "");
        }
        if (UiUtils.isNotBlank(synthese.getLibelleLigneEffectif())) {
            addBonusItem(moreInformationsBody, synthese.getLibelleLigneEffectif(), "", "");
        }
        addDateItems(moreInformationsBody);
        // Either bonus label alone keeps the advantages block. Each present label becomes its own
        // row prefixed by the generic bonus title, with the loss-record bonus first.
        if (UiUtils.isNotBlank(synthese.getLibelleNiveauBonusArtisan()) || UiUtils.isNotBlank(synthese.getLibelleNiveauBonusSinistralite())) {
            if (UiUtils.isNotBlank(synthese.getLibelleNiveauBonusSinistralite())) {
                addBonusItem(avantagesList, getString(R.string.contract_pro_bonus) + synthese.getLibelleNiveauBonusSinistralite(), "", getString(R.string.contract_pro_bonus_tooltip));
            }
            if (UiUtils.isNotBlank(synthese.getLibelleNiveauBonusArtisan())) {
                addBonusItem(avantagesList, getString(R.string.contract_pro_bonus) + synthese.getLibelleNiveauBonusArtisan(), "", getString(R.string.contract_pro_bonus_tooltip));
            }
        } else {
            hideAvantages();
        }


        blocNoCotisations.setVisibility(View.VISIBLE);
        cotisationsBloc.setVisibility(View.GONE);
        containerScroll.setVisibility(View.VISIBLE);
    }

    //==================================================================================================================
    //Navigation methods
    //==================================================================================================================

    private void requestContactForm() {
        // Without network the user gets the unavailability notice and no request is sent.
        // Otherwise the timeout is reset and a loading indicator stays up until a handler or
        // openContactFragment dismisses it.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(
                    "NOUS_CONTACTER",
                    MaafApp.getClientNumber(),
                    false,
                    new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {
                        @Override
                        public void onSuccess(InfosFormulaireContact out, Response response) {
                            // On success the loading indicator is left up for openContactFragment,
                            // which dismisses it only when no termination theme is found. A null
                            // body just dismisses it.
                            if (out != null) {
                                openContactFragment("RESILIATION", out);
                            } else {
                                getMainActivity().dismissLoading();
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            getMainActivity().dismissLoading();
                            // The diagnostic text carries the HTTP status when the error has a
                            // response, or "none" when it has none.
                            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                                    "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "none") + " - ErrorDescription: " + error.getMessage());
                        }

                    }));
        }
    }

    /**
     * Opens the mail subject screen with the termination theme preselected, passing the sender
     * view, mode, form descriptor and a contract reference. The reference joins branch and order
     * number with a space: branch "AB" and number "123" give "AB 123", and a null branch gives "
     * 123".
     */
    private void openContactFragment(String mode, InfosFormulaireContact form) {
        String targetObjet = "";
        Bundle bundle = new Bundle();
        bundle.putString("senderView", "PRO");
        bundle.putString("mode", mode);
        bundle.putSerializable("infosForm", form);
        if(synthese != null && synthese.getIdentifiantContrat()!=null){
            if(synthese.getIdentifiantContrat().getBrancheContrat() != null){
                targetObjet += synthese.getIdentifiantContrat().getBrancheContrat();
            }
            if(synthese.getIdentifiantContrat().getNumeroOrdre() != null){
                targetObjet+= " "+synthese.getIdentifiantContrat().getNumeroOrdre();
            }
            bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", targetObjet);
        }

        // Linear search for the first theme with the termination code. When none matches, index
        // ends equal to the list size, the loading indicator is dismissed and no screen opens,
        // with no message to the user.
        int index = 0;
        while (index < form.getListeThemes().size()) {
            if (!"038".equals(form.getListeThemes().get(index).getCode())) {
                index++;
            } else {
                break;
            }
        }
        if (index >= form.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        //the theme with code 038 is the resiliation one
        bundle.putSerializable("theme", form.getListeThemes().get(index));
        bundle.putSerializable("infosForm", form);
        bundle.putInt("progressBar", 0);
        Fragment fragment = SendMailSubjectMoreFragment.newInstance();
        fragment.setArguments(bundle);

        // The mail screen replaces the shared container, and the back-stack entry lets back return
        // here. On return, onCreateView reuses the retained rootView.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                .commit();
    }

    /**
     * Requests the detailed contract by order number, product and risk object, together with the
     * session's client number.
     */
    private void loadEssentielContrat(String numeroOrdre, String produitContrat, String objetDeRisque) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getContratWs().consulterEssentielContratPro(
                    MaafApp.getClientNumber(),
                    numeroOrdre,
                    produitContrat,
                    objetDeRisque,
                    new CallbackWrapper<>(new ApiCallback<EssentielContratPro>() {
                        @Override
                        public void onSuccess(EssentielContratPro out, Response response) {
                            Log.d(getFragmentTag(), "Appel launchConsulterEssentielContratPro");
                            // Holding callbackLock keeps the flag update and readiness check from
                            // interleaving with other handlers on the same lock. The flag is set
                            // even for a null body, so the screen still completes and falls back
                            // to the summary.
                            synchronized (callbackLock) {
                                if (out != null) {
                                    essentielContratPro = out;
                                }
                                remboursementsFlagH = true;
                                if (isDataReady()) {
                                    onDataReady();
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            Log.e(getFragmentTag(), "Appel launchConsulterEssentielContratPro error " + error.getMessage());
                            // The shared error flag lets only the first failure that finds it
                            // clear show the technical error, so handlers sharing it do not stack
                            // error screens.
                            synchronized (callbackErrorLock) {
                                if (!remboursementsFlagC) {
                                    remboursementsFlagC = true;
                                    showTechnicalError("Contrat_consulterEssentielContratPro - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "none") + " - ErrorDescription: " + error.getMessage());

                                }

                            }

                        }

                    })
            );
        }
    }

    //==================================================================================================================
    //Lifecycle methods
    //==================================================================================================================

    @Override
    public void onResume() {
        super.onResume();
        // The page view is tracked only when a summary is present. The toolbar is set up on every
        // resume, regardless of the summary.
        if (synthese != null) {
            ArrayList<String> labels = new ArrayList<>();
            labels.add("espace_client");
            labels.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_pro", "2", labels);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDataReady() {
        // The detailed layout is used only when the NOF indicator is set and the detailed body
        // arrived. Every other case, including a null body, uses the summary.
        if (synthese.isIndicateurNOF() && essentielContratPro != null) {
            bindEssentielContract(essentielContratPro);
        } else {
            bindStandardContract();
        }
        // Legal mentions are hidden only when the callback result exists with state "0". A missing
        // result shows them.
        if (immediateCallBack != null) {
            if (!immediateCallBack.getEtat().equals("0")) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        } else {
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }
        getMainActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing contract key only logs a warning and
        // leaves synthese unset, and onCreateView later dereferences it.
        if (this.getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) this.getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and requests sent only when there is no view yet. Otherwise the
        // retained rootView is returned as is, with no new requests.
        if (rootView == null) {
            // The remote config value is read once, at first view creation. A changed flag takes
            // effect only when this fragment builds its view again.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            updateTitle();
            rootView = inflater.inflate(R.layout.contract_fragment_pro_detail, container, false);

            resiliationButton = rootView.findViewById(R.id.bt_resiliation_contrat);
            resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);
            // The flag drives the termination button and its divider together.
            boolean isResiliationSupporrtEnabled = remoteConfig.getBoolean("is_resiliation_support_enabled");
            if (isResiliationSupporrtEnabled) {
                resiliationButton.setVisibility(View.VISIBLE);
                resiliationDivider.setVisibility(View.VISIBLE);
            } else {
                resiliationButton.setVisibility(View.GONE);
                resiliationDivider.setVisibility(View.GONE);
            }
            // These base class binders look up their sections in rootView. They must run after
            // inflation and before onDataReady fills those sections.
            bindContainerScroll();
            bindMoreInformations();
            bindAvantages();
            bindAttestationView();
            bindCertificateButton();
            bindCotisationViews();

            resiliationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> labels = new ArrayList<>();
                    labels.add("espace_client");
                    labels.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationPro", "2", labels);
                    requestContactForm();
                }
            });

            // Order number, product and risk object come from the summary identifier, which must
            // be non-null when the NOF indicator is set.
            if (synthese.isIndicateurNOF()) {
                loadEssentielContrat(
                        synthese.getIdentifiantContrat().getNumeroOrdre(),
                        synthese.getIdentifiantContrat().getProduitContrat(),
                        synthese.getIdentifiantContrat().getObjetDeRisque());
            } else {
                // No detailed request is sent in this branch, so its completion flag is set
                // directly, as the detailed success handler would.
                remboursementsFlagH = true;
            }
            // The callback request uses the member's postal code, so the member and its address
            // must be non-null here.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
