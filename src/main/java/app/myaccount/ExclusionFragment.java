/*
 * Shows a screen whose texts, toolbar and tracking depend on an ExclusionType passed in its
 * arguments, with an optional unblock date. onCreate reads the type and the date from the
 * arguments. onCreateView works out whether that date has passed, wires a call-back button and an
 * advisor-call button, fills the texts, and asks the appointment service whether a call-back can
 * be offered. onResume sets up the host activity's toolbar, and only inside ConnectedActivity does
 * the close icon log out. Instances come from Companion.newInstance or newInstanceWithDate, which
 * fill the arguments.
 */
package app.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafuiandroid.buttons.ButtonMaaf;
import com.brarivex.maafuiandroid.buttons.ButtonMaafSecondary;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

import app.attestation.AttestationFragment;
import app.callback.CallBackFragment;

import format.TextNormalizer;

public final class ExclusionFragment extends AttestationFragment {

	public enum ExclusionType {
        CLIENT_PSM, ABSENCE_TELEPHONE, ABSENCE_TELEPHONE_MAIL, TELEPHONE_INCORRECT, CODE_OTP_BLOQUE, DOUBLE_AUTHENT_DESACTIVEE
	}

	public static final Factory Companion = new Factory();

	/**
	 * Argument keys shared by onCreate and the Factory methods. Both sides must use the same
	 * strings.
	 */
	private static final String KEY_TYPE_EXCLUSION = "com.brarivex.app.appmobile.ui.activity.user.KEY_TYPE_EXCLUSION";
	private static final String KEY_DATE_DEBLOCAGE = "com.brarivex.app.appmobile.ui.activity.user.KEY_DATE_DEBLOCAGE";

	private View rootView;
	private ExclusionType exclusionType;
	/**
	 * Set by requestCallback on success and handed to CallBackFragment when the call-back button
	 * is pressed.
	 */
	private InitCallback callback;
    private String blockedUntilDate, formattedDate;
	/**
	 * True when the current time is after the unblock date. It selects the day word in the
	 * CODE_OTP_BLOQUE description.
	 */
	private boolean isBlockedToday;

	private ButtonMaaf rappelButton;
	private ButtonMaafSecondary advisorButton;
	private TextView titleText;
	private TextView describeText;
	private TextView advisorMentionsText;

    @Override
	public void onResume() {
		super.onResume();
		// Any other host activity leaves its toolbar untouched.
		if (getActivity() instanceof ConnectedActivity) {
			getMainActivity().getToolbar()
					.setVisibility(View.VISIBLE);
			// Passes a different last argument than the DashboardActivity branch.
			getMainActivity().setupToolbarNavigation(buildToolbarTitle(), R.drawable.ic_action_close_24dp, 0);
			getMainActivity().getToolbar().setNavigationOnClickListener(this::onLogoutClick);
		} else if (getActivity() instanceof DashboardActivity) {
			getMainActivity().getToolbar()
					.setVisibility(View.VISIBLE);
			getMainActivity().setupToolbarNavigation(buildToolbarTitle(), R.drawable.ic_action_close_24dp, 1);
		}
	}

	/* ############## Callbacks ############## */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// A missing bundle or key leaves exclusionType null. Every text builder and the tracking
		// choice treat null as their last, fallback case.
		exclusionType = (ExclusionFragment.ExclusionType) (arguments != null ? arguments.getSerializable(KEY_TYPE_EXCLUSION) : null);
		Bundle dateArguments = getArguments();
		// Only newInstanceWithDate stores this key, so the date is null for newInstance.
		blockedUntilDate = (String) (dateArguments != null ? dateArguments.getSerializable(KEY_DATE_DEBLOCAGE) : null);
	}

    @Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.my_account_fragment_exclusion, container, false);
		rappelButton = rootView.findViewById(R.id.bt_my_account_exclusion_etre_rappeler);
		advisorButton = rootView.findViewById(R.id.bt_my_account_exclusion_appeler_conseiller);
		advisorMentionsText = rootView.findViewById(R.id.tv_my_account_exclusion_appeler_conseiller_mentions);
		titleText = rootView.findViewById(R.id.tv_my_account_exclusion_title);
		describeText = rootView.findViewById(R.id.tv_my_account_exclusion_describe);

		// Empêche l'exception de nullité
        try {
            // Only a NullPointerException is caught, and it sets the flag to false. Other
            // exceptions propagate.
            isBlockedToday = (new Date()).after(TextNormalizer.parseDate(blockedUntilDate));
        } catch (NullPointerException ignore) {
            isBlockedToday = false;
        }
        formattedDate = TextNormalizer.formatDate(blockedUntilDate);

		// Stays hidden until requestCallback gets a successful response with return code "0".
		rappelButton.setVisibility(View.GONE);

		/* ############## Callbacks ############## */
        rappelButton.setOnClickListener((v) -> {
			Bundle bundle = new Bundle();
			// The button is visible only after callback was set from a non-null body, so a
			// non-null InitCallback is passed.
			bundle.putSerializable("ContrackCallBack", callback);
			Fragment fragment = CallBackFragment.newInstance();
			fragment.setArguments(bundle);
			// Replaces the main container and adds the transaction to the back stack, so Back
			// returns to this screen.
			getMainActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, fragment)
					.addToBackStack("CallBackFragment")
					.commit();
		});

		advisorButton.setOnClickListener((v) -> {
			// isSalarieMaaf() chooses the number that is dialed. The call is placed before any
			// tracking.
			getMainActivity().dialPhone(
                    MaafApp.getSocietaire().isSalarieMaaf()
							? "0100000000"
							: "3000");

			// CLIENT_PSM calls are dialed but not tracked.
			if (exclusionType == ExclusionType.CLIENT_PSM) {
				return;
			}

			ArrayList<String> hitList = new ArrayList<>();
			hitList.add("espace_client");
			hitList.add("infos_perso");

			// CODE_OTP_BLOQUE, the two ABSENCE_TELEPHONE types and TELEPHONE_INCORRECT each get
			// their own category. DOUBLE_AUTHENT_DESACTIVEE and a null type share the last one.
			final String fnCat;
			if (exclusionType == ExclusionType.CODE_OTP_BLOQUE) {
				fnCat = "trop_code_pin_envoye";
			} else if ((exclusionType == ExclusionType.ABSENCE_TELEPHONE) ||
					(exclusionType == ExclusionType.ABSENCE_TELEPHONE_MAIL)) {
				fnCat = "modif_imp_abs_tel";
			} else if (exclusionType == ExclusionType.TELEPHONE_INCORRECT) {
				fnCat = "nous_contacter";
			} else {
				fnCat = "modif_bloquee";
			}
			MaafApp.trackEvent(MaafApp.HitType.CLICK, fnCat, "bt_appeler_conseiller", hitList);
		});

		/* ############## UI ############## */
		advisorMentionsText.setText(MaafApp.getSocietaire().isSalarieMaaf()
                ? getString(R.string.popup_call_agence_collab_info)
                : getString(R.string.popup_call_advisor_info)
        );

		titleText.setText(buildTitleText());
		describeText.setText(buildDescribeText());

		// Sent on every view creation, so coming back from the back stack asks the service again.
		requestCallback();

		return rootView;
	}

	// Leaves the account space and goes back to the login screen
	private void onLogoutClick(View v) {
        // Tracking is switched off before the login screen starts.
        MaafApp.setTracking(false);
		Intent intentLogin = new Intent(getContext(), AuthentificationActivity.class);
		// CLEAR_TASK with NEW_TASK empties the task, so the login activity becomes its only
		// activity.
		intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentLogin);

        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
	}

	/**
	 * TELEPHONE_INCORRECT, CLIENT_PSM, DOUBLE_AUTHENT_DESACTIVEE and null share the last title.
	 */
	private String buildTitleText() {
		String titleText;

		if (exclusionType == ExclusionType.CODE_OTP_BLOQUE) {
			titleText = getString(R.string.my_account_exclusion_code_otp_bloque_title);
		} else if (exclusionType == ExclusionType.ABSENCE_TELEPHONE) {
			titleText = getString(R.string.my_account_exclusion_absence_tel_title);
		} else if (exclusionType == ExclusionType.ABSENCE_TELEPHONE_MAIL) {
			titleText = getString(R.string.my_account_exclusion_absence_mail_tel_title);
		} else {
			titleText = getString(R.string.my_account_exclusion_nous_contacter_title);
		}

		return titleText;
	}

	private CharSequence buildDescribeText() {
		CharSequence describeText;

		if (exclusionType == ExclusionType.CODE_OTP_BLOQUE) {
			// The string gets two arguments, a day word chosen by isBlockedToday and the formatted
			// date. The result is parsed as HTML.
			describeText = Html.fromHtml(getString(R.string.my_account_exclusion_code_otp_bloque_describe, isBlockedToday ? "aujourd'hui" : "demain", formattedDate));
		} else if (exclusionType == ExclusionType.ABSENCE_TELEPHONE_MAIL) {
			describeText = getString(R.string.my_account_exclusion_absence_mail_tel_describe);
		} else if (exclusionType == ExclusionType.CLIENT_PSM) {
			describeText = getString(R.string.my_account_exclusion_psm_describe);
		} else if (exclusionType == ExclusionType.DOUBLE_AUTHENT_DESACTIVEE) {
			describeText = getString(R.string.my_account_exclusion_double_authentification_desactivee_describe);
		} else {
			// ABSENCE_TELEPHONE, TELEPHONE_INCORRECT and a null type land here.
			describeText = getString(R.string.my_account_exclusion_nous_contacter_describe);
		}

		return describeText;
	}

	private String buildToolbarTitle() {
        String titleText;

		// CODE_OTP_BLOQUE and ABSENCE_TELEPHONE share one toolbar title.
		if (exclusionType == ExclusionType.CODE_OTP_BLOQUE) {
			titleText = getString(R.string.my_account_exclusion_modif_impossible_toolbar);
		} else if (exclusionType == ExclusionType.ABSENCE_TELEPHONE) {
			titleText = getString(R.string.my_account_exclusion_modif_impossible_toolbar);
		} else if (exclusionType == ExclusionType.ABSENCE_TELEPHONE_MAIL) {
			titleText = getString(R.string.my_account_exclusion_absence_mail_tel_toolbar);
		} else if (exclusionType == ExclusionType.CLIENT_PSM) {
			titleText = getString(R.string.my_account_exclusion_psm);
		} else {
			// TELEPHONE_INCORRECT, DOUBLE_AUTHENT_DESACTIVEE and null share this title.
			titleText = getString(R.string.my_account_exclusion_nous_contacter_toolbar);
		}

		return titleText;
	}

	// Shows the call-back button only when the service accepts the request
	private void requestCallback() {
		// Without a network, no request is sent and the call-back button stays hidden.
		if (!getMainActivity().isNetworkAvailable()) {
			getMainActivity().showNetworkUnavailable();
		} else {
			getMainActivity().showLoading(getString(R.string.loading_request));

			// Sends the client number and the member's postal code. Both callbacks dismiss the
			// loader shown above.
			getMainActivity().getRdvWs().initialiserCallback(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal(), new CallbackWrapper<>(new ApiCallback<InitCallback>() {
                @Override
				public void onFailure(RetrofitError error) {
					// On failure, callback keeps its previous value and the button stays hidden.
					getMainActivity().dismissLoading();
				}

				@Override
				public void onSuccess(InitCallback body, Response response) {
					if (body != null) {
						callback = body;
						// Only the return code "0" shows the button. Objects.equals treats a null
						// code as not matching.
						if (Objects.equals(callback.getCodeRetour(), "0")) {
							rappelButton.setVisibility(View.VISIBLE);
						}
					}

					getMainActivity().dismissLoading();
				}
			}));
		}
	}

	public static final class Factory {
		private Factory() {
		}

		/**
		 * The date key is left out, so blockedUntilDate will be null.
		 */
		public final ExclusionFragment newInstance(ExclusionType typeExclusion) {
			Bundle arguments = new Bundle();
	        arguments.putSerializable(ExclusionFragment.KEY_TYPE_EXCLUSION, typeExclusion);
			ExclusionFragment fragment = new ExclusionFragment();
			fragment.setArguments(arguments);
			return fragment;
		}

	    /**
	     * Stores the date as a Serializable String, which onCreate reads back with a String cast.
	     */
	    public final ExclusionFragment newInstanceWithDate(ExclusionType typeExclusion, String dateDeblocage) {
			Bundle arguments = new Bundle();
			arguments.putSerializable(ExclusionFragment.KEY_TYPE_EXCLUSION, typeExclusion);
			arguments.putSerializable(ExclusionFragment.KEY_DATE_DEBLOCAGE, dateDeblocage);
			ExclusionFragment fragment = new ExclusionFragment();
			fragment.setArguments(arguments);
			return fragment;
		}
	}

}
