/*
 * Shows the drivers listed on an auto contract, plus the contract's notices about lending the
 * vehicle. onCreate reads the driver list and the contract summary from the fragment arguments.
 * onCreateView inflates the layout once and caches it, then fills the driver rows and the notice
 * section from those two fields. onResume logs a page view, sets the toolbar title from the driver
 * count and sets the subtitle from the vehicle. The arguments must be in place before onCreate,
 * because the fill methods read conducteurs and contrat directly.
 */
package app.contract;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Conducteur;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.EssentielContratAuto;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;
import app.util.Constants;
import app.util.UiUtils;

import java.util.ArrayList;

/**
 * Fragment listing the drivers of an auto contract.
 */
public class ContractAutoConducteursFragment extends AttestationFragment {

	/**
	 * Components.
	 */
	private LinearLayout bonASavoirLayout;
	private RelativeLayout pretLayout;
	private TextView bonASavoirTitle, bonASavoirInfo;
	private ImageView bonASavoirIcon;
	private LinearLayout franchiseLayout;
	private LinearLayout conducteursLayout;

	/**
	 * Cached so that later onCreateView calls return the same view tree instead of inflating again
	 * and appending the driver rows a second time.
	 */
	private View rootView;

	/**
	 * Both fields are read from the arguments in onCreate and stay null if the matching key is
	 * absent.
	 */
	private ArrayList<Conducteur> conducteurs; 
	private EssentielContratAuto contrat;
	
	/**
	 * Asks the package manager for the package's info. A NameNotFoundException means the package
	 * is not installed, so the method returns false instead of propagating the exception.
	 */
	private boolean isPackageInstalled(String packagename) {
	    PackageManager pm = this.getMainActivity().getPackageManager();
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}

	/**
	 * Get tag of this fragment.
	 * 
	 * @return named tag.
	 */
	public static String getFragmentTag() {
		return "ContractAutoConducteursFragment";
	}
	
	/**
	 * True only for five exact risk-object codes, with case-sensitive matching. Null returns
	 * false, and "vehicule_leger" in lower case also returns false.
	 */
	private boolean isEligibleVehicle(String objetRisque) {
		if (objetRisque == null) return false;
		return objetRisque.equals("VEHICULE_LEGER") || objetRisque.equals("CAMPING_CAR") || objetRisque.equals("AMBULANCE") 
				|| objetRisque.equals("BAZAR_FORAIN") || objetRisque.equals("VEHICULE_DE_COLLECTION");
	}

	/**
	 * Return in instance of this fragment.
	 * 
	 * @return an instance of this.
	 */
	public static ContractAutoConducteursFragment newInstance() {
		return new ContractAutoConducteursFragment();
	}

	/**
	 * The first two branches exclude each other. The third check runs independently:
	 * "PRET_VEHICULE_FRANCHISE" never equals "PRET_VEHICULE", but it can co-occur with the
	 * two-wheeler branch, and then both the loan row and the deductible row are visible.
	 */
	private void setupBonASavoir(){
		if ("2R".equals(contrat.getVehicule().getTypeVehicule()) && contrat.isPresenceFranchisePretGuidon()) {
			bonASavoirTitle.setText(this.getString(R.string.contract_auto_pret_moto));
			// The handlebar-loan deductible amount is formatted by UiUtils and inserted into the
			// notice text.
			bonASavoirInfo.setText(this.getString(R.string.contract_auto_pret_moto_a_savoir, UiUtils.formatAmount(contrat.getMontantFranchisePretGuidon())));	
			bonASavoirLayout.setVisibility(View.VISIBLE);
			pretLayout.setVisibility(View.VISIBLE);
		} else if ("PRET_VEHICULE".equals(contrat.getPretVehicule())) {
			// In the car-loan case the title is hidden, and the extra explanation is reached
			// through the info icon, which opens a bottom sheet.
			bonASavoirTitle.setVisibility(View.GONE);
			bonASavoirInfo.setText(this.getString(R.string.contract_auto_pret_voiture_a_savoir));
			bonASavoirIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtils.showInfoBottomSheet(null, ContractAutoConducteursFragment.this.getString(R.string.contract_auto_pret_voiture_a_savoir_info), 
							getMainActivity(), null);
				}
			});
			bonASavoirLayout.setVisibility(View.VISIBLE);
			bonASavoirIcon.setVisibility(View.VISIBLE);
			pretLayout.setVisibility(View.VISIBLE);
		} 
		// Shows the notice container, so the deductible row appears even when neither loan branch
		// above matched.
		if ("PRET_VEHICULE_FRANCHISE".equals(contrat.getPretVehicule())) {
			bonASavoirLayout.setVisibility(View.VISIBLE);
			franchiseLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fill permits layout.
	 */
	private void populateConducteurs(){

		
		LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the first row keeps the separator as inflated; every later row is forced to show
		// it, so separators sit between rows.
		boolean firstElement = true;

		for (Conducteur conducteur : conducteurs) {

			//On ajoute la vue qui va afficher le conducteur
			View permitInfoView = inflater.inflate(R.layout.contract_info_item, null);

			View separatorView = permitInfoView.findViewById(R.id.viewContractInfoSeparator);
			TextView permitDriverName = (TextView) permitInfoView.findViewById(R.id.tvContractName);
			TextView permitDriverInfo = (TextView) permitInfoView.findViewById(R.id.tvContractInfo);
			ImageView contractExpanded = (ImageView) permitInfoView.findViewById(R.id.imgContractInfo);
			// Driver rows have nothing to expand, so the icon is hidden on each one.
			contractExpanded.setVisibility(View.GONE);

			if (!firstElement) {
				separatorView.setVisibility(View.VISIBLE);
			}
			// The first name goes through capitalizeFirst and the last name is upper-cased. A
			// space is inserted only when both are present, so a driver with only the last name
			// "Dupont" shows "DUPONT".
			StringBuilder name = new StringBuilder();
			if (UiUtils.isNotBlank(conducteur.getPrenom())) {
				name.append(UiUtils.capitalizeFirst(conducteur.getPrenom()));
			}
			if (UiUtils.isNotBlank(conducteur.getNom())){
				if (!name.toString().isEmpty()) {
					name.append(" ");
				}
				name.append(conducteur.getNom().toUpperCase());
			} 
			permitDriverName.setText(name.toString());

			StringBuilder infos = new StringBuilder();
			// Selects among three birth-date phrasings by sex. Any value other than the two codes,
			// including null, uses the neutral one.
			if ("MASCULIN".equals(conducteur.getSexe())) {
				infos.append(getString(R.string.my_account_situation_details_ne_le,
						conducteur.getDateNaissanceDate()));
			} else if ("FEMININ".equals(conducteur.getSexe())) {
				infos.append(getString(R.string.my_account_situation_details_nee_le,
						conducteur.getDateNaissanceDate()));
			} else {
				infos.append(getString(R.string.my_account_situation_details_ne_le_bis, 
						conducteur.getDateNaissanceDate()));
			} 
			// The licence date is shown only when it exists and the driver is not in accompanied
			// driving. Accompanied drivers get the apprenticeship line instead, each on its own
			// line.
			if (conducteur.getDatePermisDate() != null  && !conducteur.isAccompagne()) { 
				if (!infos.toString().isEmpty()) {
					infos.append("\n");
				}
				infos.append(getString(R.string.contract_auto_date_permis, conducteur.getDatePermisDate()));
			} 
			if (conducteur.isAccompagne()) {
				if (!infos.toString().isEmpty()) {
					infos.append("\n");
				}
				infos.append(getString(R.string.contract_auto_jeune_conducteur_apprentissage));
			}
			permitDriverInfo.setText(infos.toString());
			// The driver row is appended before any install-promotion row, so the promotion
			// appears directly under the driver it concerns.
			conducteursLayout.addView(permitInfoView);

			// The promotion row is added only for accompanied drivers, and only while the package
			// named by Constants.appPackage is not installed on the device.
			if (conducteur.isAccompagne() && !isPackageInstalled(Constants.appPackage)) {
				View conducAJaccompagneView = inflater.inflate(R.layout.contract_conduc_anticipe_jaacompagne_item, null);
				RelativeLayout rlConducAJaccompagne = (RelativeLayout) conducAJaccompagneView.findViewById(R.id.rlConducJaacompagne);
				TextView tvConducJaccompagne = (TextView) conducAJaccompagneView.findViewById(R.id.tvConducJaacompagne);
				tvConducJaccompagne.setTypeface(null, Typeface.BOLD);
				rlConducAJaccompagne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> xtatParams = new ArrayList<String>();
						xtatParams.add("espace_client");
						xtatParams.add("contrats");
						xtatParams.add("vehicule");
						// Logs the click with the same section path as the page view, plus a
						// vehicle level.
						MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::telecharger_j_accompagne", "2", xtatParams);
						String packageName = Constants.appPackage;
						// Tries the store app's URI first. If no activity can handle it, the same
						// package page is opened in the browser.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
						}
					}
				});
				conducteursLayout.addView(conducAJaccompagneView);
			}
			// Cleared after the first iteration, so every later row shows its separator.
			firstElement = false;
		}
		// At most one trailing row is added. The young-driver deductible row wins over the
		// motorbike row when both conditions hold.
		if (contrat.isPresenceFranchiseJeuneConducteur() && isEligibleVehicle(contrat.getVehicule().getObjetRisque())) {
			View permitInfoView = inflater.inflate(R.layout.contract_info_item, null);
			View separatorView = permitInfoView.findViewById(R.id.viewContractInfoSeparator);
			TextView contractInfoName = (TextView) permitInfoView.findViewById(R.id.tvContractName);
			TextView contractInfoText = (TextView) permitInfoView.findViewById(R.id.tvContractInfo);
			ImageView contractInfoImg = (ImageView) permitInfoView.findViewById(R.id.imgContractInfo);
			// Forced visible because this row always follows at least the driver rows.
			separatorView.setVisibility(View.VISIBLE);
			contractInfoName.setText(this.getString(R.string.contract_auto_jeune_conducteur));
			// The young-driver deductible amount is formatted and inserted into the row text.
			contractInfoText.setText(this.getString(R.string.contract_auto_jeune_conducteur_text, UiUtils.formatAmount(contrat.getMontantFranchiseJeuneConducteur())));
			contractInfoImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtils.showInfoBottomSheet(null, ContractAutoConducteursFragment.this.getString(R.string.contract_auto_jeune_conducteur_info), 
							getMainActivity(), null);		
				}
			});
			conducteursLayout.addView(permitInfoView);
		} else if ("2R".equals(contrat.getVehicule().getTypeVehicule()) && "MOTO".equals(contrat.getVehicule().getObjetRisque())) {
			 /* cas moto */
			 View permitInfoView = inflater.inflate(R.layout.contract_info_item, null);
			 TextView contractInfoName = (TextView) permitInfoView.findViewById(R.id.tvContractName);
			 TextView contractInfoText = (TextView) permitInfoView.findViewById(R.id.tvContractInfo);
			 ImageView contractInfoImg = (ImageView) permitInfoView.findViewById(R.id.imgContractInfo);

			 /* 1 ou + de conducteurs ? */
			 if (conducteurs.size() > 1 ){
				 contractInfoName.setText(this.getString(R.string.contract_moto_jeune_conducteur_title_2));
			 } else {
				 contractInfoName.setText(this.getString(R.string.contract_moto_jeune_conducteur_title_1));
			 }

			 /* si >125 cylindrées ? */
			 if (contrat.getVehicule().getCylindree() > 125){
				 contractInfoText.setText(this.getString(R.string.contract_moto_jeune_conducteur_text));
			 } else {
				 contractInfoText.setVisibility(View.GONE);
			 }
			 contractInfoImg.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 UiUtils.showInfoBottomSheet(null, ContractAutoConducteursFragment.this.getString(R.string.contract_moto_jeune_conducteur_info), 
							 getMainActivity(), null);		
				 }
			 });
			// Unlike the young-driver row, this row keeps its separator as inflated.
			conducteursLayout.addView(permitInfoView);
		}
	}

	@Override
	public void onResume() {
		// The page-view event is sent on every resume, not only on the first display.
		super.onResume();
		ArrayList<String> xtatParams = new ArrayList<String>();
		xtatParams.add("espace_client");
		xtatParams.add("contrats");
		MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_conducteur", "2", xtatParams);
		// A null list or one with at most one driver gets the singular title, so onResume works
		// even without arguments.
		if (conducteurs != null && conducteurs.size() > 1) {
			getMainActivity().setupToolbarNavigation(
					getString(R.string.contract_auto_les_conducteurs),
					R.drawable.ic_navbar_back_selector, 1);
		}
		else {
			getMainActivity().setupToolbarNavigation(
					getString(R.string.contract_auto_le_conducteur),
					R.drawable.ic_navbar_back_selector, 1);
		}
		getMainActivity().getToolbar().setVisibility(View.VISIBLE);
		// The brand is upper-cased and the model is appended only for "4R" and "2R" vehicles. For
		// example, brand "abc" with model "Xyz" on a "4R" gives "ABC - Xyz"; any other type shows
		// only "ABC".
		if (contrat != null) {
			TextView subTitle = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
			String vehicleInfo = contrat.getVehicule().getMarqueVehicule().toUpperCase();
			String typeVehicule = contrat.getVehicule().getTypeVehicule();
			if (typeVehicule != null && (typeVehicule.equals("4R") || 
					typeVehicule.equals("2R"))) {
				vehicleInfo += " - " + contrat.getVehicule().getModeleVehicule();
			}
			subTitle.setText(vehicleInfo);
			subTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both fields remain null.
		if (this.getArguments() == null) {
			return;
		}
		if (getArguments().containsKey("KEY_BUNDLE_CONDUCTEURS")) {
			conducteurs = (ArrayList<Conducteur>) getArguments().getSerializable("KEY_BUNDLE_CONDUCTEURS");
		}
		if (getArguments().containsKey("KEY_BUNDLE_ESSENTIEL_AUTO")) {
			contrat = (EssentielContratAuto) getArguments().getSerializable("KEY_BUNDLE_ESSENTIEL_AUTO");
		}
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// Views are looked up and rows are added only on first creation. A recreated view reuses
		// the cached tree, so nothing is appended twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.contract_fragment_auto_conducteurs,
					container, false);
			
			conducteursLayout =  (LinearLayout) rootView.findViewById(R.id.llContractAutoConducteurs);
			bonASavoirLayout =  (LinearLayout) rootView.findViewById(R.id.llContractAutoBonASavoir);
			pretLayout =  (RelativeLayout) rootView.findViewById(R.id.rlContractAutoConducteursPret);
			bonASavoirTitle =  (TextView) rootView.findViewById(R.id.tvContractAutoConducteursBonASavoir);
			bonASavoirInfo =  (TextView) rootView.findViewById(R.id.tvContractAutoConducteursBonASavoirInfo);
			bonASavoirTitle = (TextView) rootView.findViewById(R.id.tvContractAutoConducteursBonASavoir);
			bonASavoirIcon = (ImageView) rootView.findViewById(R.id.imgContractAutoConducteursBonASavoir);
			franchiseLayout = (LinearLayout) rootView.findViewById(R.id.llContractAutoConducteursPret);
			populateConducteurs();
			setupBonASavoir();
		}
		return rootView;
	}
}
