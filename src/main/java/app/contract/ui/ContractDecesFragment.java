/*
 * Shows the detail screen of one death-cover contract in one of two forms, chosen in onCreateView
 * from the branch of the contract summary passed in the arguments. For branch "TDR" it requests
 * the contract essentials from the contract web service and, once the success callback stores them
 * and isDataReady agrees, fills the header, guarantees, options and contributions from that reply.
 * For any other branch it makes no such request, sets flag K at once and builds the screen from
 * the summary alone. The callbacks share synthese, essentielContrat and the two flags with the
 * base class under its locks. onCreate must set synthese before onCreateView dereferences it, and
 * onResume reads the isTdr value decided there.
 */
package app.contract.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiCallback;
import api.CallbackWrapper;

import app.util.UiUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratDeces.out.EssentielContratDeces;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.ui.widget.TextViewMediumMaaf;
import com.brarivex.maafetmoi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fills the layout from the base class's shared view fields, so the bind calls in onCreateView
 * must run before any fill method.
 */
public class ContractDecesFragment extends ContractDetailBase {

	/**
	 * Set only by the TDR success callback; on the other branch it stays null and is passed to
	 * fillContrat without being read.
	 */
	private EssentielContratDeces essentielContrat;
	/**
	 * When true and the customer identity is not blank, the TDR header gets that identity on a
	 * second line.
	 */
	private boolean showUserLabel;
	private TextView headerLabel;

	/**
	 * Both fields come from the pack arguments; onResume shows subtitle in the toolbar only when
	 * hasSubtitle is true.
	 */
	private boolean hasSubtitle;
	private String subtitle;
	/**
	 * True only when the summary's contract branch equals "TDR"; decided once, when the view is
	 * first built.
	 */
	private boolean isTdr;

	/**
	 * Static so the anonymous success callback can store the reply on the enclosing fragment.
	 */
	static void setEssentielContrat(ContractDecesFragment fragment, EssentielContratDeces essentielContrat) {
		fragment.essentielContrat = essentielContrat;
	}

	public static String getFragmentTag() {
		return "ContractDecesFragment";
	}

	/**
	 * The argument is only read on the TDR path. The scroll container is made visible only after
	 * all rows have been added.
	 */
	private void fillContrat(EssentielContratDeces essentielContrat) {
		if (isTdr) {
		    fillDecesDetails(essentielContrat);
        } else {
			fillTdcDetails();
		}
        containerScroll.setVisibility(View.VISIBLE);
	}


	private void fillTdcDetails(){
        LinearLayout llContractTDCBloc = (LinearLayout) rootView.findViewById(R.id.llContractBenefTDCBloc);
        LinearLayout llContractTDC = (LinearLayout) rootView.findViewById(R.id.llContractBenefTDC);
        StringBuilder contractLibelle = new StringBuilder();
		// contract Name
		if (UiUtils.isNotBlank(synthese.getPrenomAssure())) {
            contractLibelle.append(UiUtils.titleCaseNoHyphen(synthese.getPrenomAssure()));
		}
		// The space is added only when the builder already holds text, so a blank first name and a
		// last name "dupont" give "DUPONT" with no leading space.
		if (UiUtils.isNotBlank(synthese.getNomAssure())) {
			if (!contractLibelle.toString().isEmpty()) {
                contractLibelle.append(" ");
			}
            contractLibelle.append(synthese.getNomAssure().toUpperCase());
		}
		// The same label is reused below as the title of the insured-person row.
		headerLabel.setText(contractLibelle.toString());

		addBonusItem(moreInformationsBody, getString(R.string.contract_deces_tdc_versement), "", getString(R.string.contract_deces_tdc_versement_info));
		// The amount goes through UiUtils.formatDecimal with " €" appended; the info argument is
		// left empty.
		addPriceItem(moreInformationsBody, getString(R.string.contract_deces_tdc_capital), UiUtils.formatDecimal(synthese.getMontantCapitalAssure()) + " €", "");

		// With Loi Madelin the row goes under avantagesList. Without it, the vie privée item is
		// hidden instead of left empty.
		if (synthese.isIndicateurLoiMadelin()) {
			addBonusItem(avantagesList, getString(R.string.contract_loi_madelin)
                    , "", getString(R.string.contract_loi_madelin_tooltip));
        } else {
			avantagesBloc.setVisibility(View.GONE);
		}

        StringBuilder sbContractTDCBeneficiaires = new StringBuilder();
        // Date de naissance de l'assuré
        if (synthese.getDateNaissanceAssure() != null) {
            // Formatted with the pattern from the format_date resource in the French locale, then
            // inserted into the ne_le string.
            SimpleDateFormat _SDFl = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
            String dateDeNaissance = _SDFl.format(synthese.getDateNaissanceAssure().getTime());
            String labelDateDeNaissance  = getString(R.string.contract_deces_tdc_benef_ne_le, dateDeNaissance);
            sbContractTDCBeneficiaires.append(labelDateDeNaissance);
        }

        // Métier de l'assuré
        if (UiUtils.isNotBlank(synthese.getProfessionAssure())) {
            // The line break is appended even when no birth date was written, so the text can
            // begin with a newline.
            sbContractTDCBeneficiaires.append("\n");
            sbContractTDCBeneficiaires.append(getString(R.string.contract_deces_profession));
            sbContractTDCBeneficiaires.append(synthese.getProfessionAssure());
        }
        addBonusItem(llContractTDC, contractLibelle.toString(), sbContractTDCBeneficiaires.toString(), "");

        TextView tvContractDecesMentions = (TextView) rootView.findViewById(R.id.tvContractDecesMentions);
        tvContractDecesMentions.setText(getString(R.string.contract_deces_mentions));
        // Only this branch makes the TDC block visible; the TDR path leaves it as laid out.
        llContractTDCBloc.setVisibility(View.VISIBLE);
    }

    private void fillDecesDetails(EssentielContratDeces essentielContrat){
        StringBuilder contractName = new StringBuilder();
        // contract Name
        if (UiUtils.isNotBlank(essentielContrat.getAssure().getPrenom())) {
            contractName.append(UiUtils.titleCaseNoHyphen(essentielContrat.getAssure().getPrenom()));
        }
        if (UiUtils.isNotBlank(essentielContrat.getAssure().getNom())) {
            if (!contractName.toString().isEmpty()) {
                contractName.append(" ");
            }
            contractName.append(essentielContrat.getAssure().getNom().toUpperCase());
        }
        // The identity goes on its own line only when the name part is non-empty; otherwise it is
        // the whole header.
        if (UiUtils.isNotBlank(MaafApp.getCustomerIdentity()) && showUserLabel) {
            if (!contractName.toString().isEmpty()) {
                contractName.append("\n");
            }
            contractName.append(MaafApp.getCustomerIdentity());
        }
        headerLabel.setText(contractName.toString());

        // Rows are appended in call order, so dates come first, then the capital and education
        // annuity amounts only for the guarantees present.
        addDateItems(moreInformationsBody);
        if (essentielContrat.isGarantieDecesInvalidite()) {
            addPriceItem(moreInformationsBody, getString(R.string.contract_deces_capital), UiUtils.formatDecimal(essentielContrat.getMontantCapital()) + " €", "");
        }
        if (essentielContrat.isGarantieRenteEducation()) {
            addPriceItem(moreInformationsBody, getString(R.string.contract_deces_rente), UiUtils.formatDecimal(essentielContrat.getMontantRenteEducation()) + " €", "");
        }
        // Each option always adds a row, reading either souscrite or non souscrite, so both rows
        // appear whatever the contract holds.
        if (essentielContrat.isOptionRevalorisation())
            addBonusItem(moreInformationsBody, getString(R.string.contract_deces_reval), getString(R.string.contract_souscrite), "");
        else addBonusItem(moreInformationsBody, getString(R.string.contract_deces_reval), getString(R.string.contract_non_souscrite), "");

        if (essentielContrat.isOptionDoublementCapital()) {
            addBonusItem(moreInformationsBody, getString(R.string.contract_deces_doublement), getString(R.string.contract_souscrite), "");
        } else {
            addBonusItem(moreInformationsBody, getString(R.string.contract_deces_doublement), getString(R.string.contract_non_souscrite), "");
        }

        if (essentielContrat.isIndicateurLoiMadelin()) {
            addBonusItem(avantagesList, getString(R.string.contract_loi_madelin)
                    , "", getString(R.string.contract_loi_madelin_tooltip));
        } else {
            avantagesBloc.setVisibility(View.GONE);
        }

        // Cotisations
        if (getModePaiement2() != null && getFractionnement2() != null) {
            cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisations(Double.toString(essentielContrat.getMontantCotisationAnnuelle()), getModePaiement2(), getFractionnement2());
        }

        TextView tvContractDecesMentions = (TextView) rootView.findViewById(R.id.tvContractDecesMentions);
        tvContractDecesMentions.setText(getString(R.string.contract_deces_mentions));
    }

	/**
	 * Without network it only shows the unavailable message: no loading dialog, no request, and
	 * flag K stays false. Otherwise it resets the session timeout, shows the loading dialog that
	 * onDataReady dismisses, and requests the contract by client number and the summary's order
	 * number.
	 */
	private void loadEssentielContrat(String codeContrat) {
		if (!getMainActivity().isNetworkAvailable()) {
			getMainActivity().showNetworkUnavailable();
		} else {
			getMainActivity().resetTimeout();
			getMainActivity().showLoading(getString(R.string.loading_request));
			getMainActivity().getContratWs().consulterEssentielContratDeces(MaafApp.getClientNumber(), codeContrat, new CallbackWrapper<>(new ApiCallback<EssentielContratDeces>() {
				@Override
				public void onFailure(RetrofitError error) {
					Log.e(getFragmentTag(), "Appel launchConsulterEssentielContratDeces error " + error.getMessage());
					// Flag C, checked and set under the error lock, lets only the first failure
					// show a technical error; later failures only log.
					synchronized (callbackErrorLock) {
						if (!remboursementsFlagC) {
							remboursementsFlagC = true;
							// network errors carry no response
							showTechnicalError("Contrat_consulterEssentielContratDeces - ErrorCode: "
									+ (error.getResponse() != null ? error.getResponse().getStatus() : -1)
									+ " - ErrorDescription: "
									+ error.getMessage());
						}
					}

				}

				@Override
				public void onSuccess(EssentielContratDeces essentielContratDeces, Response response) {
					Log.d(getFragmentTag(), "Appel launchConsulterEssentielContratDeces");

					// An empty body is handled like a failure, so flag K is only set once a
					// contract has been stored.
					if (essentielContratDeces == null) {
						synchronized (callbackErrorLock) {
							if (!remboursementsFlagC) {
								remboursementsFlagC = true;
								showTechnicalError("Contrat_consulterEssentielContratDeces - ErrorCode: "
										+ (response != null ? response.getStatus() : -1)
										+ " - ErrorDescription: empty body");
							}
						}
						return;
					}
					// Storing the contract, setting flag K and checking readiness happen together
					// under callbackLock, so another callback holding that lock cannot run between
					// them.
					synchronized (callbackLock) {
						setEssentielContrat(ContractDecesFragment.this, essentielContratDeces);
						remboursementsFlagK = true;
						if (isDataReady()) {
							onDataReady();
						}
					}
				}
			}));
		}
	}

	/**
	 * Sets no arguments; the caller must supply them before onCreate, which calls getArguments
	 * without a null check.
	 */
	public static ContractDecesFragment newInstance() {
		ContractDecesFragment fragment = new ContractDecesFragment();
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Tracking runs only when a summary was passed. The page name depends on isTdr, which
		// onCreateView has already set by this point.
		if (synthese != null) {
			ArrayList<String> listeEntities = new ArrayList<>();
			listeEntities.add("espace_client");
			listeEntities.add("contrats");
			if(isTdr) {
				MaafApp.trackEventList(MaafApp.HitType.PAGE,"contrats::detail_contrat_deces","2", listeEntities);
			}else {
				MaafApp.trackEventList(MaafApp.HitType.PAGE,"contrats::detail_contrat_deces_tdc","2", listeEntities);
			}
		}
		getMainActivity().getToolbar().setVisibility(View.VISIBLE);

		// Both branches set the same navigation; only the first also fills and shows the subtitle
		// view.
		if (hasSubtitle) {
			getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
			TextView textViewSubTitle = (TextView) getMainActivity().getToolbar().findViewById(
					R.id.textView_subTitleToolBar);
			textViewSubTitle.setText(subtitle);
			textViewSubTitle.setVisibility(View.VISIBLE);
		} else {
			getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LinearLayout buttonGroupContract =(LinearLayout) rootView.findViewById(R.id.ll_bloc_buttons_contract_deces_detail);
		// The button group is hidden unless the base class's attestation button exists and is
		// visible.
		if(attestationButton==null || attestationButton.getVisibility()!=View.VISIBLE) {
			buttonGroupContract.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDataReady() {
		fillContrat(essentielContrat);
		// Legal mentions are hidden only when the init callback exists and its return code is
		// exactly "0"; they are shown when it is null or carries any other code.
		if ((initCallback != null)) {
			if (initCallback.getCodeRetour().equals("0")) {
				mentionsLegalesView.setVisibility(View.GONE);
			} else {
				mentionsLegalesView.setVisibility(View.VISIBLE);
			}
		} else {
			mentionsLegalesView.setVisibility(View.VISIBLE);
		}
		// Closes the loading dialog opened by loadEssentielContrat.
		getMainActivity().dismissLoading();
	}

	/**
	 * Nothing happens for an empty result; the screen keeps its current state.
	 */
	@Override
	public void onEmpty() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each key is optional; a missing boolean stays false and a missing subtitle stays null.
		if (getArguments().containsKey(ContractListFragment.getContractKey())) {
			synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
		}
		if (getArguments().containsKey(ContractDetailBase.getContractPackKey())) {
			hasSubtitle = getArguments().getBoolean(ContractDetailBase.getContractPackKey());
		}
		if (getArguments().containsKey(ContractDetailBase.getContractPackHommeKey())) {
			showUserLabel = getArguments().getBoolean(ContractDetailBase.getContractPackHommeKey());
		}
		if (getArguments().containsKey(ContractPackFragment.getPackNameKey())) {
			subtitle = getArguments().getString(ContractPackFragment.getPackNameKey());
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The view is built once per instance, so binding, the contract request and the callback
		// request are not repeated when the fragment's view is recreated.
		if (rootView == null) {
			updateTitle();

			rootView = inflater.inflate(R.layout.contract_fragment_deces_detail, container, false);
			headerLabel = (TextView) rootView.findViewById(R.id.tvDecesHeaderLibelle);
			bindContainerScroll();
			bindMoreInformations();
			bindAvantages();
			bindCertificateButton();
			bindCotisationViews();
			// A null contract identifier or any branch other than "TDR" takes the summary-only
			// path.
			if((synthese.getIdentifiantContrat() != null) &&
					(("TDR").equals(synthese.getIdentifiantContrat().getBrancheContrat()))){
				isTdr = true;
				bindAttestationView();
				loadEssentielContrat(synthese.getIdentifiantContrat().getNumeroOrdre());
			}else {
				// No contract request is made on this path, so flag K is set here in its place.
				remboursementsFlagK = true;
				cotisationsBloc.setVisibility(View.GONE);
				// A local found by id is hidden here; the base class's attestationButton field is
				// not assigned.
				TextViewMediumMaaf attestationButton =(TextViewMediumMaaf) rootView.findViewById(R.id.bt_contractAttestation);
				attestationButton.setVisibility(View.GONE);
			}
			// Runs on both branches and needs the member's address, read through
			// MaafApp.getSocietaire().
			requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
		}
		return this.rootView;
	}
	
	/**
	 * Adds nothing to the base behaviour; rootView is kept for reuse in onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
