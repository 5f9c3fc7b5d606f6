/*
 * Shows one agency's details: name, address, director, weekly hours, a map marker, and buttons to
 * call, get directions, and book or view an appointment. Two web calls are started, one for the
 * agency and one for the appointment consultation. Each success sets its own loaded flag under
 * agencyLock, and whichever finishes second calls bindDetails to fill the views. In own-agency
 * mode the agency code comes from the cached Societaire, or from a personal-information call made
 * first when it is missing. Failures of the two calls share hasError, so only the first one shows
 * a popup.
 */
package com.brarivex.app.appmobile.ui.activity.agency;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.agence.Agence;
import com.brarivex.app.appmobile.data.model.agence.Horaires;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.ConsultationRDV;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.RendezVous;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import app.attestation.AttestationFragment;
import app.agency.AgencyMainFragment;
import app.rdv.ConsultRdvFragment;
import app.rdv.GetRdvFragment;
import app.util.UiUtils;
import api.ApiCallback;
import api.CallbackWrapper;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AgencyDetailFragment extends AttestationFragment {

	/**
	 * Kept for the fragment's lifetime so a second onCreateView returns the same tree without
	 * repeating lookups or web calls.
	 */
	private View rootView;

	private TextView nameView;
	private TextView addressView;
	private TextView postalCityView;
	private TextView bossView;

	private TextView mondayHoursView;
	private TextView tuesdayHoursView;
	private TextView wednesdayHoursView;
	private TextView thursdayHoursView;
	private TextView fridayHoursView;
	private TextView saturdayHoursView;

	private TextView mondayLabel;
	private TextView tuesdayLabel;
	private TextView wednesdayLabel;
	private TextView thursdayLabel;
	private TextView fridayLabel;
	private TextView saturdayLabel;

	private ScrollView scrollView;

	/**
	 * Null until onMapReady runs; bindDetails looks up the map fragment only while this is null,
	 * and onPause uses it to turn off the location layer.
	 */
	private GoogleMap mapController;
	/**
	 * In the other-agency mode this is first read from the "Agence" argument, and loadAgency later
	 * replaces it with a non-null result; in own-agency mode it stays null until loadAgency
	 * succeeds.
	 */
	private Agence agence;
	private TextView mentionCallView;
	private Button callButton;
	private Button routeButton;
	private Button rdvButton;
	private TextView directorTypeView;
	private LinearLayout virtualLayout;
	private LinearLayout addressVirtualLayout;

	private TextView otherAgencyView;

	/**
	 * agenceLoaded and rdvLoaded must both be true (see isReady) before bindDetails runs; success
	 * callbacks set them under agencyLock.
	 */
	private boolean agenceLoaded;
	private boolean rdvLoaded;
	/**
	 * Guarded by errorLock: the first failing call sets it and shows the popup, and later failures
	 * only log.
	 */
	private boolean hasError;

	/**
	 * Latest appointment consultation, from the web call or from the app-wide cached one that
	 * onResume picks up.
	 */
	private ConsultationRDV rdv;
	/**
	 * Set by loadRdvWithCode; updateRdvButton treats an existing appointment as "mine" only when
	 * its agency code equals this value.
	 */
	private String agencyCode;
	/**
	 * Once the "my appointment" label has been shown, a later update with no appointment still
	 * shows the "get appointment" label, even if the consultation is no longer eligible.
	 */
	private boolean rdvDisplayed;

	private boolean myAgency;

	/**
	 * Both locks are created in onCreateView before any load starts, because every callback
	 * synchronizes on them.
	 */
	private Object agencyLock;
	private Object errorLock;

	private FirebaseRemoteConfig remoteConfig;
	/**
	 * Found in bindDetails, and onResume forwards onResume to it when it is set.
	 */
	WorkaroundMapFragment mapFragment = null;

	/**
	 * The flag is stored under the same key that getFragmentTag returns, and onCreate reads it back from
	 * there.
	 */
	public static AgencyDetailFragment newInstance(boolean myAgency) {
		AgencyDetailFragment instance = new AgencyDetailFragment();
		Bundle return_intent = new Bundle();
		// Callers in other-agency mode must also put an Agence under "Agence" in these arguments,
		// since onCreateView reads its entity code.
		return_intent.putBoolean("MyAgencyDetailFragment", myAgency);
		instance.setArguments(return_intent);
		return instance;
	}

	@Override
    public void onPause() {
        super.onPause();

        if(mapController != null)
        {
            // Requires at least one granted location permission
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mapController.setMyLocationEnabled(false);
        }
    }

	/**
	 * Does nothing when no main activity is reachable. Otherwise it dismisses the loading view and
	 * shows a closable popup, whose connection type and title depend on isTracking().
	 */
	private void showError(String message) {
		if(getMainActivity() != null)
		{
			getMainActivity().dismissLoading();
			if (MaafApp.isTracking()) {
				getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),message);
			} else {
				getMainActivity().showIndispoPopupClosable(TypeConnected.NOT_CONNECTED, getString(R.string.error_technical_dashboard),message);
			}
		}
	}

	private boolean isReady() {
		return agenceLoaded && rdvLoaded;
	}

	public static String getFragmentTag() {
		return "MyAgencyDetailFragment";
	}

	/**
	 * Fills every view from agence and rdv; the load callbacks call it only once both loads have
	 * finished, so agence is expected to be non-null here.
	 */
	private void bindDetails() {
		// The answers may come after the user has left the screen: nothing is bound then.
		if (!isAdded()) {
			return;
		}

		// Only a virtual agency in own-agency mode hides the director, boss and address blocks;
		// every other case shows all four. The check is an exact, case-sensitive match on "oui".
		if(myAgency && agence.getVirtuelle().equals("oui")) {

			virtualLayout.setVisibility(View.GONE);
			directorTypeView.setVisibility(View.GONE);
			bossView.setVisibility(View.GONE);
			addressVirtualLayout.setVisibility(View.GONE);

			// For a virtual own agency the name line is hidden when the label is null or empty.
			if( agence.getLibelle() != null && !agence.getLibelle().equals("") )
				nameView.setVisibility(View.VISIBLE);
			else
				nameView.setVisibility( View.GONE);

		} else {

			virtualLayout.setVisibility(View.VISIBLE);
			directorTypeView.setVisibility(View.VISIBLE);
			bossView.setVisibility(View.VISIBLE);
			addressVirtualLayout.setVisibility(View.VISIBLE);

		}


		// The mention line is touched only when tracking; in own-agency mode it is left as it is
		// when there is no Societaire or either code is null.
		if(MaafApp.isTracking()){
			if(myAgency) {

				if( MaafApp.getSocietaire() != null ) {

					if( MaafApp.getSocietaire().getCodeAgenceRattachement() != null && agence.getCodeEntite() != null ) {

						// Shown only when the member's attachment code equals this agency's code
						// and the Societaire's flag test also passes; its text is the advisor
						// phone mention with a capital first letter.
						if (MaafApp.getSocietaire().getCodeAgenceRattachement().equals(agence.getCodeEntite()) && MaafApp.getSocietaire().isSalarieMaaf()) {
							mentionCallView.setVisibility(View.VISIBLE);
							mentionCallView.setText(UiUtils.capitalizeFirst(MaafApp.getSocietaire().getTelConseiller().getMention()));
						} else {
							mentionCallView.setVisibility(View.GONE);
						}


					}
				}
			} else {
				mentionCallView.setVisibility(View.GONE);
			}
		}

		// The map is set up once: the fragment is first looked up in the activity's manager, then
		// in the child manager, using the map id of the current mode.
		if(mapController == null) {

			if(myAgency) {

				mapFragment = ((WorkaroundMapFragment) getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_my_agency_detail));
				if (mapFragment == null) {
					mapFragment  = (WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.map_my_agency_detail);
				}

			} else {

				mapFragment = (WorkaroundMapFragment) getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_agency_detail);
				if (mapFragment == null) {
					mapFragment  = (WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.map_agency_detail);
				}
			}

			if (mapFragment != null) {

				mapFragment.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(final GoogleMap googleMap) {
						// Storing the controller here makes later bindDetails calls skip the map
						// setup.
						mapController = googleMap;

						mapController.getUiSettings().setMyLocationButtonEnabled(false);
						mapController.getUiSettings().setZoomControlsEnabled(true);

						mapController.setMapStyle(MapStyleOptions.loadRawResourceStyle(getMainActivity(), R.raw.map_style));

						LatLng latLng;
						// When either coordinate is missing, a fixed fallback position is used
						// instead; the camera then centres on the point at zoom 12 and drops one
						// marker.
						if( agence.getLatitude() != null && agence.getLongitude() != null )
							latLng = new LatLng(agence.getLatitude(), agence.getLongitude());
						else latLng = new LatLng(46.232192999999995, 2.209666999999996);

						mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));

						final MarkerOptions marker = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_end_2));
						mapController.addMarker(marker);
					}
				});


				// Keeps the surrounding ScrollView from intercepting a gesture that starts on the
				// map, so dragging pans the map instead of scrolling the page.
				mapFragment.setListener(new WorkaroundMapFragment.MapTouchListener() {
					@Override
					public void onMapTouched() {
						scrollView.requestDisallowInterceptTouchEvent(true);
					}
				});


			}
		}

		// Every tap is tracked first. In own-agency mode the advisor's number is dialled when the
		// codes match and the flag test passes, otherwise the agency's number. With no Societaire
		// or a null code, nothing is dialled.
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> context = new ArrayList<String>();
				context.add("contenu");
				context.add("contact");
				MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::agence::appel_agence", "4", context);

				if( myAgency ) {

					if( MaafApp.getSocietaire() != null ) {

						if( MaafApp.getSocietaire().getCodeAgenceRattachement() != null && agence.getCodeEntite() != null ) {

							if (MaafApp.getSocietaire().getCodeAgenceRattachement().equals(agence.getCodeEntite()) && MaafApp.getSocietaire().isSalarieMaaf()){
								getMainActivity().dialPhone(MaafApp.getSocietaire().getTelConseiller().getNumero());
							} else {
								getMainActivity().dialPhone(agence.getTelephone());
							}
						}
					}
				} else {
					getMainActivity().dialPhone(agence.getTelephone());
				}
			}
		});

		// Non-blank lines are joined with line breaks. For example "A1", a blank second line, and
		// "A3" give "A1\nA3".
		StringBuilder addressBuilder = new StringBuilder();
		if (UiUtils.isNotBlank(agence.getAdresse()))
			addressBuilder.append(agence.getAdresse());
		if (UiUtils.isNotBlank(agence.getAdresse2())) {
			addressBuilder.append("\n");
			addressBuilder.append(agence.getAdresse2());
		}
		if (UiUtils.isNotBlank(agence.getAdresse3())) {
			addressBuilder.append("\n");
			addressBuilder.append(agence.getAdresse3());
		}
		if (UiUtils.isNotBlank(agence.getAdresse4())) {
			addressBuilder.append("\n");
			addressBuilder.append(agence.getAdresse4());
		}
		if (UiUtils.isNotBlank(agence.getAdresse5())) {
			addressBuilder.append("\n");
			addressBuilder.append(agence.getAdresse5());
		}
		addressView.setText(addressBuilder.toString());

		String postalCityText = agence.getCodePostal() + " " + agence.getVille();
		postalCityView.setText(postalCityText);

		// Captured once for the route button: address lines, a comma, then postal code and city.
		final String address = addressBuilder.toString() + ", " + postalCityText;
		routeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayList<String> context = new ArrayList<String>();
				context.add("contenu");
				context.add("contact");
				MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::agence::calcul_itineraire", "4", context);

				String uri = "http://maps.google.com/maps?daddr=" + address;
				// Spaces become "+" for the query; line breaks from the address are left as they
				// are. For example, "A1, 00000 C" becomes "A1,+00000+C".
				uri = uri.replace(" ", "+");

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(intent);
			}
		});

		// Get the title from the agency
		if (agence.getVirtuelle().equals("oui"))
			nameView.setText(agence.getLibelle());
		else
			nameView.setText(String.format(getString(R.string.map_detail_format_libelle_bis), agence.getLibelle()));

		// The title is set just above: virtual agencies show the raw label, others a formatted
		// one. Here "MR" picks the male director title and any other civility the female one. The
		// name is "nom prenom" unless nom is empty; with no director, both views keep their layout
		// text.
		if (agence.getDirecteur() != null) {

			if (agence.getDirecteur().getCivilite().equals("MR")) {
				directorTypeView.setText(R.string.agence_director_mr);
			} else {
				directorTypeView.setText(R.string.agence_director_mme);
			}

			if (!agence.getDirecteur().getNom().equals(""))
				bossView.setText(agence.getDirecteur().getNom() + " " + agence.getDirecteur().getPrenom());
			else
				bossView.setText(R.string.agence_director_unknow);
		}

		String closedText = getString(R.string.dashboard_agency_close);

		// Days run Monday to Saturday only; with no timetable at all, every day shows the closed
		// text.
		if (agence.getHoraires() != null) {

			Horaires horaires = agence.getHoraires();


			// Because && binds tighter than ||, a day is open when P1 is non-null and non-empty,
			// or P2 is; for example P1 "" and P2 "14h-18h" still counts as open.
			if (horaires.getLUNDI() != null && (horaires.getLUNDI().getP1() != null && !horaires.getLUNDI().getP1().equals("") || horaires.getLUNDI().getP2() != null && !horaires.getLUNDI().getP2().equals(""))) {
				mondayHoursView.setText(UiUtils.formatTimeSlots(horaires.getLUNDI()));
			} else {
				mondayHoursView.setText(closedText);
			}

			if (horaires.getMARDI() != null && (horaires.getMARDI().getP1() != null && !horaires.getMARDI().getP1().equals("") || horaires.getMARDI().getP2() != null && !horaires.getMARDI().getP2().equals(""))) {
				tuesdayHoursView.setText(UiUtils.formatTimeSlots(horaires.getMARDI()));
			} else {
				tuesdayHoursView.setText(closedText);
			}

			if (horaires.getMERCREDI() != null && (horaires.getMERCREDI().getP1() != null && !horaires.getMERCREDI().getP1().equals("") || horaires.getMERCREDI().getP2() != null && !horaires.getMERCREDI().getP2().equals(""))) {
				wednesdayHoursView.setText(UiUtils.formatTimeSlots(horaires.getMERCREDI()));
			} else {
				wednesdayHoursView.setText(closedText);
			}

			if (horaires.getJEUDI() != null && (horaires.getJEUDI().getP1() != null && !horaires.getJEUDI().getP1().equals("") || horaires.getJEUDI().getP2() != null && !horaires.getJEUDI().getP2().equals(""))) {
				thursdayHoursView.setText(UiUtils.formatTimeSlots(horaires.getJEUDI()));
			} else {
				thursdayHoursView.setText(closedText);
			}

			if (horaires.getVENDREDI() != null && (horaires.getVENDREDI().getP1() != null && !horaires.getVENDREDI().getP1().equals("") || horaires.getVENDREDI().getP2() != null && !horaires.getVENDREDI().getP2().equals(""))) {
				fridayHoursView.setText(UiUtils.formatTimeSlots(horaires.getVENDREDI()));
			} else {
				fridayHoursView.setText(closedText);
			}

			if (horaires.getSAMEDI() != null && (horaires.getSAMEDI().getP1() != null && !horaires.getSAMEDI().getP1().equals("") || horaires.getSAMEDI().getP2() != null && !horaires.getSAMEDI().getP2().equals(""))) {
				saturdayHoursView.setText(UiUtils.formatTimeSlots(horaires.getSAMEDI()));
			} else {
				saturdayHoursView.setText(closedText);
			}
		} else {
			mondayHoursView.setText(closedText);
			tuesdayHoursView.setText(closedText);
			wednesdayHoursView.setText(closedText);
			thursdayHoursView.setText(closedText);
			fridayHoursView.setText(closedText);
			saturdayHoursView.setText(closedText);
		}

		// Highlight the current day
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK uses the device's default time zone; Sunday matches no case, so nothing is
		// highlighted then.
		int currentDay = cal.get(Calendar.DAY_OF_WEEK);
		switch (currentDay) {
			case Calendar.MONDAY:
				mondayHoursView.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				mondayLabel.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				break;
			case Calendar.TUESDAY:
				tuesdayHoursView.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				tuesdayLabel.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				break;
			case Calendar.WEDNESDAY:
				wednesdayHoursView.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				wednesdayLabel.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				break;
			case Calendar.THURSDAY:
				thursdayHoursView.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				thursdayLabel.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				break;
			case Calendar.FRIDAY:
				fridayHoursView.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				fridayLabel.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				break;
			case Calendar.SATURDAY:
				saturdayHoursView.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				saturdayLabel.setTextColor(getResources().getColor(R.color.time_table_selected_text_color));
				break;
		}

		// enable consultRDV button
		if (rdv != null && rdv.isEligibleRDV()) {
			// Reached only for an eligible consultation; an ineligible one gets no click listener
			// here.
			updateRdvButton();

			// allow user to getRDV or Go to ConsultRDV
			rdvButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no appointment the booking screen opens for an entity code: the
					// Societaire's attachment code in own-agency mode, or the shown agency's code
					// otherwise. With an appointment the consultation screen opens with an empty
					// bundle.
					if (rdv.getRendezVous() == null) {

						if( myAgency) {
							Bundle bundle = new Bundle();
							bundle.putString("RDVCodeEntite", MaafApp.getSocietaire().getCodeAgenceRattachement());
							getDashboardActivity().executeAction(GetRdvFragment.getFragmentTag(), bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("RDVCodeEntite", agence.getCodeEntite());
							getDashboardActivity().executeAction(GetRdvFragment.getFragmentTag(), bundle);
						}

					} else {
						Bundle bundle = new Bundle();
						getDashboardActivity().executeAction(ConsultRdvFragment.getLogTag(), bundle);
					}
				}
			});

		}

		// Revealed and loading dismissed only after every view is filled, so the page never
		// appears half-bound.
		scrollView.setVisibility(View.VISIBLE);
		getMainActivity().dismissLoading();
	}

	/**
	 * Stores the agency code before anything else, so updateRdvButton can compare against it even
	 * if the call fails.
	 */
	private void loadRdvWithCode(String clientNumber, final String agencyCode) {
		this.agencyCode = agencyCode;

		// Without network, only the unavailable notice is shown and rdvLoaded stays false, so this
		// path never reaches bindDetails.
		if (!getMainActivity().isNetworkAvailable()) {
			getMainActivity().showNetworkUnavailable();
		} else {
			getMainActivity().resetTimeout();

			// A remote-config boolean chooses the V2 or V1 endpoint; both callbacks behave the
			// same.
			if (remoteConfig.getBoolean("is_salesforce_rdv_enabled")) {
				getMainActivity().getRdvWs().consulterRendezVousV2(clientNumber, agencyCode, new CallbackWrapper<ConsultationRDV>(new ApiCallback<ConsultationRDV>() {

					@Override
					public void onFailure(RetrofitError error) {
						Log.e("AgencyDetailFragment", "Erreur Appel WS requestGetConsultRDV - " + error.getMessage());
						synchronized (errorLock) {
							if (!hasError) {
								hasError = true;
								// The message carries the HTTP status, or "-" when the error has
								// no response.
								showError("RendezVous_consulter - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "-") + " - ErrorDescription: " + error.getMessage());
							}
						}
					}

					@Override
					public void onSuccess(ConsultationRDV result, Response response) {
						Log.e("AgencyDetailFragment", "Appel WS requestGetConsultRDV");
						// all ok
						synchronized (agencyLock) {
							// A null result keeps any earlier consultation, but the load still
							// counts as finished.
							if (result != null) {
								rdv = result;
							}
							rdvLoaded = true;
							if (isReady())
								bindDetails();
						}
					}
				}));
			} else {
				getMainActivity().getRdvWs().consulterRendezVousV1(clientNumber, agencyCode, new CallbackWrapper<ConsultationRDV>(new ApiCallback<ConsultationRDV>() {

					@Override
					public void onFailure(RetrofitError error) {
						Log.e("AgencyDetailFragment", "Erreur Appel WS requestGetConsultRDV - " + error.getMessage());
						synchronized (errorLock) {
							if (!hasError) {
								hasError = true;
								showError("RendezVous_consulter - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "-") + " - ErrorDescription: " + error.getMessage());
							}
						}
					}

					@Override
					public void onSuccess(ConsultationRDV result, Response response) {
						Log.e("AgencyDetailFragment", "Appel WS requestGetConsultRDV");
						// all ok
						synchronized (agencyLock) {
							if (result != null) {
								rdv = result;
							}
							rdvLoaded = true;
							if (isReady())
								bindDetails();
						}
					}
				}));
			}
		}
	}

	private void updateRdvButton()
	{
		// Existing appointment at this agency: "my appointment" label. Appointment at another
		// agency: button unchanged. No appointment: "get appointment" label when eligible or when
		// the "mine" label was shown before.
		if(rdvButton != null) {
			if (rdv != null && rdv.getRendezVous() != null) {

				RendezVous rdvDetails = rdv.getRendezVous();
				// When agencyCode is null, equals returns false and the button is left unchanged.
				if (rdvDetails.getAgence() != null && rdvDetails.getAgence().getCodeEntite().equals(agencyCode)) {
					rdvButton.setText(getString(R.string.dashboard_my_rdv));
					rdvButton.setVisibility(View.VISIBLE);
					rdvDisplayed = true;
				}
			} else if ((rdv != null && rdv.isEligibleRDV()) || rdvDisplayed) {
				rdvButton.setText(getString(R.string.dashboard_get_rdv));
				rdvButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the lifecycle call to the map fragment found in bindDetails, if any.
		if(mapFragment != null)
		{
			mapFragment.onResume();
		}

		ArrayList<String> context = new ArrayList<String>();
		context.add("contenu");
		context.add("contact");
		MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::agence::consultation_fiche_agence", "4", context);

		getMainActivity().getToolbar().setVisibility(View.VISIBLE);

		// The own-agency title and the push-analytics screen event are used only inside
		// DashboardActivity; every other case gets the find-agency title.
		if( getActivity() instanceof DashboardActivity && myAgency ) {
			getMainActivity().setupToolbarNavigation(getString(R.string.my_agency_title), R.drawable.ic_navbar_back_selector, 1);
			UAirship.shared().getAnalytics().trackScreen("mon_agence");
		} else {
			getMainActivity().setupToolbarNavigation(getString(R.string.find_agency_title), R.drawable.ic_navbar_back_selector, 1);
		}

		// Whenever the app holds a cached consultation, it replaces rdv and the button is
		// refreshed without a new call.
		if (MaafApp.getRdvConsultation() != null) {
			rdv = MaafApp.getRdvConsultation();
			updateRdvButton();
		}
	}

	public void loadAgency(String codeEntity) {
		// Without network the loaded flag is never set; otherwise a loading view stays up until
		// bindDetails or showError dismisses it.
		if (!getMainActivity().isNetworkAvailable()) {
			getMainActivity().showNetworkUnavailable();
		} else {
			getMainActivity().resetTimeout();
			getMainActivity().showLoading(getString(R.string.loading_request));
			getMainActivity().getAgenceWs().infosAgency(codeEntity, "json", new CallbackWrapper<Agence>(new ApiCallback<Agence>() {

				@Override
				public void onFailure(RetrofitError error) {
					Log.e("AgencyDetailFragment", "Erreur Appel WS Agence - consulterInfosAgences - " + error.getMessage());
					synchronized (errorLock) {
						if (!hasError) {
							hasError = true;
							showError("Agence_ infosAgence - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "-") + " - ErrorDescription: " + error.getMessage());
						}
					}
				}

				@Override
				public void onSuccess(Agence result, Response response) {
					Log.e("AgencyDetailFragment", "Appel WS Agence - consulterInfosAgences");
					// all ok
					synchronized (agencyLock) {
						// A null result keeps the Agence read from the arguments, but the load
						// still counts as finished.
						if (result != null) {
							agence = result;
						}
						agenceLoaded = true;
						if (isReady())
							bindDetails();
					}
				}
			}));
		}
	}

	/**
	 * Used in own-agency mode when the attachment code is not cached: it fetches the member,
	 * caches it, then starts both loads with its attachment code.
	 */
	public void loadPersonalInfo() {
		if (!getMainActivity().isNetworkAvailable()) {
			getMainActivity().showNetworkUnavailable();
		} else {
			getMainActivity().resetTimeout();
			getMainActivity().showLoading(getString(R.string.loading_request));

			getMainActivity().getPersonneWs().viewPersonalInformation(MaafApp.getClientNumber(), "MM", "3", new CallbackWrapper<Societaire>(new ApiCallback<Societaire>() {

				@Override
				public void onFailure(RetrofitError error) {
					Log.e("AgencyDetailFragment", "Erreur Appel WS Personne - consulterInformationsPersonnelles - "+error.getMessage());
					getMainActivity().dismissLoading();
					// This failure shows its popup directly, without going through hasError.
					getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),"Personne_consulterInformationsPersonnelles - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "-") + " - ErrorDescription: " + error.getMessage());
				}

				@Override
				public void onSuccess(Societaire result, Response response) {
					Log.d("AgencyDetailFragment", "Appel WS Personne - consulterInformationsPersonnelles");
					MaafApp.setSocietaire(result);

					loadAgency(result.getCodeAgenceRattachement());

					// When the appointment call is skipped, rdvLoaded is set directly, so the
					// agency result alone can trigger bindDetails.
					if (MaafApp.isTracking() && !MaafApp.getClientNumber().isEmpty())
						loadRdvWithCode(MaafApp.getClientNumber(), result.getCodeAgenceRattachement());
					else
						rdvLoaded = true;
				}
			}));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Arguments must be set, since containsKey is called on them directly; newInstance always
		// sets them.
		Bundle extras = getArguments();
		if (extras.containsKey("Agence")) {
			agence = (Agence) extras.getSerializable("Agence");
		}

		if (extras.containsKey("MyAgencyDetailFragment")) {
			myAgency = extras.getBoolean("MyAgencyDetailFragment");
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// rootView is kept across calls, so views are looked up and loads started only on the
		// first creation.
		if (rootView == null) {

			{

				// The layout, and with it the map fragment id used later, depends on the mode.
				if(myAgency)
					rootView = inflater.inflate(R.layout.fragment_my_agency_detail, container, false);
				else
					rootView = inflater.inflate(R.layout.fragment_agency_detail, container, false);

				// Must be set before the loads below, because loadRdvWithCode reads its flag.
				remoteConfig = FirebaseRemoteConfig.getInstance();

				agencyLock = new Object();
				errorLock = new Object();

				callButton = (Button) rootView.findViewById(R.id.btCallAgency);
				rdvButton = (Button) rootView.findViewById(R.id.btRDVAgency);
				routeButton = (Button) rootView.findViewById(R.id.btDetailRoute);
				nameView = (TextView) rootView.findViewById(R.id.agency_detail_name);
				addressView = (TextView) rootView.findViewById(R.id.agency_address1);
				postalCityView = (TextView) rootView.findViewById(R.id.agency_address2);
				bossView = (TextView) rootView.findViewById(R.id.agency_boss);
				directorTypeView = (TextView) rootView.findViewById(R.id.tv_agency_director_type);
				mondayHoursView = (TextView) rootView.findViewById(R.id.timetable_monday_value);
				tuesdayHoursView = (TextView) rootView.findViewById(R.id.timetable_tuesday_value);
				wednesdayHoursView = (TextView) rootView.findViewById(R.id.timetable_wednesday_value);
				thursdayHoursView = (TextView) rootView.findViewById(R.id.timetable_thursday_value);
				fridayHoursView = (TextView) rootView.findViewById(R.id.timetable_friday_value);
				saturdayHoursView = (TextView) rootView.findViewById(R.id.timetable_saturday_value);
				mondayLabel = (TextView) rootView.findViewById(R.id.timetable_monday);
				tuesdayLabel = (TextView) rootView.findViewById(R.id.timetable_tuesday);
				wednesdayLabel = (TextView) rootView.findViewById(R.id.timetable_wednesday);
				thursdayLabel = (TextView) rootView.findViewById(R.id.timetable_thursday);
				fridayLabel = (TextView) rootView.findViewById(R.id.timetable_friday);
				saturdayLabel = (TextView) rootView.findViewById(R.id.timetable_saturday);

				scrollView = (ScrollView) rootView.findViewById(R.id.sv_containerAgencyDetail);
				virtualLayout = (LinearLayout) rootView.findViewById(R.id.ll_agency_virtual);
				addressVirtualLayout = (LinearLayout) rootView.findViewById(R.id.ll_address_virtual);
				otherAgencyView = (TextView) rootView.findViewById(R.id.tv_other_agency_maaf);
				mentionCallView = (TextView) rootView.findViewById(R.id.mention_call);

				if(myAgency) {

					// With a cached attachment code, both loads start at once, with no tracking
					// check.
					if (MaafApp.getSocietaire() != null && MaafApp.getSocietaire().getCodeAgenceRattachement() != null) {
						loadAgency(MaafApp.getSocietaire().getCodeAgenceRattachement());
						loadRdvWithCode(MaafApp.getClientNumber(), MaafApp.getSocietaire().getCodeAgenceRattachement());
					} else {
						loadPersonalInfo();
					}
				} else {

					// Needs the Agence argument read in onCreate.
					loadAgency(agence.getCodeEntite());


					// The appointment call runs only when tracking with a non-empty client number;
					// otherwise rdvLoaded is set so bindDetails waits only for the agency.
					if (MaafApp.isTracking() && !MaafApp.getClientNumber().isEmpty())
						loadRdvWithCode(MaafApp.getClientNumber(), agence.getCodeEntite());
					else
						rdvLoaded = true;

					mentionCallView.setVisibility(View.GONE);
				}



				otherAgencyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::agence::trouver_une_agence", "4", null);

						if( myAgency ) {

							// From the own-agency screen a new AgencyMainFragment is opened under
							// the tag "AgencyMainFragmentV2". Otherwise popBackStack() is called.
							getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, AgencyMainFragment.newInstance(), "AgencyMainFragmentV2").addToBackStack("AgencyMainFragmentV2").commitAllowingStateLoss();

						} else {
							getMainActivity().getSupportFragmentManager().popBackStack();
						}
					}
				});

			}
		}

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try {
			if(getMainActivity()!= null) {

				if(myAgency) {
					SupportMapFragment fragment = (SupportMapFragment) getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_my_agency_detail);

					if (fragment != null) {
						getMainActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
					}

				} else {

					SupportMapFragment fragment = (SupportMapFragment) getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_agency_detail);

					if (fragment != null) {
						getMainActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
					}
				}

			}
		}
		catch (Exception ex) {
			ex.getStackTrace();
		}
	}
}
