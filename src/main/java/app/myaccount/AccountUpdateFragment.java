/*
 * Base fragment for the personal-information edit screens, holding the flags, session data and
 * update type that subclasses read and write through protected accessors. updatePersonalInfo
 * checks the network, shows a loading popup and sends the request to the person service. On an
 * "OK" status it shows a blocking confirmation dialog whose OK button marks the details screen for
 * refresh and pops the back stack. Any other result goes to showUpdateError, whose popup state
 * depends on updateType, which subclasses must set first.
 */
package app.myaccount;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.InfosPerso;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.out.RetourModifications;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import api.ApiCallback;
import api.CallbackWrapper;

import app.attestation.AttestationFragment;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class AccountUpdateFragment extends AttestationFragment {
	
	/**
	 * Static, so one value is shared by every instance and lives as long as the process.
	 * CountryPickerFragment writes it when a row is tapped and reads it to preselect a row.
	 */
	public static String selectedCountry;
	private ConnexionOut connexionOut;

	private boolean addressFlag;
	private boolean situationFlag;
	
	/**
	 * Like the other flags, these are only stored and exposed through the protected accessors
	 * below; nothing in this class acts on them.
	 */
	private boolean pendingFlagD;
	
	private boolean pendingFlagE;
	private boolean pendingFlagF;
	
	
	/**
	 * Read only by showUpdateError. Subclasses fill it (ChildSituationFragment takes it from its
	 * arguments); left null it leads to the dashboard state.
	 */
	protected TypeUpdate updateType;
	
	public static final Companion Companion = new Companion();
	public static final class Companion {
		private Companion() {}
	}
	
	
	protected final boolean getAddressFlag() {
		return addressFlag;
	}

	protected final boolean getPendingFlagD() {
		return pendingFlagD;
	}

	protected final boolean getPendingFlagE() {
		return pendingFlagE;
	}

	protected final boolean getPendingFlagF() {
		return pendingFlagF;
	}

	protected final boolean getSituationFlag() {
		return situationFlag;
	}

	protected final ConnexionOut getConnexionOut() {
		return connexionOut;
	}

	protected final void setPendingFlagD(boolean z) {
		pendingFlagD = z;
	}

	protected final void setPendingFlagE(boolean z) {
		pendingFlagE = z;
	}

	protected final void setPendingFlagF(boolean z) {
		pendingFlagF = z;
	}

	protected final void setSituationFlag(boolean z) {
		situationFlag = z;
	}

	protected final void setAddressFlag(boolean z) {
		addressFlag = z;
	}

	protected final void setConnexionOut(ConnexionOut connexionOut) {
		this.connexionOut = connexionOut;
	}
	
	/**
	 * The address flag is computed before the call because the callback needs a final value; a
	 * null request counts as not an address. Without a network nothing is sent and only the
	 * network-unavailable screen is shown.
	 */
	protected final void updatePersonalInfo(InfosPerso logingRequest, final TypedFile typedFile) {
		final boolean address = logingRequest != null && "ADRESSE".equals(logingRequest.getObjetModification());
		if (getMainActivity().isNetworkAvailable()) {
			getMainActivity().resetTimeout();
			getMainActivity().showLoading(getMainActivity().getResources().getString(R.string.my_account_update_address_saving_request));
			MaafApp.getApiClient().getPersonneService().updateMeansPersonnel(logingRequest, typedFile, new CallbackWrapper<>(new ApiCallback<RetourModifications>() {
				@Override
				public void onFailure(RetrofitError error) {
					getMainActivity().dismissLoading();
					// The failure path passes the service operation name as the popup's extra
					// message, whereas a bad status passes null.
					showUpdateError("Personne_modifierInformationsPersonnelles");
					
				}
				
				@Override
				public void onSuccess(RetourModifications retourModifications, Response response) {
					boolean isOk;
					String string = AccountUpdateFragment.this.getString(R.string.my_account_update_infos_msg_ok);
					ArrayList<String> arrayList = new ArrayList<>();
					arrayList.add("espace_client");
					arrayList.add("infos_perso");
					if (address) {
						string = AccountUpdateFragment.this.getString(R.string.my_account_update_adress_msg_ok);
					}
					// Only a non-null response whose status equals "OK" exactly, case included,
					// counts as success; for example "ok" or a missing status goes to the error
					// popup.
					if (retourModifications == null || retourModifications.getStatut() == null || !"OK".equals(retourModifications.getStatut())) {
						isOk = false;
					} else {
						isOk = true;
					}
					if (isOk) {
						if (address) {
							// Address updates and all other updates are tracked under different
							// confirmation page names.
							MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::popup_confirmation_maj_adresse", "2", arrayList);
						} else {
							MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::popup_confirmation_maj_situation", "2", arrayList);
						}
						AlertDialogFragment dialog = AlertDialogFragment.newInstance(string, AccountUpdateFragment.this.getString(android.R.string.ok), null, null, null);
						// Not cancelable, so the OK button is the only way out. It sets
						// needsRefresh before popping so that the details screen reloads the
						// changed data.
						dialog.setCancelable(false);
						dialog.show(getMainActivity().getSupportFragmentManager(), "");
						dialog.setListener(new DialogListener() {
							@Override
							public void onPositiveClick() {
								MyAccountDetailsFragment.needsRefresh = true;
								getMainActivity().getSupportFragmentManager().popBackStackImmediate();
							}
							@Override
							public void onNegativeClick() {
							}
							@Override
							public void onNeutralClick() {
							}
						});
					} else {
						showUpdateError(null);
					}
					// Loading is dismissed after the dialog or popup is shown, on both branches.
					getMainActivity().dismissLoading();
				}
			}));
		} else {
			getMainActivity().showNetworkUnavailable();
		}
	}
	
	// E-mail and phone updates fall back to the plain connected state, the others to the dashboard.
	protected final void showUpdateError(String errorMessage) {
		// Any other update type, null included, falls back to the dashboard state; for example
		// EMAIL_PHONE_STEP_2 gives CONNECTED and a null type gives CONNECTED_DASHBOARD_OK.
		TypeConnected typeConnected = TypeConnected.CONNECTED_DASHBOARD_OK;
		if (updateType == TypeUpdate.EMAIL_ALL || updateType == TypeUpdate.PHONE_ALL || updateType == TypeUpdate.EMAIL_PHONE_STEP_1 || updateType == TypeUpdate.EMAIL_PHONE_STEP_2) {
			typeConnected = TypeConnected.CONNECTED;
		}
		getMainActivity().showCallAdvisorPopup(typeConnected, getString(R.string.error_technical_other_popup_20), getString(R.string.error_technical_title), getString(R.string.popup_close_btn), errorMessage);	
	}
}
