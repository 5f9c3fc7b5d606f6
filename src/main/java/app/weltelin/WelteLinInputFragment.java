/*
 * Second mileage screen. It reads the contract chosen on the list screen from its arguments, shows
 * that vehicle and its last reading, and sends the typed odometer value. contrat is the state
 * shared between onCreate, the click listener and sendReading; without it nothing is shown and the
 * button does nothing. sendReading checks the network, builds the request from the stored
 * contract, the new value and today's date, and keeps the loading dialog up until the callback
 * answers. Success disables the button and shows the returned balance; failure shows the
 * unavailability popup.
 */
package app.weltelin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.welteLin.eligibiliteSaisirKm.out.InfosContratCGO;
import com.brarivex.app.appmobile.data.model.welteLin.saisirKmInternet.in.InfosContratCGI;
import com.brarivex.app.appmobile.data.model.welteLin.saisirKmInternet.in.SaisirKmInternetCGI;
import com.brarivex.app.appmobile.data.model.welteLin.saisirKmInternet.out.SaisirKmInternetCGO;
import com.brarivex.maafetmoi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import api.ApiCallback;
import api.CallbackWrapper;
import app.attestation.AttestationFragment;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Mileage entry, second step: shows the vehicle and its last reading, takes the odometer value and
 * sends it (saisirKmInternet) with today's date; the answer's mileage balance is then shown.
 */
public class WelteLinInputFragment extends AttestationFragment {

    /**
     * Null when the fragment has no arguments or no contract under the key. The click listener
     * checks it before sendReading uses it.
     */
    private InfosContratCGO contrat;
    private EditText kmField;
    private Button sendButton;
    private TextView resultText;

    public static String getFragmentTag() {
        return "WelteLinInputFragment";
    }

    public static WelteLinInputFragment newInstance() {
        return new WelteLinInputFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // WelteLinNavigator puts the InfosContratCGO under this same key.
            contrat = (InfosContratCGO) getArguments().getSerializable(WelteLinNavigator.getInfosContratKey());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.welte_lin_input, container, false);
        kmField = rootView.findViewById(R.id.etWelteLinKm);
        sendButton = rootView.findViewById(R.id.btnWelteLinSend);
        resultText = rootView.findViewById(R.id.tvWelteLinResult);
        // The vehicle line reads "<make> <model> - <plate>". The last reading fills the
        // welte_lin_last_reading resource with the previous kilometres and the reading date.
        if (contrat != null) {
            ((TextView) rootView.findViewById(R.id.tvWelteLinVehicle)).setText(contrat.getLibelleMarqueVehicule() + " " + contrat.getLibelleModeleVehicule() + " - " + contrat.getImmatriculationVehicule());
            ((TextView) rootView.findViewById(R.id.tvWelteLinLastReading)).setText(getString(R.string.welte_lin_last_reading, contrat.getKmCompteurPrec(), contrat.getDateReleveKmPrec()));
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String km = kmField.getText().toString().trim();
                // An empty field or a missing contract makes the click do nothing; otherwise the
                // trimmed text is parsed as an int.
                if (!km.isEmpty() && contrat != null) {
                    sendReading(Integer.parseInt(km));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen shows the toolbar again with its
        // title and back arrow.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.welte_lin_title), R.drawable.ic_navbar_back_selector, 1);
    }

    private void sendReading(int km) {
        // Without network the request is never built and the loading dialog never appears.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
            return;
        }
        InfosContratCGI infos = new InfosContratCGI();
        // The previous reading, the integrity code and the contract identifiers are copied
        // unchanged from the eligibility answer, next to the logged-in client number.
        infos.setCodeIntegrite(contrat.getCodeIntegrite());
        infos.setDateReleveKmPrec(contrat.getDateReleveKmPrec());
        infos.setKmCompteurPrec(contrat.getKmCompteurPrec());
        infos.setNumClient(MaafApp.getClientNumber());
        infos.setNumContrat(contrat.getNumContrat());
        infos.setNumSequenceDispositif(contrat.getNumSequenceDispositif());
        infos.setNumSuiteVeh(contrat.getNumSuiteVeh());
        SaisirKmInternetCGI reading = new SaisirKmInternetCGI();
        reading.setInfosContrat(infos);
        reading.setKmCompteur(km);
        // Today's date as two-digit day, two-digit month and four-digit year, formatted in the
        // French locale.
        reading.setDateReleve(new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(new Date()));

        getMainActivity().hideSoftKeyboard(kmField);
        getMainActivity().resetTimeout();
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getWelteLinWs().saisirKmInternet(reading, new CallbackWrapper<>(new ApiCallback<SaisirKmInternetCGO>() {
            @Override
            public void onSuccess(SaisirKmInternetCGO result, Response response) {
                getMainActivity().dismissLoading();
                // Disabling the button stops this screen from sending a second reading. A null
                // answer shows a balance of 0.
                sendButton.setEnabled(false);
                resultText.setText(getString(R.string.welte_lin_result, result != null ? result.getSoldeKilometrique() : 0));
                resultText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(RetrofitError error) {
                getMainActivity().dismissLoading();
                // The last argument adds the service name and the Retrofit message as a
                // description. The button stays enabled, so the user can send again.
                getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                        "WelteLin_saisirKmInternet - ErrorDescription: " + error.getMessage());
            }
        }));
    }
}
