/*
 * Shows the details of one boat contract (NP2) and lets the user start a cancellation request by
 * mail. onCreate reads the contract summary from the arguments, and onCreateView inflates and
 * binds the layout once, then fires the contract request and requestCallBack. When a success
 * callback finds isDataReady true, onDataReady fills the inherited containers from the stored
 * EssentielContratNP2. onViewCreated shows or hides the cancellation button from a remote config
 * flag. A click on that button fetches the contact form data, picks the theme coded "038" and
 * opens the mail fragment on the back stack.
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

import api.ApiCallback;
import api.CallbackWrapper;

import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratNP2.out.EssentielContratNP2;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractBateauNp2Fragment extends ContractDetailBase {

  /**
   * Maps the formula code sent by the service to its label resource; a code missing from this map
   * gets no formula row in bindContractDetails, though it is still compared by name further down.
   */
  private HashMap<String, Integer> formuleLabels = new HashMap<String, Integer>() {{
    put("TOUS RISQUES", R.string.contract_np2_form_tous_risques);
    put("ECONOMIQUE +", R.string.contract_np2_form_eco_plus);
    put("ECONOMIQUE", R.string.contract_np2_form_eco);
    put("PLANCHE A VOILE", R.string.contract_np2_form_planche_a_voile);
    put("BATEAU A RAMES", R.string.contract_np2_form_bat_rames);
  }};

  /**
   * Written only by a non-null success body in loadEssentielContrat and read by onDataReady, so a
   * later null body leaves the earlier contract in place.
   */
  private EssentielContratNP2 essentielContrat;

  private TextView headerLine1;
  private TextView headerLine2;

  private TextView resiliationButton;
  private View resilDivider;
  private FirebaseRemoteConfig remoteConfig;

  /**
   * Used as the log tag in the request callbacks.
   */
  public static String getFragmentTag() {
    return "ContractBateauNP2Fragment";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // synthese stays unchanged when the key is absent, yet loadEssentielContrat reads its contract
    // identifier, so callers must pass the summary under this key.
    if (getArguments().containsKey(ContractListFragment.getContractKey())) {
      synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Building runs only when no view is kept. A fragment coming back
    // from the back stack gets its kept rootView again, without a new inflate, new bindings or new
    // requests.
    if (rootView == null) {

      // Stored in a field because onViewCreated, which runs after this method, reads the
      // resiliation flag from it.
      remoteConfig = FirebaseRemoteConfig.getInstance();

      updateTitle();

      rootView = inflater.inflate(R.layout.contract_fragment_bateau_np2_detail, container, false);

      resiliationButton = (TextView) rootView.findViewById(R.id.bt_resiliation_contrat);
      resilDivider = rootView.findViewById(R.id.bt_resil_top_divider);

      // The click logs a navigation hit with the two section names, then requests the contact form
      // data.
      resiliationButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ArrayList<String> list = new ArrayList<String>();
          list.add("espace_client");
          list.add("contrats");
          MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationNavigation", "2", list);
          loadContactForm();
        }
      });

      bindContainerScroll();

      bindMoreInformations();

      bindAvantages();

      bindCotisationViews();

      bindAttestationView();

      bindCertificateButton();

      // Both requests start only on the first build, so a view restored from the back stack shows
      // its earlier content without reloading.
      loadEssentielContrat();

      requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The attestation button's visibility as set by now decides the divider, which separates two
    // buttons and so is shown only when both are visible.
    TextView attest = (TextView) rootView.findViewById(R.id.bt_contractAttestation);

    LinearLayout buttons = (LinearLayout) rootView.findViewById(R.id.ll_bloc_buttons_contract_np2_detail);

    //show or hide resiliation_button
    if (remoteConfig.getBoolean("is_resiliation_support_enabled")) {
      resiliationButton.setVisibility(View.VISIBLE);
      if (attest.getVisibility() == View.VISIBLE) {
        resilDivider.setVisibility(View.VISIBLE);
      } else {
        resilDivider.setVisibility(View.GONE);
      }
    } else {
      resiliationButton.setVisibility(View.GONE);
      resilDivider.setVisibility(View.GONE);

    }
    // For example, flag off and attestation gone leaves no visible button, so the whole button bar
    // is hidden rather than left as an empty strip.
    if (resiliationButton.getVisibility() != View.VISIBLE && attest.getVisibility() != View.VISIBLE) {
      buttons.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDataReady() {
    // Reached from the contract success callback only after a contract was stored, so the binding
    // below gets a non-null value on that path.
    bindContractDetails(essentielContrat);

    // Legal mentions are shown unless initCallback exists and reports the return code "0"; a
    // missing initCallback also shows them.
    if (initCallback != null) {
      if (!initCallback.getCodeRetour().equals("0")) {
        mentionsLegalesView.setVisibility(View.VISIBLE);
      } else {
        mentionsLegalesView.setVisibility(View.GONE);
      }
    } else {
      mentionsLegalesView.setVisibility(View.VISIBLE);
    }


    // Closes the loading indicator opened in loadEssentielContrat.
    getMainActivity().dismissLoading();
  }

  @Override
  public void onEmpty() {
  }

  /**
   * Appends rows to the inherited containers instead of replacing them, and looks up the two
   * header views on each call.
   */
  private void bindContractDetails(EssentielContratNP2 essentielContrat) {
    headerLine1 = (TextView) rootView.findViewById(R.id.tvBateauHeader1);
    headerLine2 = (TextView) rootView.findViewById(R.id.tvBateauHeader2);

    // A blank name or brand leaves the header text as the layout defines it.
    if (UiUtils.isNotBlank(essentielContrat.getNomBateau())) {
      headerLine1.setText(essentielContrat.getNomBateau());
    }

    if (UiUtils.isNotBlank(essentielContrat.getMarqueBateau())) {
      headerLine2.setText(essentielContrat.getMarqueBateau());
    }

    // For example "ECONOMIQUE" finds contract_np2_form_eco and gives one formula row, while an
    // unknown code gives none.
    if (formuleLabels.get(essentielContrat.getFormuleSouscrite()) != null) {
      addBonusItem(moreInformationsBody, getString(R.string.contract_np2_form, getString(formuleLabels.get(essentielContrat.getFormuleSouscrite()))), "", "");
    }

    // A power or length of zero is treated as unknown and yields no row.
    if (essentielContrat.getPuissanceBateau() != 0) {
      addBonusItem(moreInformationsBody, getString(R.string.contract_np2_puissance, UiUtils.formatDecimal(essentielContrat.getPuissanceBateau())), "", "");
    }

    if (essentielContrat.getLongueurBateau() != 0) {
      addBonusItem(moreInformationsBody, getString(R.string.contract_np2_longueur, UiUtils.formatDecimal(essentielContrat.getLongueurBateau())), "", "");
    }

    // The declared value row is always added, formatted with a trailing euro sign.
    addPriceItem(moreInformationsBody, getString(R.string.contract_np2_val_declare), UiUtils.formatDecimal(essentielContrat.getValeurDeclaree()) + " " + "\u20AC", "");

    addBonusItem(moreInformationsBody, getString(R.string.contract_np2_qualite_assure, essentielContrat.getQualiteAssure().toLowerCase()), "", "");

    if (essentielContrat.isPresenceFranchiseDommage()) {
      StringBuilder franchiseDommage = new StringBuilder();
      franchiseDommage.append(getString(R.string.contract_np2_franchise_dommage_info));
      if (essentielContrat.getFormuleSouscrite().equals("TOUS RISQUES") || essentielContrat.getFormuleSouscrite().equals("BATEAU A RAMES")) {
        franchiseDommage.append("\n").append(getString(R.string.contract_np2_franchise_dommage_info_2)).append("\n").append(getString(R.string.contract_np2_franchise_dommage_info_3)).append("\n").append(getString(R.string.contract_np2_franchise_dommage_info_4));
      }
      if (essentielContrat.getFormuleSouscrite().equals("ECONOMIQUE +")) {
        franchiseDommage.append("\n").append(getString(R.string.contract_np2_franchise_dommage_info_2)).append("\n").append(getString(R.string.contract_np2_franchise_dommage_info_3));
      }
      if (essentielContrat.getFormuleSouscrite().equals("ECONOMIQUE")) {
        franchiseDommage.append("\n").append(getString(R.string.contract_np2_franchise_dommage_info_2));
      }
      if (essentielContrat.getFormuleSouscrite().equals("PLANCHE A VOILE")) {
        franchiseDommage.append("\n").append(getString(R.string.contract_np2_franchise_dommage_info_3)).append("\n").append(getString(R.string.contract_np2_franchise_dommage_info_4));
      }
      addPriceItem(moreInformationsBody, getString(R.string.contract_np2_franchise_dommage), UiUtils.formatDecimal(essentielContrat.getMontantFranchiseDommage()) + " " + "\u20AC", franchiseDommage.toString());
    }

    if (essentielContrat.isPresenceFranchiseAnnexe()) {
      addPriceItem(moreInformationsBody, getString(R.string.contract_np2_franchise_annexe), UiUtils.formatDecimal(essentielContrat.getMontantFranchiseAnnexe()) + " " + "\u20AC", getString(R.string.contract_np2_franchise_annexe_info));
    }

    // The transported objects row exists only for these two formulas; it reads subscribed with its
    // deductible amount, or not subscribed.
    if (essentielContrat.getFormuleSouscrite().equals("TOUS RISQUES") || essentielContrat.getFormuleSouscrite().equals("ECONOMIQUE +")) {
      StringBuilder dommageObjet = new StringBuilder();
      if (essentielContrat.isPresenceOptObjTransportes()) {
        dommageObjet.append(getString(R.string.contract_souscrit)).append(" - ").append(getString(R.string.contract_np2_franchise, UiUtils.formatDecimal(Double.valueOf(essentielContrat.getMontantFranchiseObjTransportes())) + " " + "\u20AC"));
      } else {
        dommageObjet.append(getString(R.string.contract_non_souscrit));
      }
      addBonusItem(moreInformationsBody, getString(R.string.contract_np2_dommage_objet), dommageObjet.toString(), getString(R.string.contract_np2_dommage_objet_info));
    }

    // A null Boolean means the option does not apply and gives no row; true or false only changes
    // the status text, e.g. false shows not subscribed with the same info text.
    if (essentielContrat.getPresenceOptSkiNautique() != null) {
      if (essentielContrat.getPresenceOptSkiNautique()) {
        addBonusItem(moreInformationsBody, getString(R.string.contract_np2_actiite_ski), getString(R.string.contract_souscrit), getString(R.string.contract_np2_actiite_ski_info));
      } else {
        addBonusItem(moreInformationsBody, getString(R.string.contract_np2_actiite_ski), getString(R.string.contract_non_souscrit), getString(R.string.contract_np2_actiite_ski_info));
      }
    }

    if (essentielContrat.getPresenceOptPJ() != null) {
      if (essentielContrat.getPresenceOptPJ()) {
        addBonusItem(moreInformationsBody, getString(R.string.contract_np2_protection_juridique_plaisance), getString(R.string.contract_souscrit), getString(R.string.contract_np2_protection_juridique_plaisance_info));
      } else {
        addBonusItem(moreInformationsBody, getString(R.string.contract_np2_protection_juridique_plaisance), getString(R.string.contract_non_souscrit), getString(R.string.contract_np2_protection_juridique_plaisance_info));
      }
    }

    // The outboard motor damage row is shown only for the ECONOMIQUE formula.
    if (essentielContrat.getFormuleSouscrite().equals("ECONOMIQUE")) {
      StringBuilder dommageMoteurHB = new StringBuilder();
      if (essentielContrat.isPresenceOptDommageHB()) {
        dommageMoteurHB.append(getString(R.string.contract_souscrit)).append(" - ").append(getString(R.string.contract_np2_franchise, UiUtils.formatDecimal(Double.valueOf(essentielContrat.getMontantFranchiseHB())) + " " + "\u20AC"));
      } else {
        dommageMoteurHB.append(getString(R.string.contract_non_souscrit));
      }
      addBonusItem(moreInformationsBody, getString(R.string.contract_np2_dommage_moteur), dommageMoteurHB.toString(), getString(R.string.contract_np2_dommage_moteur_info));
    }

    // The assistance advantage is added for every contract.
    addBonusItem(avantagesList, getString(R.string.contract_np2_sos_assistance), "", getString(R.string.contract_np2_sos_assistance_info));

    // The contribution block appears only when both payment mode and split are known; the amount
    // is passed as raw text, e.g. 120.5 becomes "120.5".
    if (getModePaiement2() != null && getFractionnement2() != null) {
      cotisationsBloc.setVisibility(View.VISIBLE);
      showCotisations(Double.toString(essentielContrat.getMontantCotisation()), getModePaiement2(), getFractionnement2());
    }

    // The scroll container is made visible only once all rows are in place.
    containerScroll.setVisibility(View.VISIBLE);
  }


  private void loadEssentielContrat() {
    // Without network no request is sent, so this call never leads to onDataReady.
    if (!getMainActivity().isNetworkAvailable()) {
      getMainActivity().showNetworkUnavailable();
    } else {
      getMainActivity().showLoading(getString(R.string.loading_request));
      getMainActivity().showLoading(getString(R.string.loading_request));

      // The contract is looked up by client number and the order number of the summary read in
      // onCreate.
      getMainActivity().getContratWs().consulterEssentielContratNP2(MaafApp.getClientNumber(), synthese.getIdentifiantContrat().getNumeroOrdre(), new CallbackWrapper<EssentielContratNP2>(new ApiCallback<EssentielContratNP2>() {
        @Override
        public void onFailure(RetrofitError error) {
          Log.e(getFragmentTag(), "Appel consulterEssentielContratNP2 error " + error.getMessage());
          // The shared lock and remboursementsFlagC let only the first failing callback show a
          // technical error; later ones only log.
          synchronized (callbackErrorLock) {
            if (!remboursementsFlagC) {
              remboursementsFlagC = true;
              showTechnicalError("Contrat_consulterEssentielContratNP2 - ErrorCode: " + statusOf(error) + " - ErrorDescription: " + error.getMessage());
            }
          }
        }

        @Override
        public void onSuccess(EssentielContratNP2 essentielContrat, Response response) {
          Log.d(getFragmentTag(), "Appel consulterEssentielContratNP2");
          // callbackLock serializes success handling so the stored contract, the flag and the
          // readiness check are updated together.
          synchronized (callbackLock) {
            if (essentielContrat != null) {
              ContractBateauNp2Fragment.this.essentielContrat = essentielContrat;
            } else if (ContractBateauNp2Fragment.this.essentielContrat == null) {
              synchronized (callbackErrorLock) {
                if (!remboursementsFlagC) {
                  remboursementsFlagC = true;
                  showTechnicalError("Contrat_consulterEssentielContratNP2 - ErrorDescription: empty response");
                }
              }
              return;
            }

            // This marks the call as answered. A null body keeps the contract stored before.
            remboursementsFlagQ = true;

            // Binding runs from here only when isDataReady holds at this moment.
            if (isDataReady()) {
              onDataReady();
            }
          }
        }
      }));
    }
  }

  /**
   * API Mail
   */
  private void loadContactForm() {
    if (!getMainActivity().isNetworkAvailable()) {
      getMainActivity().showNetworkUnavailable();
    } else {
      getMainActivity().showLoading(getString(R.string.loading_request));
      getMainActivity().showLoading(getString(R.string.loading_request));

      // Asks for the "NOUS_CONTACTER" form data for this client; on failure the loader is closed
      // and a popup carries the HTTP status.
      getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false, new CallbackWrapper<InfosFormulaireContact>(new ApiCallback<InfosFormulaireContact>() {
        @Override
        public void onFailure(RetrofitError error) {
          getMainActivity().dismissLoading();
          getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + statusOf(error) + " - ErrorDescription: " + error.getMessage());
        }

        @Override
        public void onSuccess(InfosFormulaireContact infosFormulaireContact, Response response) {
          // On a non-null body the loader stays open while the mail form opens; it is closed here
          // only when the body is null.
          if (infosFormulaireContact != null) {
            ContractBateauNp2Fragment.this.showContactFragment("RESILIATION", infosFormulaireContact);
          } else {
            getMainActivity().dismissLoading();
          }
        }
      }));
    }
  }

  public static ContractBateauNp2Fragment newInstance() {
    return new ContractBateauNp2Fragment();
  }

  /**
   * Gives the HTTP status as text, e.g. "404", or "none" when the error carries no response, as
   * for a network failure.
   */
  private static String statusOf(RetrofitError error) {
    Response response = error.getResponse();
    return response != null ? String.valueOf(response.getStatus()) : "none";
  }

  private void showContactFragment(String mode, InfosFormulaireContact infos) {
    Bundle bundle = new Bundle();

    bundle.putString("senderView", "AUTRES");
    bundle.putString("mode", mode);
    bundle.putSerializable("infosForm", infos);

    // Builds "branch number", e.g. branch "B" and number "12" give "B 12"; a null branch gives "
    // 12" and a null number leaves the branch alone.
    if (synthese != null && synthese.getIdentifiantContrat() != null) {
      String branch = "";
      if (synthese.getIdentifiantContrat().getBrancheContrat() != null) {
        branch = synthese.getIdentifiantContrat().getBrancheContrat();
      }
      String brancheNum = branch;
      if (synthese.getIdentifiantContrat().getNumeroOrdre() != null) {
        brancheNum = brancheNum + " " + synthese.getIdentifiantContrat().getNumeroOrdre();
      }
      bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", brancheNum);
    }

    // index of the theme with code "038"
    int i = 0;
    // Linear search; the constant comes first in equals so a theme with a null code is skipped
    // rather than failing.
    while (i < infos.getListeThemes().size() && !("038".equals(infos.getListeThemes().get(i).getCode()))) {
      i++;
    }
    // With no theme coded "038", including an empty list, the loader is closed and no fragment is
    // opened.
    if (i >= infos.getListeThemes().size()) {
      getMainActivity().dismissLoading();
      return;
    }
    bundle.putSerializable("theme", (Serializable) infos.getListeThemes().get(i));

    bundle.putSerializable("infosForm", infos);

    bundle.putInt("progressBar", 0);

    Fragment fragment = SendMailSubjectMoreFragment.newInstance();
    fragment.setArguments(bundle);
    // Replacing the container and adding to the back stack lets Back return here, where
    // onCreateView hands back the kept rootView.
    getActivity().getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
            .commit();
  }

  @Override
  public void onResume() {

    // A page hit is logged on every resume, including returns from the mail form, before the
    // toolbar is shown with the back icon and contract title.
    super.onResume();
    ArrayList<String> list = new ArrayList<String>();
    list.add("espace_client");
    list.add("contrats");
    MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_navigation", "2", list);


    getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
  }

}
