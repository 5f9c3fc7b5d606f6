/*
 * Lets the user set four tracking-consent categories with switches plus an accept-all switch, then
 * saves them through TagManager. setUpConsentViews reads the stored state from ConsentPreferences
 * and registers listeners that keep four boolean fields and the accept-all switch in step. It then
 * seeds the switches. Validating saves the fields and closes the screen. A link in the explanatory
 * text opens the privacy page, in place inside DashboardActivity or otherwise through
 * NotConnectedActivity.
 */
package privacy.cookies;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.attestation.AttestationFragment;
import app.consent.ConsentPreferences;
import tagging.TagManager;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.notConnected.NotConnectedActivity;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

public class PrivacyCenterFragment extends AttestationFragment {

	// UI
	private SwitchCompat acceptAllSwitch;
	private SwitchCompat statisticsSwitch;
	private SwitchCompat personalizationSwitch;
	private SwitchCompat advertisingSwitch;
	private SwitchCompat socialMediaSwitch;
	private Button validateButton;
	private TextView privacyTextView;

	// Resources
	private View rootView;
	/**
	 * These mirror the category switches: only the switch listeners write them, and
	 * checkAllConsents and saveConsents read them. A listener runs only when a switch's checked
	 * state changes, so a field keeps its old value if its switch already matched.
	 */
	private boolean statisticsConsent;
	private boolean personalizationConsent;
	private boolean advertisingConsent;
	private boolean socialMediaConsent;

	private boolean checkAllConsents() {
		return socialMediaConsent && personalizationConsent && advertisingConsent && statisticsConsent;
	}

	public static String getFragmentTag() {
		return "PrivacyCenterFragment";
	}

	public PrivacyCenterFragment() {
	}

	/**
	 * Listeners are registered before the switches are seeded from preferences, so the seeding
	 * passes through them and fills the consent fields. Seeding first would leave the fields at
	 * their previous values.
	 */
	private void setUpConsentViews() {

		// Consent categories: 1 statistics, 2 personalization, 3 advertising, 4 social media
		final boolean statistiques = ConsentPreferences.isCategoryEnabled(1, MaafApp.getContext());
		final boolean personnalisation = ConsentPreferences.isCategoryEnabled(2, MaafApp.getContext());
		final boolean publicitaire = ConsentPreferences.isCategoryEnabled(3, MaafApp.getContext());
		final boolean mediaSociaux = ConsentPreferences.isCategoryEnabled(4, MaafApp.getContext());

		// The span offsets index the text after HTML parsing, not the raw resource string. setSpan
		// throws if they run past its length, so they must follow any change to that string's
		// wording.
		SpannableString content = new SpannableString(Html.fromHtml(getString(R.string.cookies_rgpd_vie_privee)));

		content.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (getActivity() instanceof DashboardActivity) {
					getDashboardActivity().navigateTo("ViePriveeFragment", "");
				} else {
					onPrivacyLinkClicked(PrivacyCenterFragment.this);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
			}
		}, 453, 464, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		privacyTextView.setText(content);
		privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// This uses a click listener rather than a checked-change listener, so the category
		// listeners can uncheck accept-all without this code clearing every category. By the time
		// onClick runs, the switch already shows its new state, so setting it again changes
		// nothing. Each category setChecked fires that category's listener, which updates its
		// field.
		acceptAllSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getAcceptAllSwitch(PrivacyCenterFragment.this).isChecked()) {
					getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(true);
					getStatisticsSwitch(PrivacyCenterFragment.this).setChecked(true);
					getPersonalizationSwitch(PrivacyCenterFragment.this).setChecked(true);
					getAdvertisingSwitch(PrivacyCenterFragment.this).setChecked(true);
					getSocialMediaSwitch(PrivacyCenterFragment.this).setChecked(true);
				} else {
					getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(false);
					getStatisticsSwitch(PrivacyCenterFragment.this).setChecked(false);
					getPersonalizationSwitch(PrivacyCenterFragment.this).setChecked(false);
					getAdvertisingSwitch(PrivacyCenterFragment.this).setChecked(false);
					getSocialMediaSwitch(PrivacyCenterFragment.this).setChecked(false);
				}
			}
		});

		// All four categories follow the same pattern. Example: with all on, the user turns
		// statistics off, so statisticsConsent becomes false and accept-all is unchecked while the
		// other three stay on. Turning statistics back on makes all four true again and re-checks
		// accept-all.
		statisticsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setStatisticsConsent(PrivacyCenterFragment.this, true);
					if (isAllConsentGiven(PrivacyCenterFragment.this)) getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(true);
				} else {
					setStatisticsConsent(PrivacyCenterFragment.this, false);
					if (getAcceptAllSwitch(PrivacyCenterFragment.this).isChecked()) getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(false);
				}
			}
		});

		socialMediaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setSocialMediaConsent(PrivacyCenterFragment.this, true);
					if (isAllConsentGiven(PrivacyCenterFragment.this)) getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(true);
				} else {
					setSocialMediaConsent(PrivacyCenterFragment.this, false);
					if (getAcceptAllSwitch(PrivacyCenterFragment.this).isChecked()) getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(false);
				}
			}
		});

		personalizationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setPersonalizationConsent(PrivacyCenterFragment.this, true);
					if (isAllConsentGiven(PrivacyCenterFragment.this)) getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(true);
				} else {
					setPersonalizationConsent(PrivacyCenterFragment.this, false);
					if (getAcceptAllSwitch(PrivacyCenterFragment.this).isChecked()) getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(false);
				}
			}
		});

		advertisingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setAdvertisingConsent(PrivacyCenterFragment.this, true);
					if (isAllConsentGiven(PrivacyCenterFragment.this)) getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(true);
				} else {
					setAdvertisingConsent(PrivacyCenterFragment.this, false);
					if (getAcceptAllSwitch(PrivacyCenterFragment.this).isChecked()) getAcceptAllSwitch(PrivacyCenterFragment.this).setChecked(false);
				}
			}
		});


		// Each change fires the listener above. If all four fields end up true, the last listener
		// to run also checks accept-all.
		statisticsSwitch.setChecked(statistiques);
		personalizationSwitch.setChecked(personnalisation);
		advertisingSwitch.setChecked(publicitaire);
		socialMediaSwitch.setChecked(mediaSociaux);

		validateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onValidateClicked(PrivacyCenterFragment.this);
			}
		});
	}

	public static PrivacyCenterFragment newInstance() {
		return new PrivacyCenterFragment();
	}

	/**
	 * Asks NotConnectedActivity, through its action and params extras, to show ViePriveeFragment
	 * with empty params.
	 */
	private void startNotConnectedActivity() {
		Intent intent = new Intent(getActivity(), NotConnectedActivity.class);
		Bundle params = new Bundle();
		params.putCharSequence("action", "ViePriveeFragment");
		params.putCharSequence("params", "");
		intent.putExtras(params);
		startActivityForResult(intent, 1);
	}

	private void saveConsents() {
		// Indexes 0 to 3 follow categories 1 to 4 as read in setUpConsentViews. The values come
		// from the fields, not straight from the switches.
		List<Boolean> consentsList = new ArrayList<>();
		consentsList.add(0, statisticsConsent);
		consentsList.add(1, personalizationConsent);
		consentsList.add(2, advertisingConsent);
		consentsList.add(3, socialMediaConsent);
		TagManager.getInstance().saveConsents(consentsList);

		// Inside NotConnectedActivity with no back stack entry the host is finished. Otherwise the main
		// activity's back stack is popped.
		if  ((getActivity() instanceof NotConnectedActivity) && (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)) getActivity().finish();
		else getMainActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onResume() {
		super.onResume();
		// setupToolbarNavigation runs first each time; inside NotConnectedActivity,
		// setupSimpleToolbar then replaces it with a close icon.
		getMainActivity().getToolbar().setVisibility(View.VISIBLE);
		this.getMainActivity().setupToolbarNavigation(getString(R.string.cookies_rgpd_title), R.drawable.ic_navbar_back_selector, 1);
		if (getActivity() instanceof NotConnectedActivity) {
			this.getMainActivity().setupSimpleToolbar(getString(R.string.cookies_rgpd_title), R.drawable.ic_action_close_24dp, 0);
		}
	}

	@Override
	public void onCreate(Bundle outState) {
		super.onCreate(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up once per fragment instance, but setUpConsentViews runs on every
		// onCreateView, re-reading preferences and replacing the listeners.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.privacy_center, container, false);
			// UI
			acceptAllSwitch = (SwitchCompat) rootView.findViewById(R.id.switchCookiesAcceptAll);
			statisticsSwitch = (SwitchCompat) rootView.findViewById(R.id.switchCookiesStatistiques);
			personalizationSwitch = (SwitchCompat) rootView.findViewById(R.id.switchCookiesPersonnalisation);
			advertisingSwitch = (SwitchCompat) rootView.findViewById(R.id.switchCookiesPublicitaire);
			socialMediaSwitch = (SwitchCompat) rootView.findViewById(R.id.switchCookiesMediaSociaux);
			validateButton = (Button) rootView.findViewById(R.id.btnCookiesValidate);
			privacyTextView = (TextView) rootView.findViewById(R.id.tvCookiesViePrivee);
		}

		setUpConsentViews();

		return rootView;
	}

	/**
	 * These static helpers are what the anonymous listeners call, with the fragment as an
	 * argument; each forwards to an instance method or reads or writes one field.
	 */
	private static void onValidateClicked(PrivacyCenterFragment privacyCenterFragment) {
		privacyCenterFragment.saveConsents();
	}

	private static void onPrivacyLinkClicked(PrivacyCenterFragment privacyCenterFragment) {
		privacyCenterFragment.startNotConnectedActivity();
	}

	private static boolean isAllConsentGiven(PrivacyCenterFragment privacyCenterFragment) {
		return privacyCenterFragment.checkAllConsents();
	}

	private static void setStatisticsConsent(PrivacyCenterFragment privacyCenterFragment, boolean consent) {
		privacyCenterFragment.statisticsConsent = consent;
	}

	private static void setAdvertisingConsent(PrivacyCenterFragment privacyCenterFragment, boolean consent) {
		privacyCenterFragment.advertisingConsent = consent;
	}

	private static void setPersonalizationConsent(PrivacyCenterFragment privacyCenterFragment, boolean consent) {
		privacyCenterFragment.personalizationConsent = consent;
	}

	private static void setSocialMediaConsent(PrivacyCenterFragment privacyCenterFragment, boolean consent) {
		privacyCenterFragment.socialMediaConsent = consent;
	}

	private static SwitchCompat getStatisticsSwitch(PrivacyCenterFragment privacyCenterFragment) {
		return privacyCenterFragment.statisticsSwitch;
	}

	private static SwitchCompat getAdvertisingSwitch(PrivacyCenterFragment privacyCenterFragment) {
		return privacyCenterFragment.advertisingSwitch;
	}

	private static SwitchCompat getPersonalizationSwitch(PrivacyCenterFragment privacyCenterFragment) {
		return privacyCenterFragment.personalizationSwitch;
	}

	private static SwitchCompat getSocialMediaSwitch(PrivacyCenterFragment privacyCenterFragment) {
		return privacyCenterFragment.socialMediaSwitch;
	}

	private static SwitchCompat getAcceptAllSwitch(PrivacyCenterFragment privacyCenterFragment) {
		return privacyCenterFragment.acceptAllSwitch;
	}
}
