package app.disaster.message;

import android.util.Log;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.base.BaseActivity;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The claims screens read the member's advisor lines from MaafApp's sociétaire. Nothing on the way
 * from sign-in loads it, so a claims screen reached first loads it here (the same call and store as
 * the contact screens) before using it.
 */
public final class SocietaireLoader {

    private SocietaireLoader() {
    }

    /** Runs {@code then} at once when the sociétaire is loaded, else after loading it. */
    public static void withSocietaire(final BaseActivity activity, final Runnable then) {
        if (MaafApp.getSocietaire() != null) {
            then.run();
            return;
        }
        activity.getPersonneWs().viewPersonalInformation(MaafApp.getClientNumber(), "MM", "3",
                new CallbackWrapper<Societaire>(new ApiCallback<Societaire>() {
                    @Override
                    public void onSuccess(Societaire value, Response response) {
                        MaafApp.setSocietaire(value);
                        then.run();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        Log.e("SocietaireLoader", "consulterInformationsPersonnelles - " + error.getMessage());
                        activity.dismissLoading();
                        activity.showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                                activity.getString(R.string.error_technical_other),
                                "Personne_consulterInformationsPersonnelles - ErrorDescription: " + error.getMessage());
                    }
                }));
    }
}
