/*
 * Shows the detail of one MPB professional contract using only the SyntheseContrat from the
 * arguments. On first creation, onCreateView inflates the layout, wires the resiliation button,
 * binds the base sections, sets remboursementsFlagM and sends requestCallBack. onDataReady then
 * fills the title, activities, employee count, turnover, dates, CNATP advantage and contribution,
 * and dismisses loading. The resiliation button is enabled through remote config. It fetches the
 * contact form data and, when a theme with code "038" exists, opens SendMailSubjectMoreFragment on
 * the back stack.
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
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ActiviteDecennale;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Detail screen for an MPB contract. Everything shown comes from the synthese passed in the
 * arguments; requestCallBack is the only request made on load.
 */
public class ContractMpbFragment extends ContractDetailBase {

    /**
     * Assigned in onCreateView and read in onViewCreated, so onViewCreated depends on onCreateView
     * having run first.
     */
    private FirebaseRemoteConfig remoteConfig;

    private TextView titleView;
    /**
     * Both are looked up right after inflation, because the remote config check in onViewCreated
     * toggles them.
     */
    private TextView resiliationButton;
    private View resiliationDivider;

    /*
     * PRIVATE METHODS
     */

    private void bindBusinessDetails() {
        //Display the activités decennales
        if (synthese.getActivites() != null) {
            // An empty or null activity list adds no activity item. A single activity uses the
            // singular label, and several use the plural label with a joined list.
            if (!synthese.getActivites().isEmpty()) {
                if (synthese.getActivites().size() > 1) {
                    StringBuilder sb = new StringBuilder();

                    for (ActiviteDecennale activiteDecennale : synthese.getActivites()) {
                        sb.append(activiteDecennale.getLibelleActivite());
                        sb.append(", ");
                    }

                    // Strips the trailing ", " left by the loop: ["a", "b"] builds "a, b, " and
                    // becomes "a, b" before UiUtils.capitalizeFirst.
                    sb.delete(sb.length() - 2, sb.length());

                    addBonusItem(moreInformationsBody, getString(R.string.contract_mpb_activites), UiUtils.capitalizeFirst(sb.toString()), "");
                } else {
                    ActiviteDecennale activiteDecennale = synthese.getActivites().get(0);
                    addBonusItem(moreInformationsBody, getString(R.string.contract_mpb_activite), UiUtils.capitalizeFirst(activiteDecennale.getLibelleActivite()), "");
                }
            }
        }
        // The master builder item is a title-only entry, added independently of the activities.
        if (synthese.isMaitreOeuvre()) {
            addBonusItem(moreInformationsBody, getString(R.string.contract_mpb_activite_maitre_oeuvre), "", "");
        }
        //Bind nomberSalaries
        if (synthese.getNombreSalaries() == 0) {
            // Zero employees uses its own string; any other count is formatted into
            // contract_mpb_nb_salarie as an argument.
            addBonusItem(moreInformationsBody, getString(R.string.contract_mpb_0_salarie), "", "");
        } else {
            addBonusItem(moreInformationsBody, getString(R.string.contract_mpb_nb_salarie, synthese.getNombreSalaries()), "", "");
        }

        //Bind chiffre affaire
        //Display in view
        addPriceItem(moreInformationsBody, getString(R.string.contract_mpb_chiffre_affaire), UiUtils.formatDecimal(synthese.getChiffreAffaires()) + " €", "");

        // Date items come after the turnover item because items are appended in call order.
        addDateItems(moreInformationsBody);

        //Bind partenariat CNATP
        //Display in view if condition is ok
        if (synthese.isPartenariatCNATP()) {
            //Display CNATP item
            addBonusItem(avantagesList, getString(R.string.contract_mpb_cnatp), "", getString(R.string.contract_mpb_cnatp_tooltip));
        } else {
            // Without a CNATP partnership, the advantages section is hidden through the base class
            // instead of being left empty.
            hideAvantages();
        }

        //Bind cotisation
        //Display in view
        if (getModePaiement2() != null && getFractionnement2() != null) {
            // Unlike the amounts that go into items, the contribution here is formatted with
            // formatDecimal before it is handed to showCotisations.
            cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisations(UiUtils.formatDecimal(synthese.getMontantCotisation()), getModePaiement2(), getFractionnement2());
        }
        // The scroll container is revealed only after every item has been added.
        containerScroll.setVisibility(View.VISIBLE);
    }

    /*
     *  CONTRACT INTERACTION
     */

    private void requestContactForm() {
        // With no network, only the unavailable message is shown and no request is sent.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));
            // Requests the "NOUS_CONTACTER" contact form for the client. A failure dismisses
            // loading and shows the unavailability popup with the HTTP status when available. A
            // null body only dismisses loading.
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false,new CallbackWrapper<>(
                    new ApiCallback<InfosFormulaireContact>() {
                        @Override
                        public void onFailure(RetrofitError e) {
                            getMainActivity().dismissLoading();
                            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (e.getResponse() != null ? String.valueOf(e.getResponse().getStatus()) : "") + " - ErrorDescription: " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(InfosFormulaireContact infosFormulaireContact, Response response) {
                            if (infosFormulaireContact != null) {
                                showContactFragment("RESILIATION", infosFormulaireContact);
                            } else {
                                getMainActivity().dismissLoading();
                            }
                        }
                    }
            ));
        }
    }

    /*
     * PUBLIC / STATIC METHODS
     */

    public static ContractMpbFragment newInstance() {
        return new ContractMpbFragment();
    }

    public static String getFragmentTag() {
        return "ContractMPBFragment";
    }

    /**
     * Builds the arguments for the mail screen: sender "PRO", the given mode, the form data, and
     * the contract reference when synthese and its identifier exist.
     */
    private void showContactFragment(String mode, InfosFormulaireContact infosFormulaireContact) {
        Bundle bundle = new Bundle();
        bundle.putString("senderView", "PRO");
        bundle.putString("mode", mode);
        bundle.putSerializable("infosForm", infosFormulaireContact);

        //Put To Contract object
        if (synthese != null && synthese.getIdentifiantContrat() != null) {
            // The reference is branche then numero separated by a space: "PRO" and "123" give "PRO
            // 123", and a null branche gives " 123".
            String contrats = "";
            if (synthese.getIdentifiantContrat().getBrancheContrat() != null) {
                contrats = synthese.getIdentifiantContrat().getBrancheContrat();
            }
            if (synthese.getIdentifiantContrat().getNumeroOrdre() != null) {
                contrats = contrats + " " + synthese.getIdentifiantContrat().getNumeroOrdre();
            }
            bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", contrats);
        }

        //Put the Theme to display in Contract details
        int position = infosFormulaireContact.getListeThemes().size();
        //Find the position of infos to display
        for (int i = 0; i < infosFormulaireContact.getListeThemes().size(); i++) {
            // position starts at the list size, used as a "not found" value, and the loop stops at
            // the first theme whose code is "038".
            if ("038".equals(infosFormulaireContact.getListeThemes().get(i).getCode())) {
                position = i;
                break;
            }
        }
        // With no "038" theme, loading is dismissed and no screen is opened.
        if (position >= infosFormulaireContact.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        bundle.putSerializable("theme", infosFormulaireContact.getListeThemes().get(position));

        //Put all Info to have the list of attributes for themes
        bundle.putSerializable("infosForm", infosFormulaireContact);

        // Replacing R.id.container and adding to the back stack lets back navigation return to
        // this contract screen.
        bundle.putInt("progressBar", 0);
        Fragment sendMailWebService = SendMailSubjectMoreFragment.newInstance();
        sendMailWebService.setArguments(bundle);

        FragmentTransaction transaction = getMainActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, sendMailWebService).addToBackStack(SendMailSubjectMoreFragment.getFragmentTag()).commit();
    }


    /*
     * INHERITED METHODS
     */

    @Override
    public void onResume() {
        super.onResume();

        // The page analytics hit is sent only when a synthese was received.
        if (synthese != null) {
            ArrayList<String> hierarchy = new ArrayList<>();
            hierarchy.add("espace_client");
            hierarchy.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_mpb", "2", hierarchy);
        }

        // Configure toolbar
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onViewCreated(View currentView, Bundle savedInstanceState) {
        super.onViewCreated(currentView, savedInstanceState);
        TextView bt_contractAttestation = (TextView) rootView.findViewById(R.id.bt_contractAttestation);
        LinearLayout bottomButtons = (LinearLayout) rootView.findViewById(R.id.ll_bloc_buttons_contract_mpb_detail);

        // The resiliation button follows the remote config boolean. Its divider shows only when
        // the attestation button is also visible, separating the two buttons.
        if (remoteConfig.getBoolean("is_resiliation_support_enabled")) {
            resiliationButton.setVisibility(View.VISIBLE);

            if (bt_contractAttestation.getVisibility() == View.VISIBLE) {
                resiliationDivider.setVisibility(View.VISIBLE);
            } else {
                resiliationDivider.setVisibility(View.GONE);
            }
        } else {
            resiliationButton.setVisibility(View.GONE);
            resiliationDivider.setVisibility(View.GONE);
        }

        // The whole button bar is hidden when neither the resiliation button nor the attestation
        // button is visible.
        if (resiliationButton.getVisibility() != View.VISIBLE && bt_contractAttestation.getVisibility() != View.VISIBLE) {
            bottomButtons.setVisibility(View.GONE);
        }
    }

    /**
     * synthese must be non-null here, because it is dereferenced without a check. The title is
     * replaced only by a non-blank contract name.
     */
    @Override
    public void onDataReady() {
        //Bind synthese To View
        titleView = (TextView) rootView.findViewById(R.id.tv_mpbTitle);
        if (UiUtils.isNotBlank(synthese.getNomContrat())) {
            titleView.setText(synthese.getNomContrat());
        }
        bindBusinessDetails();

        if (immediateCallBack != null) {
            // Legal mentions are made visible when immediateCallBack is absent or its etat is not
            // "0". For "0", their visibility is left as it already was.
            if (!(immediateCallBack.getEtat().equals("0"))) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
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
        // getArguments must be non-null here. A missing key only logs a warning and leaves
        // synthese null.
        super.onCreate(savedInstanceState);

        //Get contract from list fragment
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Create view for the first time
        if (rootView == null) {
            // Fetched only on first creation, together with the rest of this block, and kept for
            // onViewCreated.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            //Bind header
            updateTitle();

            //Bind layout
            rootView = inflater.inflate(R.layout.contract_fragment_mpb_detail, container, false);
            resiliationButton = (TextView) rootView.findViewById(R.id.bt_resiliation_contrat);
            resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);
            //Resiliation button
            resiliationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked before the contact form request starts; the form opens
                    // only if that request succeeds.
                    ArrayList<String> hierarchy = new ArrayList<>();
                    hierarchy.add("espace_client");
                    hierarchy.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationMPB", "2", hierarchy);
                    requestContactForm();
                }
            });

            //bind Container Scroll
            bindContainerScroll();

            //Bind More Informations
            bindMoreInformations();

            //Bind Avantages
            bindAvantages();

            //Bind buttons
            bindAttestationView();
            bindCertificateButton();

            // bind cotisations
            bindCotisationViews();

            // The flag is set synchronously before requestCallBack is sent, because this screen
            // issues no contract request of its own whose callback could set it.
            remboursementsFlagM = true;
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        // Adds nothing beyond the superclass behaviour.
        super.onDetach();
    }
}
