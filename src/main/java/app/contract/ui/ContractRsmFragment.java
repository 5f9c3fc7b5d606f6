/*
 * Shows the detail screen for an RSM contract from the contract summary passed in the fragment
 * arguments. onCreateView inflates the layout once, looks up the sections, texts and buttons, and
 * then calls onDataReady, which hands off to bindContract. bindContract sets the expiry line and
 * picks one of four layouts from the contract's type code or product name. Each layout sets
 * section texts, fax lines and click listeners; every click logs a hit and then dials a number or
 * opens a mailto intent. onResume logs a page hit chosen by the same tests and restores the
 * toolbar.
 */
package app.contract.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.UiUtils;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

public class ContractRsmFragment extends ContractDetailBase {

	/**
	 * tag name for fragment management
	 */
	public static String getFragmentTag(){
		return "ContractRSMFragment";
	}

	public static ContractRsmFragment newInstance(){
		return new ContractRsmFragment();
	}

	/**
	 * Only the first type-code branch of bindContract hides claimBlock; every other branch shows
	 * managementBlock. Any section a branch leaves alone keeps the visibility set by the layout.
	 */
	private LinearLayout managementBlock;
	private LinearLayout claimBlock;

	/**
	 * Shows the termination date if there is one, otherwise the due date; with neither, the view
	 * is hidden.
	 */
	private TextView expiryText;

	private TextView blockTitle;
    private TextView contactText;

	/**
	 * These three views serve the contract-management section. The claim fields below are their
	 * counterparts in the claim section.
	 */
	private Button callButton;
	private Button sendMailButton;
	private TextView faxText;

	private TextView claimContactText;
	private Button claimCallButton;
	private Button claimMailButton;
	private TextView claimFaxText;

	@Override public void onResume() {
		super.onResume();

		final ArrayList<String> pagePath = new ArrayList<String>();
		pagePath.add("espace_client");
		pagePath.add("contrats");

		// Both type-code tests come before the product-name test, as in bindContract, so a
		// matching type code decides the page name even when the product name would also match.
		// Contracts that match none of the tests are logged under the generic page name.
		if("MARCHANDISES".equals(synthese.getTypeContratRSM())){
			MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_marchandises_transportees", "2", pagePath);
		} else if("APRIL".equals(synthese.getTypeContratRSM())){
			MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_sante_chien_sante_indiv", "2", pagePath);
		} else if ("Marchandises transportees MMA IARD".equals(synthese.getNomProduit())) {
			MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_marchandises_transportees", "2", pagePath);
		} else {
			MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_RSM_generique", "2", pagePath);
		}

		getMainActivity().getToolbar().setVisibility(View.VISIBLE);
		getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
	}

	/**
	 * onCreateView calls this once the views exist. Binding reads only synthese, which onCreate
	 * has already set.
	 */
	@Override public void onDataReady() {
		bindContract();
	}

	@Override public void onEmpty() {
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			if(getArguments().containsKey(ContractListFragment.getContractKey())){
				// Callers must pass the contract under getContractKey(). onResume and bindContract
				// read synthese without a null check.
				synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
			}
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The views are looked up and bound only when no rootView is retained. Later calls return
		// the retained rootView.
		if( rootView == null) {
            updateTitle();

			rootView = inflater.inflate(R.layout.contract_fragment_risque_sur_mesure, container, false);

			managementBlock = (LinearLayout) rootView.findViewById(R.id.ll_contract_rsm_bloc_gestion_contrat);
			claimBlock = (LinearLayout) rootView.findViewById(R.id.ll_contract_rsm_bloc_sinistre);
			// containerScroll is inherited and is only made visible at the end of bindContract.
			containerScroll  = (ScrollView) rootView.findViewById(R.id.sv_rsm_containerContract);
			expiryText = (TextView) rootView.findViewById(R.id.tv_rsm_libelle_echeance_resil);
			blockTitle = (TextView) rootView.findViewById(R.id.tv_rsm_titre_bloc_contrat);
            contactText = (TextView) rootView.findViewById(R.id.tv_rsm_contrat_contact);
			claimContactText = (TextView) rootView.findViewById(R.id.tv_rsm_contact_sinistre);
			callButton  = (Button) rootView.findViewById(R.id.btnRSMAppelGestionContrat);
			sendMailButton  = (Button) rootView.findViewById(R.id.btnRSMEnvoiMailGestionContrat);
			faxText = (TextView) rootView.findViewById(R.id.tvRSMFaxGestionContrat);
			claimFaxText = (TextView) rootView.findViewById(R.id.tvRSMFaxGestionSinistre);
			claimCallButton = (Button) rootView.findViewById(R.id.btnRSMAppelGestionSinistre);
			claimMailButton = (Button) rootView.findViewById(R.id.btnRSMEnvoiMailGestionSinistre);

			// Binding runs here, inside the same one-time block, so a retained rootView is not
			// bound again on later calls.
			onDataReady();
        }
        return rootView;
	}

	/**
	 * Binding the view of the contract
	 */
	private void bindContract(){
		// pagePath is final so the click listeners below can capture it; every listener logs its
		// click with this same path.
		final ArrayList<String> pagePath = new ArrayList<String>();
		pagePath.add("espace_client");
		pagePath.add("contrats");

		// A termination date takes priority over a due date, and an empty string counts as absent.
		// For example, an empty termination date with a due date set shows the due-date text,
		// while two null dates hide the view.
		if(synthese.getDateResiliationContratRSM() != null && !synthese.getDateResiliationContratRSM().isEmpty()){
			expiryText.setText(getString(R.string.contract_rsm_date_resiliation, synthese.getDateResiliationContratRSM()));
		} else if (synthese.getDateEcheanceContratRSM() != null && !synthese.getDateEcheanceContratRSM().isEmpty()) {
			expiryText.setText(getString(R.string.contract_rsm_date_echeance, synthese.getDateEcheanceContratRSM()));
		} else {
			expiryText.setVisibility(View.GONE);
		}

		// First branch: the claim section and the block title are hidden, and the contact text is
		// replaced. The call and mail buttons use the contract-management phone and email, and the
		// management fax line is hidden.
		if("APRIL".equals(synthese.getTypeContratRSM())){
			claimBlock.setVisibility(View.GONE);
			blockTitle.setVisibility(View.GONE);

            contactText.setText(getString(R.string.contract_rsm_april_titre_contrat));

			callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_RSM_Sante_indiv_Sante_chien","2", pagePath);
					getMainActivity().dialPhone(synthese.getNumeroTelGestionContratRSM());
				}
			});

			sendMailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_RSM_Sante_indiv_Sante_chien","2", pagePath);

					// ACTION_SENDTO with a mailto URI asks for an email app only. Each mail
					// listener in this method builds its intent the same way.
					final Intent mailSilo = new Intent(Intent.ACTION_SENDTO);
					String objet = "";
					// The subject template depends on the member's person type. "PHYSIQUE" and
					// "MORALE" each fill their own string resource, and any other type leaves the
					// subject empty.
					if(MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")){
						objet = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
					} else if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
						objet = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
					}

					// The address and subject are joined into the form
					// mailto:address?subject=subject. For example, address x and subject S give
					// mailto:x?subject=S.
					final String uriText = "mailto:".concat(synthese.getEmailServiceGestionContratRSM()).concat("?subject=").concat(objet);
					Uri uri = Uri.parse(uriText);
					mailSilo.setData(uri);
					// startMailActivity is inherited and receives the fully prepared intent.
					startMailActivity(mailSilo);
				}
			});

			faxText.setVisibility(View.GONE);

		} else if("MARCHANDISES".equals(synthese.getTypeContratRSM())){
			managementBlock.setVisibility(View.VISIBLE);

            blockTitle.setText(getString(R.string.contract_rsm_bloc_attestation_titre));
            contactText.setText(getString(R.string.contract_rsm_bloc_attestation_contact));

			callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_RSM_Marchandise_transportee_attestation","2", pagePath);
					getMainActivity().dialPhone(synthese.getNumeroTelGestionContratRSM());
				}
			});

			sendMailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_RSM_Marchandise_transportee_attestation","2", pagePath);
					final Intent mailSilo = new Intent(Intent.ACTION_SENDTO);
					String objet = "";
					if(MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")){
						objet = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
					} else if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
						objet = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
					}

					final String uriText = "mailto:".concat(synthese.getEmailServiceGestionContratRSM()).concat("?subject=").concat(objet);
					Uri uri = Uri.parse(uriText);
					mailSilo.setData(uri);
					startMailActivity(mailSilo);
				}
			});

			// The management fax line appears only when the number is non-null and non-empty. The
			// number goes through formatPairs before it fills the fax string resource.
			if(synthese.getNumeroFaxGestionContratRSM() != null && !synthese.getNumeroFaxGestionContratRSM().isEmpty()){
				faxText.setVisibility(View.VISIBLE);
				faxText.setText(getString(R.string.contract_rsm_fax, UiUtils.formatPairs(synthese.getNumeroFaxGestionContratRSM())));
				faxText.setVisibility(View.VISIBLE);
			} else {
				faxText.setVisibility(View.GONE);
			}

			// The claim section gets the claim-service contact text. Its buttons below are wired
			// separately from the management buttons.
			claimContactText.setText(getString(R.string.contract_rsm_contact_service_sinistre));

			claimCallButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_RSM_Marchandise_transportee_sinistre","2", pagePath);
					getMainActivity().dialPhone(synthese.getNumeroTelGestionSinistreRSM());
				}
			});

			claimMailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_RSM_Marchandise_transportee_sinistre","2", pagePath);
					final Intent mailSilo = new Intent(Intent.ACTION_SENDTO);
					String objet = "";
					if(MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")){
						objet = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
					} else if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
						objet = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
					}

					final String uriText = "mailto:".concat(synthese.getEmailGestionSinistreRSM()).concat("?subject=").concat(objet);
					Uri uri = Uri.parse(uriText);
					mailSilo.setData(uri);
					startMailActivity(mailSilo);
				}
			});

			// The claim fax line is shown without the presence check used for the management fax.
			claimFaxText.setVisibility(View.VISIBLE);
			claimFaxText.setText(getString(R.string.contract_rsm_fax, UiUtils.formatPairs(synthese.getNumeroFaxGestionSinistreRSM())));

		} else if ("Marchandises transportees MMA IARD".equals(synthese.getNomProduit())) {

			managementBlock.setVisibility(View.VISIBLE);
			blockTitle.setText(getString(R.string.contract_rsm_bloc_attestation_titre));
			contactText.setText(getString(R.string.contract_rsm_bloc_attestation_contact));

			callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_RSM_Marchandise_transportee_attestation","2", pagePath);
					getMainActivity().dialPhone("0123456789");
				}
			});

			sendMailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_RSM_Marchandise_transportee_attestation","2", pagePath);
					final Intent mailSilo = new Intent(Intent.ACTION_SENDTO);
					String objet = "";
					if(MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")){
						objet = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber() );
					} else if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
						objet = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
					}
					final String uriText = "mailto:".concat("fleet-group@insurer.example").concat("?subject=").concat(objet);
					Uri uri = Uri.parse(uriText);
					mailSilo.setData(uri);
					startMailActivity(mailSilo);
				}
			});

			faxText.setVisibility(View.VISIBLE);
			faxText.setText(getString(R.string.contract_rsm_fax, UiUtils.formatPairs("0123456780") ));
			faxText.setVisibility(View.VISIBLE);


			// The claim section here takes its phone, email and fax from the contract, just as in
			// the second branch.
			claimContactText.setText(getString(R.string.contract_rsm_contact_service_sinistre));

			claimCallButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_RSM_Marchandise_transportee_sinistre","2", pagePath);
					getMainActivity().dialPhone(synthese.getNumeroTelGestionSinistreRSM());
				}
			});

			claimMailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_RSM_Marchandise_transportee_sinistre","2", pagePath);
					final Intent mailSilo = new Intent(Intent.ACTION_SENDTO);
					String objet = "";
					if(MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")){
						objet = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
					} else if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
						objet = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
					}

					final String uriText = "mailto:".concat(synthese.getEmailGestionSinistreRSM()).concat("?subject=").concat(objet);
					Uri uri = Uri.parse(uriText);
					mailSilo.setData(uri);
					startMailActivity(mailSilo);
				}
			});

			claimFaxText.setVisibility(View.VISIBLE);
			claimFaxText.setText(getString(R.string.contract_rsm_fax, UiUtils.formatPairs(synthese.getNumeroFaxGestionSinistreRSM())));


		} else {
			managementBlock.setVisibility(View.VISIBLE);

			callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_RSM_generique_gestion_contrat","2", pagePath);
					getMainActivity().dialPhone(synthese.getNumeroTelGestionContratRSM());
				}
			});

			sendMailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_RSM_generique_gestion_contrat","2", pagePath);
					final Intent mailSilo = new Intent(Intent.ACTION_SENDTO);
					String objet = "";
					if(MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")){
						objet = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
					} else if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
						objet = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
					}

					final String uriText = "mailto:".concat(synthese.getEmailServiceGestionContratRSM()).concat("?subject=").concat(objet);
					Uri uri = Uri.parse(uriText);
					mailSilo.setData(uri);
					startMailActivity(mailSilo);
				}
			});

			// This uses the same presence rule as the second branch: a null or empty management
			// fax number hides the line.
			if(synthese.getNumeroFaxGestionContratRSM() != null && !synthese.getNumeroFaxGestionContratRSM().isEmpty()){
				faxText.setVisibility(View.VISIBLE);
				faxText.setText(getString(R.string.contract_rsm_fax, UiUtils.formatPairs(synthese.getNumeroFaxGestionContratRSM())));
				faxText.setVisibility(View.VISIBLE);
			} else {
				faxText.setVisibility(View.GONE);
			}

			// The claim section is wired the same way as in the second branch, except for the
			// tracking names.
			claimContactText.setText(getString(R.string.contract_rsm_contact_service_sinistre));

			claimCallButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appeler_conseiller_RSM_generique_decla_sinistre","2", pagePath);
					getMainActivity().dialPhone(synthese.getNumeroTelGestionSinistreRSM());
				}
			});

			claimMailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_conseiller_RSM_generique_decla_sinistre","2", pagePath);
					final Intent mailSilo = new Intent(Intent.ACTION_SENDTO);
					String objet = "";
					if(MaafApp.getSocietaire().getTypePersonne().equals("PHYSIQUE")){
						objet = getString(R.string.contract_flotte_objet_mail_personne_physique, MaafApp.getSessionDeviceId(), MaafApp.getUserEmail(), MaafApp.getClientNumber());
					} else if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
						objet = getString(R.string.contract_flotte_objet_mail_personne_morale, MaafApp.getCustomerIdentity(), MaafApp.getClientNumber());
					}

					final String uriText = "mailto:".concat(synthese.getEmailGestionSinistreRSM()).concat("?subject=").concat(objet);
					Uri uri = Uri.parse(uriText);
					mailSilo.setData(uri);
					startMailActivity(mailSilo);
				}
			});

			claimFaxText.setVisibility(View.VISIBLE);
			claimFaxText.setText(getString(R.string.contract_rsm_fax, UiUtils.formatPairs(synthese.getNumeroFaxGestionSinistreRSM())));
		}


		// The scroll container is revealed only after every branch has set its texts and
		// listeners, so the screen never shows half-bound content.
		containerScroll.setVisibility(View.VISIBLE);
	}
}
