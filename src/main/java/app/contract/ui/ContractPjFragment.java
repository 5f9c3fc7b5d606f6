/*
 * Shows a PJ contract: a formula line, an effective or end-of-effect date, and a list of
 * guarantees chosen by product code and formula, each with an optional tooltip. It also shows a
 * resiliation button when a Firebase Remote Config flag allows it. onCreate takes the
 * SyntheseContrat from the arguments. onCreateView builds the view once, sets the button's
 * visibility and calls requestCallBack. onDataReady fills the details, sets the legal mentions and
 * dismisses loading. A resiliation click logs a tracking event and fetches the contact-form data.
 * The success callback then picks the theme with code "038" and replaces the current screen with
 * SendMailSubjectMoreFragment, prefilled in RESILIATION mode.
 */
package app.contract.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;
import api.ApiCallback;
import api.CallbackWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <h2>ContractPjFragment</h2><br>
 * <p>Fragment that show details of a contract PJ</p>
 * */

public class ContractPjFragment extends ContractDetailBase {

    /**
     * Resiliation entry point. It is shown or hidden in onCreateView from the remote config flag,
     * and it always gets the same click listener.
     */
    private LinearLayout resiliationButton;
    /**
     * Firebase Remote Config instance, taken in onCreateView and read only for the resiliation
     * flag.
     */
    private FirebaseRemoteConfig remoteConfig;

    /******************************* Private methods *******************************/

    /**
     * <h3>showContractDetails</h3><br>
     * <p>Show details of the guarantees</p>
     * */
    private void showContractDetails() {


        // Both codes default to empty strings, so the equals checks below are safe when the
        // contract has no product type or formula.
        String codeProduit = "";
        String codeFormule = "";
        String dateFormat = getString(R.string.format_date);
        // The date pattern comes from the format_date string resource and is parsed with the
        // French locale. The same formatter reads getDateEffet below.
        DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.FRANCE);


        if(UiUtils.isNotBlank(synthese.getTypeProduit()))
            codeProduit = synthese.getTypeProduit();

        // The formula is read only when the contract identifier exists and its formula is not
        // blank. Otherwise codeFormule stays empty.
        if(synthese.getIdentifiantContrat() != null)
            if(UiUtils.isNotBlank(synthese.getIdentifiantContrat().getFormuleContrat())) {
                codeFormule = synthese.getIdentifiantContrat().getFormuleContrat();
            }

        // Only DJA adds a subtitle under the formula line. For example, DJA with formula "F" gives
        // the prive_pro text, while DJA with "H" keeps an empty subtitle.
        if (codeProduit.equals("DJA")) {
            String subTitle = "";
            if (codeFormule.equals("E"))
                subTitle = getString(R.string.contract_pj_DJA_prive_maaf);
            else if (codeFormule.equals("F"))
                subTitle = getString(R.string.contract_pj_DJA_prive_pro_maaf);
            else if (codeFormule.equals("G"))
                subTitle = getString(R.string.contract_pj_DJA_prive);
            // The formula line is always added, even when codeFormule is empty; the formula is
            // then left out of the contract_pj_form text.
            addBonusItem(moreInformationsBody, getString(R.string.contract_pj_form, codeFormule), subTitle, "");
        } else addBonusItem(moreInformationsBody, getString(R.string.contract_pj_form, codeFormule), "", "");

        // With a parseable start date, the first branch shows it only when today is strictly
        // before it. Otherwise the end date is shown if present. If parsing fails, the exception
        // is printed and neither date is shown.
        if(UiUtils.isNotBlank(synthese.getDateEffet())) {
            try {
                Date dateSysteme = new Date();
                Calendar systemDate = Calendar.getInstance();
                systemDate.setTime(dateSysteme);

                Calendar dateEffet = Calendar.getInstance();
                dateEffet.setTime(formatter.parse(synthese.getDateEffet()));
                //Si la date d'effet est postérieure à la date du jour, on affiche "Date d'effet"
                //Sinon et si une date de fin est présente on affiche "Date de fin d'effet"
                if( systemDate.compareTo(dateEffet) == -1 ) {
                    addBonusItem(moreInformationsBody, getString(R.string.contract_pj_date_prise_effet), synthese.getDateEffet(), "");
                } else if(UiUtils.isNotBlank(synthese.getDateFinEffet()))
                    addBonusItem(moreInformationsBody,getString(R.string.contract_pj_date_fin_effet), synthese.getDateFinEffet(), "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if(UiUtils.isNotBlank(synthese.getDateFinEffet()))
            addBonusItem(moreInformationsBody, getString(R.string.contract_pj_date_fin_effet), synthese.getDateFinEffet(), "");

        // This is the same identifier and formula check as above, so no guarantee is added when
        // the formula is blank.
        if(synthese.getIdentifiantContrat() != null)
            if(UiUtils.isNotBlank(synthese.getIdentifiantContrat().getFormuleContrat())) {
                // The guarantee rows depend on both codes. For example, PJF with "B" adds one row,
                // DJF with "M" adds eight, and DJA with "E" adds two. Any other pair adds nothing.
                if(codeProduit.equals("PJF")) {

                    if(codeFormule.equals("A")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_PJF_libelle_garantie, codeFormule), getString(R.string.contract_pj_PJF_form_A_info));
                    } else if(codeFormule.equals("B")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_PJF_libelle_garantie, codeFormule), getString(R.string.contract_pj_PJF_form_B_info));
                    } else if(codeFormule.equals("C")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_PJF_libelle_garantie, codeFormule), getString(R.string.contract_pj_PJF_form_C_info));
                    } else if(codeFormule.equals("D")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_PJF_libelle_garantie, codeFormule), getString(R.string.contract_pj_PJF_form_D_info));
                    }

                } else if(codeProduit.equals("PJG")) {

                    if (codeFormule.equals("P")) {
                        // The PJG title is formatted with the formula code, like the PJF title.
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_PJG_form_P_libelle_garantie, codeFormule), getString(R.string.contract_pj_PJG_form_P_info));
                    }

                } else if(codeProduit.equals("DJF")) {

                    if(codeFormule.equals("M")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_M_1_title), getString(R.string.contract_pj_DJF_form_M_1_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_M_2_title), getString(R.string.contract_pj_DJF_form_M_2_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_M_3_title), getString(R.string.contract_pj_DJF_form_M_3_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_M_4_title), getString(R.string.contract_pj_DJF_form_M_4_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_M_5_title), getString(R.string.contract_pj_DJF_form_M_5_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_M_6_title), getString(R.string.contract_pj_DJF_form_M_6_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_M_7_title), getString(R.string.contract_pj_DJF_form_M_7_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_M_8_title), getString(R.string.contract_pj_DJF_form_M_8_info));
                    } else if(codeFormule.equals("N")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_N_1_title), getString(R.string.contract_pj_DJF_form_N_1_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_N_2_title), getString(R.string.contract_pj_DJF_form_N_2_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_N_3_title), getString(R.string.contract_pj_DJF_form_N_3_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJF_form_N_4_title), getString(R.string.contract_pj_DJF_form_N_4_info));
                    }

                } else if (codeProduit.equals("DJA")) {

                    if(codeFormule.equals("E")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJA_form_E_1_title), getString(R.string.contract_pj_DJA_form_E_1_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJA_form_E_2_title), getString(R.string.contract_pj_DJA_form_E_2_info));
                    } else if(codeFormule.equals("F")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJA_form_F_1_title), getString(R.string.contract_pj_DJA_form_F_1_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJA_form_F_2_title), getString(R.string.contract_pj_DJA_form_F_2_info));
                    } else if(codeFormule.equals("G")) {
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJA_form_G_1_title), getString(R.string.contract_pj_DJA_form_G_1_info));
                        addGuaranteeItem(avantagesList, getString(R.string.contract_pj_DJA_form_G_2_title), getString(R.string.contract_pj_DJA_form_G_2_info));
                    }

                }
            }

        // The container becomes visible only after the formula, date and guarantee rows have been
        // added.
        containerScroll.setVisibility(View.VISIBLE);
    }

    /**
     * <h3>addGuaranteeItem</h3><br>
     * <p>Add a guarantee to the guarantees list : title and tooltip </p>
     * */
    private void addGuaranteeItem(LinearLayout parent, String text, final String info) {

        // The item layout is inflated with the main activity's inflater and no parent, then
        // attached to the given parent at the end.
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View guarantee = inflater.inflate(R.layout.contract_pj_garantie_item, null);

        TextView title = (TextView) guarantee.findViewById(R.id.tv_bonusInformation);
        ImageView tooltipBonusInformation = (ImageView) guarantee.findViewById(R.id.tooltip_bonusInformation);

        title.setText(text);

        // An empty info string hides the tooltip icon, so no bottom sheet can be opened for that
        // row.
        if("".equals(info)) {
            tooltipBonusInformation.setVisibility(View.GONE);
        } else {

            tooltipBonusInformation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bottom sheet opens with a null title and the info text as its message.
                    String tooltipTitle = null;
                    String tooltipMessage = info;

                    UiUtils.showInfoBottomSheet(tooltipTitle, tooltipMessage, getMainActivity(), null);
                    if (synthese != null) {
                        ArrayList<String> listXiti = new ArrayList<>(); // {espace_client>contrats}
                        listXiti.add("espace_client");
                        listXiti.add("contrats");

                        // The help page hit name ends with the contract type, for example
                        // "contrats::aide::aide_" followed by getTypeContrat().
                        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::aide::aide_" + synthese.getTypeContrat(), "2", listXiti);
                    }
                }
            });
        }

        parent.addView(guarantee);
    }

    /**
     * <h3>fetchContactForm</h3><br>
     * <p>Get contact more form information</p>
     * */
    private void fetchContactForm() {

        // When the network is unavailable, only the unavailable message is shown. No loading
        // indicator starts and no request is sent.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {

            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));

            // The form info is requested with this subject code and the client number. The answer
            // is used only to build the resiliation form.
            String LIB_OBJET = "NOUS_CONTACTER";
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(LIB_OBJET, MaafApp.getClientNumber(), false,
                    new CallbackWrapper<InfosFormulaireContact>(
                            new ApiCallback<InfosFormulaireContact>() {
                                @Override
                                public void onSuccess(InfosFormulaireContact contact, Response response) {
                                    // On a non-null answer, loading is not dismissed here;
                                    // openResiliationForm dismisses it only when the "038" theme
                                    // is missing.
                                    if (contact != null)
                                        openResiliationForm("RESILIATION", contact);
                                    else {
                                        getMainActivity().dismissLoading();
                                    }
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    getMainActivity().dismissLoading();
                                    // On failure, the popup names the service that failed, after
                                    // loading is dismissed.
                                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactAuth");
                                }
                            }
                    ));
        }
    }

    /**
     * <h3>startResiliation</h3><br>
     * <p>Call more send mail fragment</p>
     * */
    private void startResiliation() {

        // The click is tracked before the network check, so it is logged even when the device is
        // offline.
        ArrayList<String> listXiti = new ArrayList<>(); // {espace_client>contrats}
        listXiti.add("espace_client");
        listXiti.add("contrats");

        // Tracker
        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationPJ",
                "2", listXiti);

        fetchContactForm();
    }

    /**
     * <h3>openResiliationForm</h3><br>
     * <p>Open more send mail fragment with auto filled form information</p>
     * */
    private void openResiliationForm(String mode, InfosFormulaireContact infosFormulaireContact) {

        Bundle args = new Bundle();
        // These keys are what SendMailSubjectMoreFragment receives: the sender view, the mode and
        // the contact form info.
        args.putString("senderView", "AUTRES");
        args.putString("mode", mode);
        args.putSerializable("infosForm", infosFormulaireContact);

        if (null != synthese && synthese.getIdentifiantContrat() != null) {
            // The branch and order number are joined with a space. For example, branch "<B>" and
            // number "<N>" give "<B> <N>"; a null branch with a number gives " <N>"; and with
            // neither the value is an empty string.
            String branche = "";
            if (synthese.getIdentifiantContrat().getBrancheContrat() != null)
                branche = this.synthese.getIdentifiantContrat().getBrancheContrat();
            if (synthese.getIdentifiantContrat().getNumeroOrdre() != null)
                branche += " " + this.synthese.getIdentifiantContrat().getNumeroOrdre();
            args.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", branche);
        }

        // Select the theme with code 038
        int userTheme = 0;
        // This is a linear search. After the loop, userTheme is the index of the first theme whose
        // code is "038", or the list size if there is none.
        for (userTheme = 0; userTheme < infosFormulaireContact.getListeThemes().size(); userTheme += 1) {
            if ("038".equals(infosFormulaireContact.getListeThemes().get(userTheme).getCode()))
                break;
        }
        // For example, with three themes and none coded "038", userTheme ends at 3, equal to the
        // size. Loading is dismissed and no screen opens.
        if (userTheme == infosFormulaireContact.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        args.putSerializable("theme", infosFormulaireContact.getListeThemes().get(userTheme));
        args.putSerializable("infosForm", infosFormulaireContact);

        // The next screen starts with its progress at 0.
        args.putInt("progressBar", 0);

        Fragment fragment = SendMailSubjectMoreFragment.newInstance();

        fragment.setArguments(args);
        FragmentActivity fragmentActivity = getActivity();

        // The current content of R.id.container is replaced and the transaction goes on the back
        // stack, so Back returns to this contract screen.
        fragmentActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                .commit();
    }

    /******************************* Public static methods *******************************/

    public static String getFragmentTag() { return "ContractPJFragment"; }
    /**
     * No arguments are set here. The caller must add the contract under the list key before
     * onCreate reads getArguments().
     */
    public static ContractPjFragment newInstance() { return new ContractPjFragment(); }

    /******************************* Override Fragment methods *******************************/

    @Override
    public void onResume() {
        super.onResume();

        if (synthese != null) {
            ArrayList<String> listXiti = new ArrayList<>(); // {espace_client>contrats}
            listXiti.add("espace_client");
            listXiti.add("contrats");

            // Tracker
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_pj_" + synthese.getTypeProduit(), "2", listXiti);
        }

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // The contractTitle field inherited from the base class is used as the toolbar title, with
        // a back icon.
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The contract comes only from the arguments. When the key is missing, synthese is not set
        // here and only a warning is logged.
        if(getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(),"DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only once, when no rootView is cached yet. Later calls return
        // the cached rootView and send no new request.
        if(rootView == null) {

            remoteConfig = FirebaseRemoteConfig.getInstance();

            updateTitle();

            rootView = inflater.inflate(R.layout.contract_fragment_pj_detail, container, false);

            resiliationButton = (LinearLayout) rootView.findViewById(R.id.bt_resiliation_contrat);

            // When the is_resiliation_support_enabled flag is false, the button is hidden. Its
            // listener is still attached below.
            if(remoteConfig.getBoolean("is_resiliation_support_enabled"))
                resiliationButton.setVisibility(View.VISIBLE);
            else
                resiliationButton.setVisibility(View.GONE);

            resiliationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startResiliation();
                }
            });

            // The base-class binders run after inflation, so rootView already exists when they are
            // called.
            bindContainerScroll();
            bindMoreInformations();
            bindAvantages();
            bindCertificateButton();

            remboursementsFlagU = true;

            // The request is keyed by the client number and the postal code of the member's
            // address. It is sent only on the first onCreateView, since later calls reuse
            // rootView.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }

        return rootView;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDataReady() {

        // The details are added to the lists before the legal mentions are set and loading is
        // dismissed.
        showContractDetails();

        // Hide legal mentions only when the callback return code is 0
        if (initCallback != null) {
            // For example, a return code of "1" or a null initCallback keeps the legal mentions
            // visible; only "0" hides them.
            if (!initCallback.getCodeRetour().equals("0"))
                mentionsLegalesView.setVisibility(View.VISIBLE);
            else
                mentionsLegalesView.setVisibility(View.GONE);
        } else
            mentionsLegalesView.setVisibility(View.VISIBLE);

        getMainActivity().dismissLoading();
    }

}
