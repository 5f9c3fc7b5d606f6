/*
 * Lets the signed-in member ask to be called back, either now or on a day and slot picked on
 * another screen. onCreate reads the callback data and a flag from the arguments and clears the
 * inherited day and slot selection. onCreateView builds the views once: it sets the layout from
 * the immediate-callback status, the now/later toggle, the call button and the phone list. The
 * phone list's "other" entry goes through a form that answers via the handler. Picking a slot
 * opens CallBackDateTimeFragment; on return, onResume shows the pick and enables the button.
 * submitCallBack checks the phone and the slot, then requestCallBack sends the request and, on
 * success, pops the back stack and shows a toast.
 */
package app.callback;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.callBack.out.Plage;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.form.TypeOtherForm;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.MoyensCommunication;
import com.brarivex.app.appmobile.data.model.rdv.declencherCallback.in.DeclencherCallback;
import com.brarivex.app.appmobile.data.model.rdv.declencherCallback.out.DeclencherCallbackout;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.widget.materialBetterSpinner.MaterialBetterSpinner;
import com.brarivex.maafetmoi.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

import app.base.BaseActivity;
import app.chat.ChatMainFragment;
import app.contract.ui.ContractDetailBase;
import app.rdv.RdvInitialisationHolder;
import app.util.AddressUtils;
import app.util.UiUtils;

import api.ApiCallback;
import api.CallbackWrapper;

public class CallBackFragment extends RdvInitialisationHolder
{

	/* Views */
	private View rootView;
	private RelativeLayout callBackLayout;
	private SegmentedGroup typeGroup;
	private TextView infoText;
	private MaterialBetterSpinner phoneSpinner;
	private RelativeLayout timeLayout;
	private androidx.appcompat.widget.AppCompatEditText timeEdit;
	private RadioButton nowRadio;
	private Button callButton;

	/* Variables */
	private String dateLabel;
	private Plage plage;
	private ArrayAdapter<String> phoneAdapter;
	/**
	 * When true, a successful request and onDestroy clear the whole back stack instead of popping
	 * only this screen's entry.
	 */
	boolean certifVillegiature  = false;

	/**
	 * Starts empty and is set to the first list entry by setupPhoneSpinner, then to a tapped entry
	 * or to a number typed in the "other" form; submitCallBack refuses it while it is empty or
	 * equal to the "other" label.
	 */
	private String selectedPhone = "";

	/**
	 * Read from the arguments in onCreate; updateViewState and the time listeners dereference it,
	 * so the arguments must carry it under the callback key.
	 */
	private InitCallback initCallback;


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg != null) {
				final TypeOtherForm typeOtherForm = (TypeOtherForm) msg.getData().getSerializable("typeForm");
				if (typeOtherForm != null) {
					switch (typeOtherForm) {
					case TEL:
						// Telephone
						if (msg.getData().getString("value") != null) {
							selectedPhone = msg.getData().getString("value");
							// The "other" label is removed and added back after the new number so
							// it stays last; for example, a list of a mobile number and the label
							// becomes the mobile, the new number, then the label.
							phoneAdapter.remove(getString(R.string.my_account_categorie_other));
							phoneAdapter.add(selectedPhone);
							phoneAdapter.add(getString(R.string.my_account_categorie_other));
							phoneAdapter.notifyDataSetChanged();
						}
						// Runs even when no value came back, so the spinner text goes back to the
						// previous choice instead of showing the "other" label.
						phoneSpinner.setText(selectedPhone);
						phoneSpinner.clearFocus();
						break;
					default:
						break;
					}
				}
			}
		}
	};

	/**
	 * Only the immediate type leaves out date and hour. When the network is down nothing is sent.
	 * Otherwise the loader is shown, and every listed outcome of the call dismisses it.
	 */
	private void requestCallBack(String clientToken, final String type, final String phone, String zipCode, String callDate, final String callHour) {
		// Test delayed or immediatly and fill the correct wsdl parameters
		final DeclencherCallback callback;
		if (type.equals("IMMEDIAT")) {
			callback = new DeclencherCallback(clientToken, type, phone, zipCode);
		} else {
			callback = new DeclencherCallback(clientToken, type, phone, zipCode, callDate, callHour);
		}

		if (!getMainActivity().isNetworkAvailable()) {
			getMainActivity().showNetworkUnavailable();
		} else {
			getMainActivity().showLoading(getString(R.string.call_back_saving_request));
			getMainActivity().getRdvWs().declencherCallback(callback, new CallbackWrapper<DeclencherCallbackout>(new ApiCallback<DeclencherCallbackout>() {
				@Override
				public void onFailure(final RetrofitError error) {
					// No HTTP response on network errors or timeouts
					final String logMessage = "Webcallback_parametrageCallback - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "null") + " - ErrorDescription: " + error.getMessage();
					getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), logMessage);
					getMainActivity().dismissLoading();
				}

				@Override
				public void onSuccess(final DeclencherCallbackout declencherCallbackout, final Response response) {
					// Only code "0" counts as success. Codes 1, 2 and 3 show the same popup, and
					// the code appears only in the log message; every answer closes the loader.
					if (declencherCallbackout.getCode().equals("0")) {
						// Succes call
						if (type.equals("IMMEDIAT")) {
							// Immediate call back
							if (certifVillegiature) {
								// With a null name and the inclusive flag, every entry on the back
								// stack is popped, not just this one.
								getMainActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							} else {
								getMainActivity().getSupportFragmentManager().popBackStack();
							}
							final String message = getString(R.string.call_back_immediate_validate_ok);
							BaseActivity.showToast(getMainActivity(), message);
							getMainActivity().dismissLoading();
						} else {
							// Delayed call back
							getMainActivity().dismissLoading();
							if (certifVillegiature) {
								getMainActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							} else {
								getMainActivity().getSupportFragmentManager().popBackStack();
							}
							// callDate is the two-digit-year date built in submitCallBack, and
							// callHour is the slot start; the slot end is read again from the
							// selection, giving a range such as start " - " end.
							final String message = getString(R.string.call_back_delayed_validate_ok, callDate, callHour + " - " + getSelectedCreneau().getHoraireFin());
							BaseActivity.showToast(getMainActivity(), message);
						}
					} else if (declencherCallbackout.getCode().equals("1")) {
						// Error technical
						getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
								"Webcallback_parametrageCallback - callbackCode: " + declencherCallbackout.getCode());
						getMainActivity().dismissLoading();
					} else if (declencherCallbackout.getCode().equals("2")) {
						// Error param KO..
						getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
								"Webcallback_parametrageCallback - callbackCode: " + declencherCallbackout.getCode());
						getMainActivity().dismissLoading();
					} else if (declencherCallbackout.getCode().equals("3")) {
						// Error treatment KO..
						getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
								"Webcallback_parametrageCallback - callbackCode: " + declencherCallbackout.getCode());
						getMainActivity().dismissLoading();
					}
				}
			}));
		}
	}

	/**
	 * Fills the list from the member's contact numbers and skips missing or blank ones. The mobile
	 * number always comes first. For a "MORALE" person the professional number comes before the
	 * home one; otherwise the home number comes first.
	 */
	private void setupPhoneSpinner()
	{
		ArrayList<String> phoneNumberList = new ArrayList<>();
		if(MaafApp.getSocietaire().getMoyensCommunication() != null)
		{
			final MoyensCommunication mC = MaafApp.getSocietaire().getMoyensCommunication();


			if (mC.getTelephoneMobile() != null &&
				UiUtils.isNotBlank(mC.getTelephoneMobile().getNumero())) {
				phoneNumberList.add(UiUtils.formatPairs(mC.getTelephoneMobile().getNumero()));
			}

			if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE"))
			{
				if (mC.getTelephoneProfessionnel() != null &&
					UiUtils.isNotBlank(mC.getTelephoneProfessionnel().getNumero())) {
					phoneNumberList.add(UiUtils.formatPairs(mC.getTelephoneProfessionnel().getNumero()));
				}
				if (mC.getTelephoneDomicile() != null &&
					UiUtils.isNotBlank(mC.getTelephoneDomicile().getNumero())) {
					phoneNumberList.add(UiUtils.formatPairs(mC.getTelephoneDomicile().getNumero()));
				}
			}
			else
			{
				if (mC.getTelephoneDomicile() != null &&
					UiUtils.isNotBlank(mC.getTelephoneDomicile().getNumero())) {
					phoneNumberList.add(UiUtils.formatPairs(mC.getTelephoneDomicile().getNumero()));
				}
				if (mC.getTelephoneProfessionnel() != null &&
					UiUtils.isNotBlank(mC.getTelephoneProfessionnel().getNumero())) {
					phoneNumberList.add(UiUtils.formatPairs(mC.getTelephoneProfessionnel().getNumero()));
				}
			}
		}

		// The "other" label is always appended, so the list has at least one entry and get(0)
		// below always returns something; with no number on file that entry is the label itself,
		// which submitCallBack rejects.
		phoneNumberList.add(getString(R.string.my_account_categorie_other));

		phoneAdapter = new ArrayAdapter<>(getMainActivity(), R.layout.spinner_custom_dropdown_item, phoneNumberList);
		phoneSpinner.setAdapter(phoneAdapter);
		phoneSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				phoneSpinner.setPopup(false);
				// Picking "other" leaves selectedPhone unchanged; the typed number arrives later
				// through the handler.
				if (parent.getItemAtPosition(position).equals(getString(R.string.my_account_categorie_other))) {
					// open dialog other line is selected
					AddressUtils.openOtherForm(getString(R.string.other_phone), TypeOtherForm.TEL, handler, getMainActivity(), "CallBackFragment");
				} else {
					selectedPhone = (String) parent.getItemAtPosition(position);
				}
			}
		});
		selectedPhone = phoneNumberList.get(0);
		phoneSpinner.setText(selectedPhone);
	}

	/**
	 * Both the time row and its edit field open the same picker, passing the callback's day list
	 * under "jours". The picker replaces this fragment in the container and is added to the back
	 * stack, so pressing back returns here, where onResume reads the pick. Each call replaces the
	 * listeners set before.
	 */
	private void setTimeClickListeners()
	{
		timeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("jours", initCallback.getListeJourRDV());
				Fragment callBackDateTimeFragment = CallBackDateTimeFragment.newInstance30();
				callBackDateTimeFragment.setArguments(bundle);
				getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, callBackDateTimeFragment, CallBackDateTimeFragment.getFragmentTag()).addToBackStack(CallBackDateTimeFragment.getFragmentTag()).commitAllowingStateLoss();
			}
		});
		timeEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("jours", initCallback.getListeJourRDV());
				Fragment callBackDateTimeFragment = CallBackDateTimeFragment.newInstance30();
				callBackDateTimeFragment.setArguments(bundle);
				getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, callBackDateTimeFragment, CallBackDateTimeFragment.getFragmentTag()).addToBackStack(CallBackDateTimeFragment.getFragmentTag()).commitAllowingStateLoss();
			}
		});
	}


	/* Lifecycle methods */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Clears any day and slot left in the inherited state so that an earlier pick does not
		// enable the delayed call.
		setSelectedJour(null);
		setJours(null);
		setSelectedCreneau(null);
		// getArguments() is dereferenced directly, so the fragment must be created with arguments
		// set.
		if(getArguments().containsKey("isCertifVillegiature")) certifVillegiature  = getArguments().getBoolean("isCertifVillegiature");
		// On récupère les données de InitRDV en mode Serializable
		if(getArguments().containsKey(ContractDetailBase.getCallBackKey())) initCallback = (InitCallback) getArguments().getSerializable(ContractDetailBase.getCallBackKey());
		else Log.w("CallBackFragment", "DO NOT HAPPEN ! \nBundle is null or not contains the key");
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is kept in a field, so coming back from the picker reuses the same
		// views and listeners, and the setup below runs only once per fragment instance.
		if (rootView == null) { // Inflate layout
			rootView = inflater.inflate(R.layout.call_back_fragment, container, false);
			callBackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_call_back);
			typeGroup = (SegmentedGroup) rootView.findViewById(R.id.segmented_call_back_type);
			infoText = (TextView) rootView.findViewById(R.id.tv_call_back_info);
			phoneSpinner = (MaterialBetterSpinner) rootView.findViewById(R.id.spinner_call_back_tel);
			timeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_call_back_time);
			timeEdit = (androidx.appcompat.widget.AppCompatEditText) rootView.findViewById(R.id.et_call_back_time);
			nowRadio = (RadioButton) rootView.findViewById(R.id.radio_btn_call_back_now);
			callButton = (Button) rootView.findViewById(R.id.btn_call_back_call);

			UiUtils.setWidgetTint(timeEdit, R.color.edit_text_color_state_list);

			// Runs before the listeners are attached, so checking nowRadio here does not trigger
			// the tracking event in the toggle listener.
			updateViewState();

			typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					switch (checkedId)
					{
						case R.id.radio_btn_call_back_now:
							MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::callback_maintenant", "4", null);
							// An immediate call needs no slot, so the button is always enabled and
							// the time row hidden.
							callButton.setEnabled(true);
							timeLayout.setVisibility(View.GONE);
							break;
						case R.id.radio_btn_call_back_after:
							MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::callback_plustard", "4", null);
							// For a later call, the button is enabled only if a day and a slot
							// were already picked; otherwise onResume enables it after the picker
							// returns.
							if(getSelectedCreneau()!=null && getSelectedJour()!=null)
							{
								callButton.setEnabled(true);
							}
							else
							{
								callButton.setEnabled(false);
							}
							timeLayout.setVisibility(View.VISIBLE);
							setTimeClickListeners();
							break;
						default:
							break;
					}
				}
			});

			callButton.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					submitCallBack();
				}
			});

			setupPhoneSpinner();
		}

		getMainActivity().resetTimeout();
		return rootView;
	}

	/**
	 * Met à jour la vue en fonction des données InitRDV.
	 */
	private void updateViewState()
	{
		callBackLayout.setVisibility(View.VISIBLE);
		// With return code "0" and immediate callback "Ouvert", the toggle is shown with "now"
		// preselected. With "Ferme", the toggle is hidden and the button stays disabled until a
		// slot is picked. Any other combination changes none of these views.
		if (initCallback.getCodeRetour().equals("0") && initCallback.getEtatCBImmediat().equals("Ouvert"))
		{
			typeGroup.setVisibility(View.VISIBLE);
			nowRadio.setChecked(true);
			timeLayout.setVisibility(View.GONE);
			callButton.setEnabled(true);
			infoText.setText(getString(R.string.title_info_1));
		} else if (initCallback.getCodeRetour().equals("0") && initCallback.getEtatCBImmediat().equals("Ferme"))
		{
			typeGroup.setVisibility(View.GONE);
			callButton.setEnabled(false);
			infoText.setText(getString(R.string.title_info_2));
			timeLayout.setVisibility(View.VISIBLE);
		}

		// Attached in every branch, so the time row opens the picker even when the toggle is
		// hidden.
		setTimeClickListeners();
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Popping the back stack after the state has been saved throws IllegalStateException,
		// hence the isStateSaved check.
		if(certifVillegiature && !getMainActivity().getSupportFragmentManager().isStateSaved())
		{
			getMainActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		{
			ArrayList<String> props = new ArrayList<>();
			props.add("contenu");
			props.add("contact");
			MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::call_back::call_back", "4", props);
		}
		getMainActivity().getToolbar().setVisibility(View.VISIBLE);
		if(getActivity() instanceof DashboardActivity) {
			getMainActivity().setupToolbarNavigation(getString(R.string.call_back_title), R.drawable.ic_action_close_24dp, 1);
		} else {
			getMainActivity().setupSimpleToolbar(getString(R.string.call_back_title), R.drawable.ic_action_close_24dp, 1);
		}

		TextView subtitleToolbar = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
		subtitleToolbar.setText(getString(R.string.call_back_sub_title));
		subtitleToolbar.setVisibility(View.VISIBLE);
		// Runs on each resume. Once a day and a slot exist, the stored dd/MM/yyyy date is parsed
		// and shown with a two-digit year next to the slot's start and end.
		if(getSelectedCreneau()!=null && getSelectedJour()!=null && timeEdit != null)
{
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
	Date dateFr = null;
	try {
		dateFr = dateFormat.parse(getSelectedJour().getDate());
		SimpleDateFormat dateFormatFr = new SimpleDateFormat("dd/MM/yy", Locale.FRANCE);
		timeEdit.setText(getString(R.string.call_back_time_date, dateFormatFr.format(dateFr), getSelectedCreneau().getHoraireDebut(), getSelectedCreneau().getHoraireFin()));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	plage = getSelectedCreneau().getPlage();
	dateLabel = getSelectedJour().getLibelle();
	callButton.setEnabled(true);
}
	}

	private void submitCallBack()
	{
		// The "now" radio decides between an immediate and a delayed request; in the delayed case
		// a day and a slot must already be picked.
		if(nowRadio.isChecked())
		{
			// Appel immediat
			String clientToken = MaafApp.getClientNumber();
			String chosenPhoneNumber = "";
			// A number must have been picked and must not be the "other" label; otherwise a dialog
			// that cannot be cancelled is shown, and its OK button pops the back stack up to and
			// including the ChatMainFragment entry.
			if(!selectedPhone.isEmpty() && !selectedPhone.equals(getString(R.string.my_account_categorie_other)))
			{
				chosenPhoneNumber = selectedPhone;
			}
			else
			{
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);
				builder.setMessage(R.string.my_account_update_phone_mobile_error_not_validate).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
						       getMainActivity().getSupportFragmentManager().popBackStack(ChatMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					       }
				       });
				builder.setCancelable(false);
				androidx.appcompat.app.AlertDialog alert = builder.create();
				alert.show();
				return;
			}
			// The empty date and hour are passed only to fill the signature; requestCallBack does
			// not use them for the immediate type.
			requestCallBack(clientToken, "IMMEDIAT", chosenPhoneNumber, MaafApp.getSocietaire().getAdresse().getCodePostal(), "","");
		}
		else
		{
			// Appel différé - Check si Jour et Créneau bien sélectionnés
			if(getSelectedCreneau() == null || getSelectedJour() == null || timeEdit == null)
			{
				return;
			}

			String clientToken = MaafApp.getClientNumber();
			String chosenPhoneNumber = "";
			if(!selectedPhone.isEmpty() && !selectedPhone.equals(getString(R.string.my_account_categorie_other)))
			{
				chosenPhoneNumber = selectedPhone;
			}
			else
			{
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);
				builder.setMessage(R.string.my_account_update_phone_mobile_error_not_validate).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
						       getMainActivity().getSupportFragmentManager().popBackStack(ChatMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					       }
				       });
				builder.setCancelable(false);
				androidx.appcompat.app.AlertDialog alert = builder.create();
				alert.show();
				return;
			}
			// The date is sent in the same two-digit-year form shown in the time field; if parsing
			// fails, the stack trace is printed and no request is sent.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
			Date dateFr = null;
			try {
				dateFr = dateFormat.parse(getSelectedJour().getDate());
				SimpleDateFormat dateFormatFr = new SimpleDateFormat("dd/MM/yy", Locale.FRANCE);
				requestCallBack(clientToken, "DIFFERE", chosenPhoneNumber, MaafApp.getSocietaire().getAdresse().getCodePostal(), dateFormatFr.format(dateFr), getSelectedCreneau().getHoraireDebut());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/* Instance creation methods */
	public static CallBackFragment newInstance()
	{
		// Carries no arguments; the caller must set them before the fragment is attached, since
		// onCreate reads them directly.
		return new CallBackFragment();
	}

}
