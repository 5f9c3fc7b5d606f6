/*
 * Drives a contact flow that ends on a mail form screen. A mode string picks a form context. An
 * optional personal-information request may run first. The form description is then fetched from
 * the mail service, with or without the client number depending on MaafApp.isTracking(), and the
 * result decides which mail fragment replaces the container. Each network step checks
 * connectivity, resets the activity timeout and shows a loading message before calling out;
 * failures log, dismiss loading and show an unavailability popup carrying the service name, HTTP
 * status and message.
 */
package app.contact2;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;
import app.contact.sendmail.SendMailSubjectFragment;
import app.contact.sendmail.SendMailSubjectMoreFragment;

import api.ApiCallback;
import api.CallbackWrapper;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactBaseFragment extends AttestationFragment {


    /**
     * Static bridge to the private showFormFragment, so the anonymous callbacks below can pass
     * ContactBaseFragment.this and reach it.
     */
    static void showFormFromResponse(ContactBaseFragment f, String mode, InfosFormulaireContact response) {
        f.showFormFragment(mode, response);
    }


    public static String getLogTag() {
        return "ContactUrgenceManager";
    }

    /**
     * Every branch puts "mode", the whole form under "infosForm" and progressBar 0 into the
     * arguments. The mode must be non-null since equals is called on it. Only COMPLAIT and
     * MAAF_VIE need a non-empty theme list, and when it is null or empty they show no fragment at
     * all.
     */
    private void showFormFragment(String mode, InfosFormulaireContact infosform) {
        Bundle args = new Bundle();

        args.putString("mode", mode);
        args.putSerializable("infosForm", infosform);

        // COMPLAIT takes the first theme as already chosen and opens the message screen directly,
        // so no subject is picked by the user.
        if (mode.equals("COMPLAIT")) {
            if (infosform.getListeThemes() != null && !infosform.getListeThemes().isEmpty()) {
                args.putSerializable("theme", infosform.getListeThemes().get(0));
                args.putInt("progressBar", 0);
                Fragment sendMailMessageFragment = SendMailMessageFragment.newInstance();
                sendMailMessageFragment.setArguments(args);
                // commitAllowingStateLoss lets the transaction run even when the callback arrives
                // after the activity saved its state, where commit would throw; the back stack
                // entry lets the user return here.
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, sendMailMessageFragment).addToBackStack(SendMailMessageFragment.getFragmentTag()).commitAllowingStateLoss();
            }
        } else if (mode.equals("MAAF_VIE")) {
            // MAAF_VIE also fixes the first theme and passes that theme's sub-theme list on to the
            // next screen.
            if (infosform.getListeThemes() != null && !infosform.getListeThemes().isEmpty()) {
                args.putSerializable("theme", infosform.getListeThemes().get(0));
                args.putSerializable("sousTheme", infosform.getListeThemes().get(0).getListeSousThemes());
                args.putInt("progressBar", 0);
                Fragment sendMailSubjectMoreFragment = SendMailSubjectMoreFragment.newInstance();
                sendMailSubjectMoreFragment.setArguments(args);
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, sendMailSubjectMoreFragment).addToBackStack(SendMailSubjectMoreFragment.getFragmentTag()).commitAllowingStateLoss();
            }
        } else {
            // Any other mode opens the subject picker with the full form and no theme preselected.
            args.putInt("progressBar", 0);
            Fragment sendMailSubjectFragment = SendMailSubjectFragment.newInstance();
            sendMailSubjectFragment.setArguments(args);
            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, sendMailSubjectFragment).addToBackStack(SendMailSubjectFragment.getFragmentTag()).commitAllowingStateLoss();
        }
    }


    /**
     * Charge les informations personnelles de l'utilisateur suivannt le "mode"
     */
    protected void loadPersonalInfoThenRoute(final String mode) {
        // On success the Societaire is stored in MaafApp before routeContactForm runs with the
        // same mode, so the form request that follows sees it; the loading message is left up and
        // the form request shows it again.
        if (getMainActivity().isNetworkAvailable() == false) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            getMainActivity().getPersonneWs().viewPersonalInformation(MaafApp.getClientNumber(), "MM", "3", new CallbackWrapper<Societaire>(new ApiCallback<Societaire>() {
                @Override
                public void onFailure(RetrofitError error) {
                    Log.e(getLogTag(), "Erreur Appel WS Personne - consulterInformationsPersonnelles - " + error.getMessage());
                    getMainActivity().dismissLoading();
                    if (MaafApp.isTracking()) {
                        // The status comes from the HTTP response when one exists and "N/A"
                        // otherwise, so a failure with no response logs "ErrorCode: N/A".
                        // Connected users get the CONNECTED_DASHBOARD_OK popup with the generic
                        // technical text, others the NOT_CONNECTED one.
                        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Personne_consulterInformationsPersonnelles - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "N/A") + " - ErrorDescription: " + error.getMessage());
                    } else {
                        getMainActivity().showIndispoPopup(TypeConnected.NOT_CONNECTED, getString(R.string.error_technical_dashboard), "Personne_consulterInformationsPersonnelles - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "N/A") + " - ErrorDescription: " + error.getMessage());
                    }
                }

                @Override
                public void onSuccess(Societaire value, Response response) {
                    Log.d(getLogTag(), "Appel WS Personne - consulterInformationsPersonnelles");

                    MaafApp.setSocietaire(value);
                    routeContactForm(mode);
                }
            }));
        }
    }

    /**
     * Appelle le WS unique pour avoir les infos du formulaire à afficher ensuite
     */
    protected void routeContactForm(final String mode) {
        // Maps mode to form context: COMPLAIT gives RECLAMATIONS, MAAF_VIE gives
        // NOUS_CONTACTER_MAAF_VIE and any other value gives NOUS_CONTACTER. Connected users go
        // through loadFormAuth, others through loadFormNoAuth, and only the NOUS_CONTACTER case
        // passes true for inclued360info. For example mode "X" with tracking on calls
        // loadFormAuth("X", "NOUS_CONTACTER", true).
        if (mode.equals("COMPLAIT")) {
            if (MaafApp.isTracking()) {
                loadFormAuth(mode, "RECLAMATIONS", false);
            } else {
                loadFormNoAuth(mode, "RECLAMATIONS");
            }
        } else {
            if (mode.equals("MAAF_VIE")) {
                if (MaafApp.isTracking()) {
                    loadFormAuth(mode, "NOUS_CONTACTER_MAAF_VIE", false);
                } else {
                    loadFormNoAuth(mode, "NOUS_CONTACTER_MAAF_VIE");
                }
            } else {
                if (MaafApp.isTracking()) {
                    loadFormAuth(mode, "NOUS_CONTACTER", true);
                } else {
                    loadFormNoAuth(mode, "NOUS_CONTACTER");
                }
            }

        }
    }

    /**
     * Appel le "WS" formulaire s'il y a authentification et charge le formulaire correspondant
     */
    protected void loadFormAuth(final String mode, String context, boolean inclued360info) {
        // Same guard and loading sequence as the personal-information request; mode is final so
        // the callback can forward it unchanged to the form screen.
        if (getMainActivity().isNetworkAvailable() == false) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            // Sends the context, the client number and the inclued360info flag, so the returned
            // form can depend on the signed-in client.
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(context, MaafApp.getClientNumber(), inclued360info, new CallbackWrapper<InfosFormulaireContact>(new ApiCallback<InfosFormulaireContact>() {
                @Override
                public void onFailure(RetrofitError error) {
                    Log.e(getLogTag(), "Erreur Appel WS Mail - obtenirInfosFormulaireContactAuth - " + error.getMessage());
                    getMainActivity().dismissLoading();
                    if (MaafApp.isTracking()) {
                        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "N/A") + " - ErrorDescription: " + error.getMessage());
                    } else {
                        getMainActivity().showIndispoPopup(TypeConnected.NOT_CONNECTED, getString(R.string.error_technical_dashboard), "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "N/A") + " - ErrorDescription: " + error.getMessage());
                    }
                }

                @Override
                public void onSuccess(InfosFormulaireContact value, Response response) {
                    Log.d(getLogTag(), "Appel WS Mail - obtenirInfosFormulaireContactAuth");
                    // A null body means nothing to show: only the loading message is dismissed and
                    // the screen stays as it is.
                    if (value != null) {
                        showFormFromResponse(ContactBaseFragment.this, mode, value);
                    } else
                        getMainActivity().dismissLoading();
                }
            }));

        }
    }

    /**
     * Appel le "WS" formulaire s'il n'y a pas d'authentification et charge le formulaire correspondant
     */
    protected void loadFormNoAuth(final String mode, String context) {
        // Unauthenticated variant: only the context is sent, with no client number or flag, while
        // the popup choice in onFailure still follows MaafApp.isTracking().
        if (getMainActivity().isNetworkAvailable() == false) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            getMainActivity().getMailWs().obtenirInfosFormulaireContactNoAuth(context, new CallbackWrapper<InfosFormulaireContact>(new ApiCallback<InfosFormulaireContact>() {
                @Override
                public void onFailure(RetrofitError error)
                {
                    Log.e(getLogTag(), "Erreur Appel WS Mail - obtenirInfosFormulaireContactNoAuth - " + error.getMessage());
                    getMainActivity().dismissLoading();
                    if (MaafApp.isTracking()) {
                        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactNoAuth - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "N/A") + " - ErrorDescription: " + error.getMessage());
                    } else {
                        getMainActivity().showIndispoPopup(TypeConnected.NOT_CONNECTED, getString(R.string.error_technical_dashboard), "Mail_obtenirInfosFormulaireContactNoAuth - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "N/A") + " - ErrorDescription: " + error.getMessage());
                    }
                }

                @Override
                public void onSuccess(InfosFormulaireContact infosFormulaireContact, Response response) {
                    Log.e(getLogTag(), "Appel WS Mail - obtenirInfosFormulaireContactNoAuth");
                    // Same null handling as the authenticated call: a null form only dismisses
                    // loading.
                    if (infosFormulaireContact != null) {
                        showFormFromResponse(ContactBaseFragment.this, mode, infosFormulaireContact);
                    } else
                        getMainActivity().dismissLoading();
                }
            }));
        }
    }
}
