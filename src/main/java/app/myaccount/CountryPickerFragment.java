/*
 * Shows the list of countries returned by the personal-information initialisation service,
 * scrolled to and marked on the current choice. The list is fetched once, when the view is first
 * built. Tapping a row stores the country in the shared static selectedCountry and pops back, so
 * the previous screen reads the choice from that static.
 */
package app.myaccount;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.initialiserInformationsPersonnelles.out.RetourInitialisation;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

import app.selection.PaysListAdapter;

public class CountryPickerFragment extends AccountUpdateFragment {
	/**
	 * Null until a response arrives with at least one country.
	 */
	private List<String> countries;
	private ListView countryList;
	private PaysListAdapter countryAdapter;
	private View emptyView;
	
	/**
	 * Each callback synchronises on its own lock: success on loadLock and failure on
	 * selectionLock.
	 */
	private final Object loadLock = new Object();
	private Object selectionLock = new Object();
	
	public static String getTagName() {
		return "idMyAccountUpdatePaysFragment";
	}
	
	private void loadCountries() {
		if (getMainActivity().isNetworkAvailable()) {
			getMainActivity().resetTimeout();
			getMainActivity().showLoading(getString(R.string.loading_request));
			getMainActivity().getPersonneWs().initPersonnalInformation(MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<RetourInitialisation>() {
				@Override
				public void onSuccess(RetourInitialisation result, Response response) {
					Log.e(getTagName(), "Appel WS initialiserInformationsPersonnelles");
					synchronized (loadLock) {
						// A null or empty list leaves the ListView without an adapter, but loading
						// is dismissed either way.
						if (result != null && result.getListePays() != null && result.getListePays().size() > 0) {
							CountryPickerFragment.this.countries = new ArrayList<>();
							countries.addAll(result.getListePays());
							refreshCountryList();
						}
						getMainActivity().dismissLoading();
					}
				}
				
				@Override
				public void onFailure(RetrofitError error) {
					Log.e(getTagName(), "Erreur lors de l'appel du WS initialiserInformationsPersonnelles");
					synchronized (selectionLock) {
                        // Only the failure path checks for a detached activity.
                        if (getMainActivity() != null) {
                            getMainActivity().dismissLoading();
                        }
					}
				}
			}));
		} else {
			getMainActivity().showNetworkUnavailable();
		}
		
	}
	
	private void refreshCountryList() {
		// The adapter is created once with the first checked index; later calls reuse it and only
		// replace its items.
		int checkItem = findCountryIndex(countries);
		if (countryAdapter == null) {
			countryAdapter = new PaysListAdapter(getMainActivity(), checkItem);
		}
		if (countries != null && countries.size() > 0) {
			countryAdapter.setItems(countries);
		}
		countryList.setAdapter(countryAdapter);
		countryList.setSelection(checkItem);
	}
	
	// Index of the selected country, else of FRANCE, else 0.
	private int findCountryIndex(List<String> countries) {
		int pickedIndex = 0;
		
		for (int index = 0; index < countries.size(); index++) {
			String countryName = countries.get(index);
			if (countryName.trim().equals(AccountUpdateFragment.selectedCountry)) {
				pickedIndex = index;
				break;
			} else if ("FRANCE".equals(countryName.trim())) {
				pickedIndex  = index;
			}
		}
		
		return pickedIndex;
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused from the back stack, so the service is not called again when
		// the screen is shown again.
		if (emptyView == null) {
			emptyView = inflater.inflate(R.layout.my_account_fragment_update_pays, container, false);
			countryList = (ListView) emptyView.findViewById(R.id.lvListPays);
			loadCountries();
			countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The row text itself becomes the selection, then the back stack is popped
					// without waiting.
					AccountUpdateFragment.selectedCountry = countryList.getItemAtPosition(position).toString();
					getMainActivity().getSupportFragmentManager().popBackStack();				
				}
			});
			
		}
		return emptyView;
	}
	
	
	public static CountryPickerFragment newInstance() {
		CountryPickerFragment fragment = new CountryPickerFragment();
		return fragment;
	}
}
