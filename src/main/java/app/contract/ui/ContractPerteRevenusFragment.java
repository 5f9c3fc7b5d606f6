/*
 * Shows the detail screen of an income-loss contract. It reads the contract summary and display
 * options from the fragment arguments, then inflates and binds the layout once. It then starts two
 * requests: the contract essentials call defined here and the base class requestCallBack. The
 * essentials callback stores the result and calls onDataReady only when isDataReady agrees;
 * onDataReady fills the header, information rows, franchise, advantages and premiums through
 * populateRevenus and then clears the loading indicator. A remote-config switch read in
 * onViewCreated decides whether a cancellation button appears; tapping it fetches contact form
 * data and, if theme "038" exists, replaces this screen with the mail form.
 */
package app.contract.ui;

import android.graphics.Typeface;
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
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.out.Assure;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.out.EssentielContratPerteRevenus;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment class for Perte de revenus contract type
 */
public class ContractPerteRevenusFragment extends ContractDetailBase {

	// Whether MaafApp.getCustomerIdentity() is appended to the header
	private  boolean showUserName;
	
	/**
	 * Read from the pack flag argument; when true, onResume puts the pack name into the toolbar
	 * subtitle and populateRevenus allows the relay indemnity row.
	 */
	private boolean showSubtitle;
	
	/* View */
	private TextView headerTextView;
	private TextView subHeaderTextView;
	private TextView resiliationButton;
	private View resiliationDivider;
	
	/* Model */
	private EssentielContratPerteRevenus essentielContrat;
	
	/**
	 * Pack name from the arguments, shown under the toolbar title only when showSubtitle is true.
	 */
	private String subtitle;
	
	/**
	 * Maps duration codes returned by the service to string resources. A code missing from this
	 * map yields no text, so an indemnity duration or franchise with an unknown code is left off
	 * the screen. The 0_JOUR and 7_15_JOURS entries are also compared by resource id in the
	 * franchise section, where they are shown without the accident or illness wording.
	 */
	private HashMap<String, Integer> durationStringIds = new HashMap<String, Integer>() {
		{
			put("UN_AN", R.string.contract_perte_revenus_un_an);
			put("DEUX_ANS", R.string.contract_perte_revenus_deux_ans);
			put("TROIS_ANS", R.string.contract_perte_revenus_trois_ans);
			put("TROIS_ANS_RENTE", R.string.contract_perte_revenus_trois_ans_rente);
			put("0_JOUR", R.string.contract_perte_revenus_0_jour);
			put("3_JOURS", R.string.contract_perte_revenus_3_jours);
			put("15_JOURS", R.string.contract_perte_revenus_15_jours);
			put("30_JOURS", R.string.contract_perte_revenus_30_jour);
			put("60_JOURS", R.string.contract_perte_revenus_60_jour);
			put("90_JOURS", R.string.contract_perte_revenus_90_jour);
			put("180_JOURS", R.string.contract_perte_revenus_180_jour);
			put("365_JOURS", R.string.contract_perte_revenus_365_jour);
			put("7_15_JOURS", R.string.contract_perte_revenus_7_15);
		}
	};
    /**
     * Set in onCreateView and read in onViewCreated, which the fragment lifecycle runs afterwards;
     * the field keeps its value when the cached rootView is reused.
     */
    private FirebaseRemoteConfig remoteConfig;

	/**
	 * Calls the essentials service with the client number and the contract's order number and
	 * branch. With no network it shows the offline message and returns early. Otherwise it resets
	 * the session timeout and shows a loading indicator, which onDataReady dismisses.
	 */
	private void loadEssentielContrat(){
		if (!getMainActivity().isNetworkAvailable()) {
			getMainActivity().showNetworkUnavailable();
			return;
		}
		getMainActivity().resetTimeout();
		getMainActivity().showLoading(getString(R.string.loading_request));

		getMainActivity().getContratWs().consulterEssentielContratPerteRevenus(
				MaafApp.getClientNumber(), synthese.getIdentifiantContrat().getNumeroOrdre(), synthese.getIdentifiantContrat().getBrancheContrat(), 
				new CallbackWrapper<EssentielContratPerteRevenus>(
                		new ApiCallback<EssentielContratPerteRevenus>() {

			@Override
			public void onFailure(RetrofitError retrofitError) {
				Log.e(getFragmentTag(), "Appel EssentielContratPerteRevenus error "+retrofitError.getMessage());

                // The flag is tested and set under callbackErrorLock, so only the first failure
                // that finds it unset shows the technical error; later failures just log. The
                // detail string carries the HTTP status, or "none" when there is no response; for
                // example, a 503 gives "ErrorCode: 503".
                synchronized (callbackErrorLock) {
                    if (!remboursementsFlagC) {
                        remboursementsFlagC = true;
                        showTechnicalError("Contrat_consulterEssentielContratPerteRevenus - ErrorCode: "
                                + (retrofitError.getResponse() != null ? retrofitError.getResponse().getStatus() : "none")
                                + " - ErrorDescription: " + retrofitError.getMessage());
                    }
                }
			}

			@Override
			public void onSuccess(EssentielContratPerteRevenus essentielContratPerteRevenus,
					Response response) {
				Log.d(getFragmentTag(), "Appel EssentielContratPerteRevenus");

                // A null body leaves essentielContrat unchanged, yet the success flag is still
                // set. onDataReady runs only when isDataReady reports true, so the screen is
                // filled whichever tracked request finishes last.
                synchronized (callbackLock) {
                    if (essentielContratPerteRevenus != null) {
                        essentielContrat = essentielContratPerteRevenus;
                    }

                    remboursementsFlagS = true;
                    if (isDataReady()) onDataReady();
                }
			}
		}));
	}
	
	/**
	 * Fetches contact form data for the cancellation request, stopping with the offline message
	 * when there is no network. On failure the indicator is cleared and an unavailability popup
	 * shows the status or "none". On success the indicator stays up while showContactForm runs,
	 * since that method clears it itself when it cannot open the form. A null body just clears it.
	 */
	private void requestContactForm(){
		if (!getMainActivity().isNetworkAvailable()) {
			getMainActivity().showNetworkUnavailable();
            return;
		}
		getMainActivity().resetTimeout();
		getMainActivity().showLoading(getString(R.string.loading_request));

        getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false, new CallbackWrapper<InfosFormulaireContact>(
                new ApiCallback<InfosFormulaireContact>() {

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
						getMainActivity().dismissLoading();
						getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
								"Mail_obtenirInfosFormulaireContactAuth - ErrorCode: "
										+ (retrofitError.getResponse() != null ? retrofitError.getResponse().getStatus() : "none")
										+ " - ErrorDescription: " + retrofitError.getMessage());
                    }

                    @Override
                    public void onSuccess(InfosFormulaireContact infosFormulaireContact, Response response) {
                        if (infosFormulaireContact != null) {
                        	showContactForm("RESILIATION", infosFormulaireContact);
                        } else {
							getMainActivity().dismissLoading();
						}
                    }
                }
        ));
	}
	
	public static ContractPerteRevenusFragment newInstance() {
		return new ContractPerteRevenusFragment();
	}

	public static String getFragmentTag() {
		return "ContractPerteRevenusFragment";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here. Each value is read only if its key is present, so
		// a missing key leaves the field at its default of null or false.
		if (getArguments().containsKey(ContractListFragment.getContractKey())){
			this.synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
		}
		
		if (getArguments().containsKey(ContractDetailBase.getContractPackKey())){
			showSubtitle = getArguments().getBoolean(ContractDetailBase.getContractPackKey());
		}
		
		if (getArguments().containsKey(ContractDetailBase.getContractPackHommeKey())){
			showUserName = getArguments().getBoolean(ContractDetailBase.getContractPackHommeKey());
		}
		
		if (getArguments().containsKey(ContractPackFragment.getPackNameKey())){
			subtitle = getArguments().getString(ContractPackFragment.getPackNameKey());
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view hierarchy is built and bound only on the first call. On later calls, such as a
		// return from the back stack, the cached rootView is returned as is and no request is
		// repeated.
		if (rootView == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            updateTitle();
			rootView = inflater.inflate(R.layout.contract_fragment_perte_revenus_detail, container, false);
			headerTextView = (TextView) rootView.findViewById(R.id.tvPerteRevenusHeader1);
			subHeaderTextView = (TextView) rootView.findViewById(R.id.tvPerteRevenusHeader2);
            resiliationButton = (TextView) rootView.findViewById(R.id.bt_resiliation_contrat);
            resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);

            // Each tap logs a click event under the espace_client and contrats categories before
            // asking for the contact form data.
            resiliationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> categoriesParams = new ArrayList<String>();
                    categoriesParams.add("espace_client");
                    categoriesParams.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationPerte_de_revenus", "2", categoriesParams);
                    requestContactForm();
                }
            });

			// These base-class bindings are done before any request starts, so the views exist by
			// the time onDataReady can run.
			bindContainerScroll();
			bindMoreInformations();
			bindAvantages();
			bindCotisationViews();
			bindAttestationView();
			bindCertificateButton();

            // Both requests start only when the contract has an identifier with a branch;
            // otherwise neither is sent.
            if (synthese.getIdentifiantContrat() != null && synthese.getIdentifiantContrat().getBrancheContrat() != null) {
                loadEssentielContrat();
                this.requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
            }
		}
		return rootView;
	}

	@Override
	public void onEmpty() {
		
	}
	
	@Override
	public void onDataReady() {
		populateRevenus(essentielContrat);
		
		// Legal mentions stay visible unless the callback request answered with return code "0";
		// with no answer at all they are shown too.
		if (this.initCallback != null) {
			if (!this.initCallback.getCodeRetour().equals("0")) {
				mentionsLegalesView.setVisibility(View.VISIBLE);
			}else{
				mentionsLegalesView.setVisibility(View.GONE);
			}
		}else{
			mentionsLegalesView.setVisibility(View.VISIBLE);
		}
		
		getMainActivity().dismissLoading();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        if (this.synthese != null) {
            ArrayList<String> categoriesParams = new ArrayList<String>();
            categoriesParams.add("espace_client");
            categoriesParams.add("contrats");
            // The page event name depends on the branch: "XIJ" gets the daily-indemnity tag, and
            // every other branch gets the income-loss tag.
            if (this.synthese.getIdentifiantContrat().getBrancheContrat().equals("XIJ")) {
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_indemnites_journalieres", "2", categoriesParams);
            }else{
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_perte_revenus", "2", categoriesParams);
            }
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        // Inside a pack the toolbar subtitle shows the pack name; both branches set the same title
        // and back icon.
        if (showSubtitle) {
        	getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
        	TextView tvSubtitle = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
            tvSubtitle.setText(subtitle);
            tvSubtitle.setVisibility(View.VISIBLE);
        } else {
        	getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector , 1);
		}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView debug = (TextView) rootView.findViewById(R.id.bt_contractAttestation);
        LinearLayout wrapper = (LinearLayout) rootView.findViewById(R.id.ll_bloc_buttons_contract_perte_revenu_detail);

        // The cancellation button appears only when the remote flag is_resiliation_support_enabled
        // is true. Its top divider shows only when the attestation button is visible too; for
        // example, flag true with the attestation gone gives the button with no divider.
        if (remoteConfig.getBoolean("is_resiliation_support_enabled")) {
            resiliationButton.setVisibility(View.VISIBLE);

            if (debug.getVisibility() == View.VISIBLE) {
                resiliationDivider.setVisibility(View.VISIBLE);
            } else {
                resiliationDivider.setVisibility(View.GONE);
            }
        } else {
            resiliationButton.setVisibility(View.GONE);
            resiliationDivider.setVisibility(View.GONE);
        }

        // The whole button block is hidden when neither the cancellation button nor the
        // attestation button is visible, so no empty block remains.
        if (resiliationButton.getVisibility() == View.VISIBLE || debug.getVisibility() == View.VISIBLE) {
            // do nothing
        } else {
            wrapper.setVisibility(View.GONE);
        }
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Builds rows in a fixed order: header, profession, dates, daily amount, reduction options,
	 * indemnity duration, disability annuity, franchise, then advantages and premiums. Rows appear
	 * in the list in the order they are added. Each optional row is added only when its value is
	 * present or its flag is true.
	 */
	private void populateRevenus(EssentielContratPerteRevenus contracInfosPerteRevenus) {
		StringBuilder headerString = new StringBuilder();
		StringBuilder subHeaderString = new StringBuilder();
		
		Assure assure = contracInfosPerteRevenus.getAssure();
		if (assure != null) {
			
			// The header joins first name and surname with a space only when both exist; the
			// surname is upper-cased, so "dupont" becomes "DUPONT".
			if (UiUtils.isNotBlank(assure.getPrenom()))
				headerString.append(UiUtils.titleCaseNoHyphen(assure.getPrenom()));
			if (UiUtils.isNotBlank(assure.getNom())){
				if (!headerString.toString().isEmpty()) headerString.append(" ");
				headerString.append(assure.getNom().toUpperCase());
			}
			
			if (UiUtils.isNotBlank(assure.getDateNaissance())){
				// Only the code "M" picks the masculine birth wording; any other code, null
				// included, gets the other form.
				if ("M".equals(assure.getCodeSexe())) {
					subHeaderString
							.append(getString(R.string.contract_perte_revenus_ne_le, assure.getDateNaissance()));
				}
				else {
					subHeaderString.append(getString(R.string.contract_perte_revenus_nee_le, assure.getDateNaissance()));
				}
			}
		}

		// When showUserName is set, the customer's company name goes on its own line under the
		// name, or alone if there is no name.
		if (UiUtils.isNotBlank(MaafApp.getCustomerIdentity()) && showUserName) {
			if (!headerString.toString().isEmpty()) headerString.append("\n");
			headerString.append(MaafApp.getCustomerIdentity());
		}
		
		headerTextView.setText(headerString.toString());
		// The subheader is made visible only when a birth date line exists; it is never hidden
		// here.
		if (!subHeaderString.toString().isEmpty()) {
			subHeaderTextView.setText(subHeaderString.toString());
			subHeaderTextView.setVisibility(View.VISIBLE);
		}
		
		if (UiUtils.isNotBlank(contracInfosPerteRevenus.getProfessionAssure())) {
			addBonusItem(
					moreInformationsBody,
					getString(R.string.contract_deces_profession),
					UiUtils.capitalizeFirst(contracInfosPerteRevenus.getProfessionAssure()), "");
		}
		addDateItems(moreInformationsBody);

        // The daily amount row is always added, formatted by UiUtils.formatDecimal and carrying
        // its tooltip.
        addPriceItem(moreInformationsBody, getString(R.string.contract_perte_revenus_montant_ind),
				getString(R.string.contract_perte_revenus_montant_ind_prix,
						UiUtils.formatDecimal(contracInfosPerteRevenus.getMontantIndemniteJournaliere())), getString(R.string.contract_perte_revenus_montant_ind_tooltip));

		// Ajout des elements sur les reductions du montants de l'indemnité journalière
		if (contracInfosPerteRevenus.isOptionDemiIndemnite()) {
			addBonusItem(
					moreInformationsBody,
					getString(R.string.contract_perte_revenus_ind_reduite_90_jours),
					"", "");
		}
		if (contracInfosPerteRevenus.isOptionDemiIndemnitePremiereAnnee()) {
			addBonusItem(
					moreInformationsBody,
					getString(R.string.contract_perte_revenus_ind_reduite_moitie),
					"", "");
		}
		if (contracInfosPerteRevenus.isOptionDemiIndemniteReprisePartielle()) {
			addBonusItem(
					moreInformationsBody,
					getString(R.string.contract_perte_revenus_ind_reduite_moitie_reprise),
					"", "");
			// Contracts of type PACK_PLAN_PREV_HORIZON get an extra professional partial-return
			// row, and only alongside the partial-return reduction.
			if (synthese.getTypeContrat().equals("PACK_PLAN_PREV_HORIZON")) {
				addBonusItem(
						moreInformationsBody,
						getString(R.string.contract_perte_revenus_ind_reduite_reprise_partielle_pro),
						"", "");
			}

		}
		
		// The relay indemnity row needs all three conditions: the option, a positive year-N amount
		// and showSubtitle true. An amount of 0 hides it.
		if (contracInfosPerteRevenus.isOptionIJRelais() && 
				contracInfosPerteRevenus.getMontantIJRelaisAnneeN() > 0 &&
				showSubtitle) {
			addBonusItem(
					moreInformationsBody,
					getString(R.string.contract_perte_revenus_ind_relais_profession_liberale,
							UiUtils.formatDecimal(contracInfosPerteRevenus.getMontantIJRelaisAnneeN())),
					"", "");
		}
		
		// Durée d'indemnisation
		if (UiUtils.isNotBlank(contracInfosPerteRevenus.getDureeIndemnisation())){
			// The duration row is added only when the code is non-blank and present in
			// durationStringIds.
			Integer idTextDureeIndemnisation = this.durationStringIds.get(contracInfosPerteRevenus.getDureeIndemnisation());
			if (idTextDureeIndemnisation != null) {
				addBonusItem(moreInformationsBody,
						getString(R.string.contract_perte_revenus_ind_duree),
						getString(idTextDureeIndemnisation), "");
			}
		}
		
		// Rente
		if (contracInfosPerteRevenus.isPresenceGarRenteInvalidite()) {
			// Only branches "IJP" and "XIJ" show the disability annuity. For IJP it is a price row
			// with the yearly amount. Its tooltip holds the duration text (empty for an unknown
			// code) and the "33 %" rate, then, after a blank line, the wording for whether the
			// 90-day half indemnity option is on. For XIJ it is a row without an amount whose
			// tooltip carries only the duration text.
			if (this.synthese.getIdentifiantContrat().getBrancheContrat().equals("IJP")) {
				StringBuilder infoString = new StringBuilder();
				infoString.append(getString(R.string.contract_perte_revenus_rente_invalidate_2, 
						durationStringIds.get(contracInfosPerteRevenus.getDureeIndemnisation()) != null
								? getString(durationStringIds.get(contracInfosPerteRevenus.getDureeIndemnisation())) : "",
						"33 %"));
				infoString.append("\n\n");
				if (contracInfosPerteRevenus.isOptionDemiIndemnite()) {
					infoString.append(getString(R.string.contract_perte_revenus_rente_invalidate_option_90_ok));
				}else{
					infoString.append(getString(R.string.contract_perte_revenus_rente_invalidate_option_90_no));
				}
				addPriceItem(
						moreInformationsBody,
						getString(R.string.contract_perte_revenus_rente_invalidate),
						getString(R.string.contract_perte_revenus_rente_par_an,
								UiUtils.formatDecimal(contracInfosPerteRevenus
										.getMontantRenteAnneeN())), infoString.toString());
			}else if (this.synthese.getIdentifiantContrat().getBrancheContrat().equals("XIJ")) {
				addBonusItem(
						moreInformationsBody,
						getString(R.string.contract_perte_revenus_rente_invalidate),
						"",
						getString(R.string.contract_perte_revenus_rente_invalidate_1,
							durationStringIds.get(contracInfosPerteRevenus.getDureeIndemnisation()) != null
									? getString(durationStringIds.get(contracInfosPerteRevenus.getDureeIndemnisation())) : ""));
			}
		}
		
		// Franchise
		StringBuilder franchiseString = new StringBuilder();
		// Accident and illness franchises share one row, one per line. An accident code mapping to
		// the zero-day string is shown bare rather than inside the accident wording, and an
		// illness code mapping to the 7-15 string likewise. For example, "15_JOURS" and "30_JOURS"
		// give two wrapped lines.
		if (UiUtils.isNotBlank(contracInfosPerteRevenus.getDureeFranchiseAccident())) {
			Integer accidentId = this.durationStringIds.get(contracInfosPerteRevenus.getDureeFranchiseAccident());
			if (accidentId != null) {
				if (!accidentId.equals(R.string.contract_perte_revenus_0_jour)) {
					franchiseString.append(getString(R.string.contract_perte_revenus_franchise_accident,
							getString(accidentId)));
				}else{
					franchiseString.append(getString(accidentId));
				}
			}
		}
		if (UiUtils.isNotBlank(contracInfosPerteRevenus.getDureeFranchiseMaladie())) {
			if (!franchiseString.toString().isEmpty()) franchiseString.append("\n");
			Integer maladieId = this.durationStringIds.get(contracInfosPerteRevenus.getDureeFranchiseMaladie());
			if (maladieId != null) {
				if (!maladieId.equals(R.string.contract_perte_revenus_7_15)) {
					franchiseString.append(getString(R.string.contract_perte_revenus_franchise_maladie,
							getString(maladieId)));
				}else{
					franchiseString.append(getString(maladieId));
				}
			}
		}
		// No franchise row is added when neither code produced text.
		if (!franchiseString.toString().isEmpty()) {
			addBonusItem(moreInformationsBody,
					getString(R.string.contract_perte_revenus_franchise),
					franchiseString.toString(), "");
		}
		
		// Loi Madelin
		if (contracInfosPerteRevenus.isIndicateurLoiMadelin()) {
		   	addBonusItem(avantagesList,
		   			getString(R.string.contract_loi_madelin),
					"", getString(R.string.contract_loi_madelin_tooltip));
		}else{
			// Without the Madelin flag the whole advantages block is hidden, since nothing else is
			// added to it here.
			avantagesBloc.setVisibility(View.GONE);
		}
		
		// Cotisations		
		if (getModePaiement2() != null && getFractionnement2() != null) {
			cotisationsBloc.setVisibility(View.VISIBLE);
			showCotisations(Double.toString(contracInfosPerteRevenus.getMontantCotisationAnnuelle()), getModePaiement2(), getFractionnement2());
		}
		
		// The "XIJ" branch also shows the did-you-know block, with its text set in italics.
		if (synthese.getIdentifiantContrat().getBrancheContrat().equals("XIJ") ){
			LinearLayout ll_saviez_vous = (LinearLayout) rootView.findViewById(R.id.llPerteRevenusSaviezVousINJ);
			ll_saviez_vous.setVisibility(View.VISIBLE);
			TextView txt_saviez_vous = (TextView) rootView.findViewById(R.id.tvPerteRevenusSaviezVousINJ);
			txt_saviez_vous.setTypeface(null, Typeface.ITALIC);
		}
		
		// The scroll container is revealed only after every row has been added.
		containerScroll.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the contact form with the theme "038" for the given mode
	 * @param mode the type of contact
	 * */
	private void showContactForm(String mode, InfosFormulaireContact infosFormulaireContact) {
		// Builds the mail form arguments: sender view, mode, form data, contract reference and the
		// chosen theme.
		Bundle bundle = new Bundle();

		bundle.putString("senderView", "SANTE");
		bundle.putString("mode", mode);
		bundle.putSerializable("infosForm", infosFormulaireContact);

		// The contract reference is the branch, a space, then the order number, so "IJP" and 12
		// give "IJP 12". A null number leaves the branch alone, and a null branch becomes an empty
		// string.
		if (synthese != null && synthese.getIdentifiantContrat() != null){
			String branche;
			
			if (synthese.getIdentifiantContrat().getBrancheContrat() != null) {
				branche = synthese.getIdentifiantContrat().getBrancheContrat();
			} else {
				branche = "";
			}
			
			bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO",
					synthese.getIdentifiantContrat().getNumeroOrdre() != null
							? branche + " " + synthese.getIdentifiantContrat().getNumeroOrdre() : branche);
		}

		// Searches the list linearly for the theme with code "038"; when none exists the index
		// ends equal to the list size. For example, themes ["012", "038"] stop at index 1, while
		// an empty list leaves 0.
		int gtmThemeId = 0;
		for (gtmThemeId = 0 ; gtmThemeId < infosFormulaireContact.getListeThemes().size(); gtmThemeId++){
			if ("038".equals(infosFormulaireContact.getListeThemes().get(gtmThemeId).getCode())){
				break;
			}
		}

		// Without that theme the loading indicator is cleared and no form opens.
		if (gtmThemeId == infosFormulaireContact.getListeThemes().size()) {
			getMainActivity().dismissLoading();
			return;
		}
		bundle.putSerializable("theme", infosFormulaireContact.getListeThemes().get(gtmThemeId));

		bundle.putSerializable("infosForm", infosFormulaireContact);
		bundle.putInt("progressBar",0);

		Fragment fragment = SendMailSubjectMoreFragment.newInstance();
		fragment.setArguments(bundle);

		// The form replaces this fragment in R.id.container and is added to the back stack under
		// its tag, so back returns here and the cached rootView is shown again.
		getMainActivity().getSupportFragmentManager().beginTransaction()
		.replace(R.id.container, fragment)
		.addToBackStack(
				SendMailSubjectMoreFragment.getFragmentTag()).commit();
	}
}
