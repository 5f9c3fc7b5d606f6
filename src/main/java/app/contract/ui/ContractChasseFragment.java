/*
 * A contract detail screen that reads a SyntheseContrat from the fragment arguments, inflates its
 * layout once, and starts requestCallBack with the client number and postal code. When onDataReady
 * runs, it fills a title from the insured person's first and last names, a formula row with the
 * guarantee dates, and guarantee rows with their franchise amounts. It then sets the legal
 * mentions visibility and hides the loading view. A remote-config boolean decides whether a
 * resiliation button is shown. Clicking it fetches contact-form data, picks the theme coded "038"
 * and opens the mail fragment with the contract's branch and order number. The synthese, rootView
 * and bound layouts are shared with ContractDetailBase, so onCreate must read the arguments before
 * onCreateView and onDataReady use them.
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
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractChasseFragment extends ContractDetailBase {

    /**
     * Obtained in onCreateView on the first build only. It is read in onViewCreated, which the
     * fragment lifecycle runs after onCreateView.
     */
    private FirebaseRemoteConfig remoteConfig;

    private TextView chasseTitleView;

    /**
     * The button and its divider are bound once in onCreateView. onViewCreated then sets their
     * visibility from the remote flag and the attestation button.
     */
    private TextView resiliationButton;
    private View resiliationDivider;

    public static String getFragmentTag() {
        return "ContractChasseFragment";
    }

    /**
     * Builds the title and all guarantee rows from the synthese. It runs from onDataReady, so
     * every view bound in onCreateView must already exist. Rows are appended, so each call adds
     * another set.
     */
    private void fillContractDetails() {

        // The lookup needs rootView to be inflated already. It is repeated on every fill rather
        // than done once in onCreateView.
        chasseTitleView = (TextView) rootView.findViewById(R.id.tv_chasseTitle);

        StringBuilder stringBuilder = new StringBuilder();

        // The name is built from optional parts. If the first name is blank and the last name is
        // "dupont", the title is "DUPONT" with no leading space, because the separator is added
        // only when the builder already holds text.
        if (UiUtils.isNotBlank(synthese.getPrenomAssure())) {
            stringBuilder.append(UiUtils.titleCaseNoHyphen(synthese.getPrenomAssure()));
        }
        if (UiUtils.isNotBlank(synthese.getNomAssure())) {
            if (!stringBuilder.toString().isEmpty())
                stringBuilder.append(" ");
            stringBuilder.append(synthese.getNomAssure().toUpperCase());
        }

        chasseTitleView.setText(stringBuilder.toString());

        // Both dates use the format pattern from the string resource with the French locale.
        // getDateDebutEffetGar and getDateFinEffetGar must be non-null for setTime and the later
        // format calls.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
        Calendar start = Calendar.getInstance();
        start.setTime(synthese.getDateDebutEffetGar());
        Calendar end = Calendar.getInstance();
        end.setTime(synthese.getDateFinEffetGar());

        // getFormuleSouscrite must be non-null here, since equals is called on it. The two
        // branches pass the same dated body and differ only in the row title.
        if (synthese.getFormuleSouscrite().equals("A")) {
            addBonusItem(moreInformationsBody, getString(R.string.contract_chasse_form_A), getString(
                    R.string.contract_chasse_info_assure, sdf.format(start.getTime()), sdf.format(end.getTime())), "");
        } else {
            addBonusItem(moreInformationsBody, getString(R.string.contract_chasse_form_B), getString(
                    R.string.contract_chasse_info_assure, sdf.format(start.getTime()), sdf.format(end.getTime())), "");
        }


        String bodyChasse1 = getString(R.string.contract_chasse_franchise_corporel);
        // The material franchise amount goes through formatDecimal before it is inserted into the
        // resource text. The responsibility row joins the bodily and material texts with a
        // newline.
        String bodyChasse2 = getString(R.string.contract_chasse_franchise_materiel, UiUtils.formatDecimal(synthese.getMontantFranchDmgMat()));
        addBonusItem(avantagesList, getString(R.string.contract_chasse_responsabilite), bodyChasse1 + '\n' + bodyChasse2,
                getString(R.string.contract_chasse_franchise_info));

        String bodyChasse3 = getString(R.string.contract_chasse_defense_sans_franchise);
        addBonusItem(avantagesList, getString(R.string.contract_chasse_defense), bodyChasse3,
                getString(R.string.contract_chasse_defense_sans_franchise_info));

        // Unlike the material franchise, the recourse body gets its " €" suffix appended after the
        // formatted resource string.
        String bodyChasse4 = getString(R.string.contract_chasse_recours_franchise, UiUtils.formatDecimal(synthese.getMontantFranchRecours())) + " €";
        addBonusItem(avantagesList, getString(R.string.contract_chasse_recours), bodyChasse4,
                getString(R.string.contract_chasse_recours_franchise_info));

        // The dog damage row exists only for formula "A". Its body is the subscribed or
        // not-subscribed label, then " - ", then the dog franchise text with " €".
        if (synthese.getFormuleSouscrite().equals("A")) {
            StringBuilder bodyChasse5 = new StringBuilder();

            if (synthese.isGarantieDommagesChiens()) {
                bodyChasse5.append(getString(R.string.contract_chasse_souscrit));
            } else {
                bodyChasse5.append(getString(R.string.contract_chasse_non_souscrit));
            }

            bodyChasse5.append(" - ").append(getString(R.string.contract_chasse_dommages_chiens_franchise,
                    UiUtils.formatDecimal(synthese.getMontantFranchDmgChiens()) + " €"));
            addBonusItem(avantagesList, getString(R.string.contract_chasse_dommages_chiens), bodyChasse5.toString(),
                    getString(R.string.contract_chasse_dommages_chiens_franchise_info));
        }

        // The contributions block is revealed only when both getModePaiement2 and
        // getFractionnement2 are non-null. The annual amount is passed as Double.toString, so
        // 123.5 becomes "123.5".
        if (getModePaiement2() != null && getFractionnement2() != null) {
            cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisations(Double.toString(synthese.getMontantCotisAnnuelle()),
                    getModePaiement2(), getFractionnement2());
        }

        // The scroll container is shown only after every row has been added.
        containerScroll.setVisibility(View.VISIBLE);
    }

    /**
     * If the network is unavailable, the network message is shown and no request is made.
     * Otherwise the contact-form data is requested with "NOUS_CONTACTER", the client number and
     * false. The loading view is dismissed on failure, on a null body, or when no matching theme
     * is found.
     */
    private void requestResiliationForm() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false,
                    new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {

                        @Override
                        public void onFailure(RetrofitError error) {
                            getMainActivity().dismissLoading();
                            // The technical details carry the HTTP status, or "none" when the
                            // error has no response, followed by the error message.
                            getMainActivity()
                                    .showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                                            getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " +
                                                    (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "none")
                                                    + " - ErrorDescription: " + error.getMessage());
                        }

                        @Override
                        public void onSuccess(InfosFormulaireContact infosFormulaireContact, Response response) {
                            if (infosFormulaireContact != null) {
                                // A non-null body goes on to build the mail screen in
                                // "RESILIATION" mode.
                                sendResiliationForm("RESILIATION",infosFormulaireContact);
                            } else {
                                getMainActivity().dismissLoading();
                            }
                        }
                    }));
        }
    }

    public static ContractChasseFragment newInstance() {
        ContractChasseFragment fragment = new ContractChasseFragment();
        return fragment;
    }

    /**
     * Packs the arguments for SendMailSubjectMoreFragment and replaces the main container with it.
     * Navigation happens only when a theme with code "038" exists.
     */
    private void sendResiliationForm(final String mode, InfosFormulaireContact infosFormulaireContact) {
        Bundle extras = new Bundle();
        extras.putString("senderView", "AUTRES");
        extras.putString("mode", mode);
        extras.putSerializable("infosForm", infosFormulaireContact);

        //Transfer branche number
        if (synthese != null && synthese.getIdentifiantContrat() != null) {
            // The branch and order number parts are each optional. For branch "X" and order "Y"
            // the value is "X Y". With only the order it is " Y", with a leading space. With
            // neither it is "", and that value is still stored under the key.
            String resultBrancheNumero = "";
            if (synthese.getIdentifiantContrat().getBrancheContrat() != null) {
                resultBrancheNumero = synthese.getIdentifiantContrat().getBrancheContrat();
            }
            if (synthese.getIdentifiantContrat().getNumeroOrdre() != null) {
                resultBrancheNumero = resultBrancheNumero + " " + synthese.getIdentifiantContrat().getNumeroOrdre();
            }
            extras.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO",resultBrancheNumero);
        }

        // Linear search for the first theme whose code is "038". Putting the literal first makes a
        // null code simply not match.
        int i = 0;
        while (i < infosFormulaireContact.getListeThemes().size()) {
            if ("038".equals((infosFormulaireContact.getListeThemes().get(i).getCode()))) {
                break;
            }
            i++;
        }
        // When no theme matches, i equals the list size. The loading view is dismissed and the
        // user stays on this screen.
        if (i >= infosFormulaireContact.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        extras.putSerializable("theme", infosFormulaireContact.getListeThemes().get(i));
        // This writes the same form object under "infosForm" again, replacing the earlier entry
        // with an identical value.
        extras.putSerializable("infosForm", infosFormulaireContact);
        extras.putInt("progressBar", 0);
        Fragment fragment = SendMailSubjectMoreFragment.newInstance();
        fragment.setArguments(extras);
        // The transaction is added to the back stack, so Back returns to this contract screen.
        getMainActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(SendMailSubjectMoreFragment.getFragmentTag()).commit();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The page hit is sent only when a synthese was read from the arguments.
        if (synthese != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add("espace_client");
            list.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_chasse", "2", list);
        }

        // The toolbar and its back navigation with contractTitle are set again on every resume.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView attestationButton = (TextView) rootView.findViewById(R.id.bt_contractAttestation);
        LinearLayout blocButtonsChasseDetail = (LinearLayout) rootView.findViewById(R.id.ll_bloc_buttons_contract_chasse_detail);
        // With the flag on, the divider is shown only when the attestation button is also visible.
        // With the flag off, the button and divider are both gone. If neither button ends up
        // visible, the whole button block is hidden.
        if (remoteConfig.getBoolean("is_resiliation_support_enabled")) {
            resiliationButton.setVisibility(View.VISIBLE);
            if (attestationButton.getVisibility() == View.VISIBLE) {
                resiliationDivider.setVisibility(View.VISIBLE);
            } else {
                resiliationDivider.setVisibility(View.GONE);
            }
        } else {
            resiliationButton.setVisibility(View.GONE);
            resiliationDivider.setVisibility(View.GONE);
        }
        if (resiliationButton.getVisibility() != View.VISIBLE && attestationButton.getVisibility() != View.VISIBLE) {
            blocButtonsChasseDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReady() {
        fillContractDetails();

        // The legal mentions stay visible unless initCallback exists and its return code is
        // exactly "0". A missing initCallback also shows them.
        if (initCallback != null) {
            if (!initCallback.getCodeRetour().equals("0")) {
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
        // Without the synthese key, synthese stays null and only a warning is logged.
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation. The inflate, bindings, click listener and
        // request therefore run only on the first call, and later calls return the same view.
        if (rootView == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            updateTitle();

            rootView = inflater.inflate(R.layout.contract_fragment_chasse_detail, container, false);

            resiliationButton = (TextView) rootView.findViewById(R.id.bt_resiliation_contrat);
            resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);
            resiliationButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("espace_client");
                    list.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationChasse", "2", list);
                    requestResiliationForm();
                }
            });

            bindContainerScroll();
            bindMoreInformations();
            bindCotisationViews();
            bindAvantages();
            bindAttestationView();
            bindCertificateButton();
            // Set to true here because this screen issues no separate refunds request.
            remboursementsLoaded = true;
            // getSocietaire and its address must be non-null to read the postal code.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class. rootView is not cleared, so the next onCreateView
        // reuses the built view.
        super.onDestroyView();
    }
}
