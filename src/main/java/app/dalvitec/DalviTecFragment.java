/*
 * Gives the means-of-payment screens a common base: it validates bank details with validerDB,
 * saves changes with enregistrerModifPaiement through getCompteWs, and turns each reply into an
 * inline field error, a popup or a move to the next screen. The usual order is requestValiderDB
 * first. On an OK reply it either saves at once, advances the ViewPager2, or asks for
 * confirmation, and that popup's OK button calls requestEnregistrerModifPaiement. The popup that
 * ends the flow is chosen from typeModification, comptePaiement and typeCompte, so these must be
 * set before any request. Views, flow flags and amounts are static, so every instance shares them
 * and the last value written wins.
 */
package app.dalvitec;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.InfosBancaires;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.DomiciliationBancaire;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.InfosSE;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.ModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.out.RetourModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.app.appmobile.data.model.compte.validerDB.in.ValiderDBIn;
import com.brarivex.app.appmobile.data.model.compte.validerDB.out.ValiderDBOut;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

import app.attestation.AttestationFragment;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.util.CalendarHelper;
import app.util.UiUtils;

import api.ApiCallback;
import api.CallbackWrapper;

/**
 * MeanPaymentFragment a fragment with generic wrappers and helpers used for Means of payment flows
 *
 */
public class DalviTecFragment extends AttestationFragment {

    /**
     * Account whose bank details, payment mode and splitting feed the abandon popups. It must be
     * set before displayAbandonModifCoordPopup, displayAbandonFractionnementPopup or
     * displayAbandonSouscriptionPaDialog run, since they read it without a null check.
     */
    public Compte compte;
    /**
     * PAIEMENT or REMBOURSEMENT. After a saved MODIFICATION_DB it decides between the refund
     * popups and the payment confirmation popup, and it picks the tracking event that the
     * coordinate popups send.
     */
    public TypeCompte typeCompte;
    //compte de paiement (santé ou IARD)
    public ComptePaiement comptePaiement;
    // Type de modification de coordonnées bancaires
    public TypeModification typeModification;
    //retour de l'initialisation de la modification de paiement
    public RetourinitPaiement retourInitPaiement;
    public static DomiciliationBancaire domiciliation;
    //choix du client
    public static boolean remboursementIardChecked;
    //Montant et nombre de fractionnements affichés dans les messages PA
    public static int montant, nombreFractionnements;

    //indique si la signature est requise
    public static boolean isSignatureRequise;
    // Vues
    protected static TextView titleView, subtitleView, ibanErrorView, bicErrorView;
    /**
     * Static like the other views, so whichever instance assigned them last is the one whose
     * fields showErrorByCode and the domiciliation popup clear or annotate; they must be assigned
     * before any error reply arrives.
     */
    protected static androidx.appcompat.widget.AppCompatEditText ibanInput, bicInput;
    /**
     * Stepper pager shared by all instances; goToPreviousPage and requestValiderDB move it by
     * exactly one page.
     */
    protected static ViewPager2 pager;
    // Flux souscription
    public static boolean isSouscriptionFlow;
    /**
     * Created once when the class loads and shared by every instance; its email address fills the
     * confirmation messages of the subscription stepper.
     */
    public static InfosSE infosSouscripteur = new InfosSE();

    // Listeners
    protected View.OnKeyListener backKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is acted on. One press of back also sends an ACTION_UP, so handling
            // only the down event moves back a single page rather than two.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goToPreviousPage();
                    // Returning true consumes the key, so the activity's own back handling does
                    // not also run; any other key returns false and is passed on.
                    return true;
                }
            }
            return false;
        }
    };

    /* SERVEUR ERROR CODES */

    private String errIban = "ERR_IBAN",
            errIbanFrancais = "ERR_IBAN_FRANCAIS",
            errBic = "ERR_BIC",
            errIbanIncorrect = "ERR_IBAN_INCORRECT",
            errDbFerme = "ERR_DB_FERME",
            errIbanPaysRefuse = "ERR_IBAN_PAYS_REFUSE",
            errIbanPaysRefuseSepa = "ERR_IBAN_PAYS_REFUSE_SEPA",
            errIbanPaysRefuseDomiciliation = "ERR_IBAN_PAYS_REFUSE_DOMICILIATION",
            errIbanInterdit = "ERR_IBAN_INTERDIT",
            errCoherenceIbanBic = "ERR_COHERENCE_IBAN_BIC",
            errLongueurIban = "ERR_LONGUEUR_IBAN";

    /*
     * HELPERS
     */

    static void handleTechnicalError(DalviTecFragment manager) {
        // These static entry points let the anonymous Retrofit callbacks, which pass
        // DalviTecFragment.this, reach the private popup methods of the enclosing instance.
        manager.showTechnicalErrorPopup();
    }

    static void handleServerError(DalviTecFragment manager, String errorCode, String errorMessage) {
        manager.showErrorByCode(errorCode, errorMessage);
    }

    static void handleSessionExpired(DalviTecFragment manager) {
        manager.showSessionExpiredPopup();
    }

    //region ServerErrorHandlerHelpers

    private void showTechnicalErrorPopup() {
        // Skipped entirely when getMainActivity returns null, so a reply that arrives with no
        // activity shows nothing; otherwise loading is dismissed before the advisor popup opens.
        if (getMainActivity() != null) {
            getMainActivity().dismissLoading();

            // The last argument is the only difference from the technical popup built inside
            // requestValiderDB, which passes Compte_validerDB instead.
            getMainActivity().showCallAdvisorPopup(
                    TypeConnected.CONNECTED_DASHBOARD_OK,
                    getString(R.string.error_technical_other_popup_20),
                    getString(R.string.error_technical_title),
                    getString(R.string.popup_close_btn),
                    "Compte_enregistrerModifPaiement");
        }
    }

    /**
     * errorCode is the reply's statut, and both callers have already called equals on it, so it is
     * non-null here. Three codes are shown under the form fields, and every other code opens the
     * closed-domiciliation popup with the server message.
     */
    private void showErrorByCode(String errorCode, String errorMessage) {
        if (errorCode.equals(errIban)) {
            ibanErrorView.setText(errorMessage);
            ibanErrorView.setVisibility(View.VISIBLE);
        } else if (errorCode.equals(errBic)) {
            bicErrorView.setText(errorMessage);
            bicErrorView.setVisibility(View.VISIBLE);
        } else if (errorCode.equals(errIbanIncorrect)) {
            // For an incorrect IBAN both inputs are emptied so the user re-enters the pair, and
            // the message goes under the IBAN field; ERR_IBAN and ERR_BIC keep the typed text.
            ibanInput.setText("");
            bicInput.setText("");
            ibanErrorView.setText(errorMessage);
            ibanErrorView.setVisibility(View.VISIBLE);
        } else {
            displayDomiciliationFermeePopup(errorMessage);
        }
        // Runs after every branch, so the request's loading indicator is dismissed whether the
        // error is shown inline or as a popup.
        getMainActivity().dismissLoading();
    }

    private void showSessionExpiredPopup() {
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_session_expire_modif_infos_perso",
                null, labels);

        // Only an OK button is given and cancelling is disabled, so the only way out is
        // onPositiveClick, which calls disconnect2.
        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                getString(R.string.my_account_verification_identity_popup_144_message),
                getString(android.R.string.ok), null, null,
                getString(R.string.my_account_verification_identity_popup_144_title));

        alert.setCancelable(false);
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore
            }

            @Override
            public void onPositiveClick() {
                getMainActivity().disconnect2();
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });

        alert.show(getMainActivity().getSupportFragmentManager(), "");
    }

    /**
     * Last question before subscribing to automatic debit, reached from requestValiderDB when the
     * subscription is not part of the stepper flow. The message uses the static montant and
     * nombreFractionnements, so these must be set before calling.
     */
    public void displayConfirmSouscriptionPopup(String numContrat, final ModifPaiement modifPaiement) {
        Log.d("DalviTecManager", "displayPopup83 modifPaiement = " + modifPaiement);
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        // comptePaiement must be non-null; any value other than SANTE is tracked as iard.
        if (comptePaiement.equals(ComptePaiement.SANTE))
            labels.add("sante");
        else
            labels.add("iard");

        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_confirmer_souscription_PA",
                null, labels);

        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                getString(R.string.prelev_popup_83_message, montant, nombreFractionnements),
                getString(R.string.prelev_popup_83_btn_ok),
                getString(R.string.prelev_popup_83_btn_update), null,
                getString(R.string.prelev_popup_83_title)
        );
        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore
            }

            @Override
            public void onPositiveClick() {// je confirme la modification
                // Confirming sends the save request; the update button maps to onNegativeClick,
                // which does nothing here.
                requestEnregistrerModifPaiement(numContrat, modifPaiement);
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });
        // Clears the loading indicator left by requestValiderDB.
        getMainActivity().dismissLoading();
    }

    /*
     * STRING HELPERS
     */

    public String buildBankInfosText(InfosBancaires infosBancaires, boolean hideTitulaire) {
        // Joins the holder, masked IBAN, BIC and bank name, one per line, skipping blank fields. A
        // newline is added only when something is already written, so the text never starts with a
        // line break or doubles one. For example, with hideTitulaire true, IBAN and BIC set and
        // the bank name blank, the result is the masked IBAN, a newline, then the BIC.
        StringBuilder sb = new StringBuilder();
        String ln = "\n";

        if (!hideTitulaire && UiUtils.isNotBlank(infosBancaires.getTitulaire())) {
            sb.append(infosBancaires.getTitulaire());
        }
        if (UiUtils.isNotBlank(infosBancaires.getIban())) {
            if (!sb.toString().isEmpty()) sb.append(ln);
            // Only the IBAN is masked; the holder, BIC and bank name are written as received.
            sb.append(UiUtils.maskAccountNumber(infosBancaires.getIban()));
        }
        if (UiUtils.isNotBlank(infosBancaires.getBic())) {
            if (!sb.toString().isEmpty()) sb.append(ln);
            sb.append(infosBancaires.getBic());
        }
        if (UiUtils.isNotBlank(infosBancaires.getEtablissement())) {
            if (!sb.toString().isEmpty()) sb.append(ln);
            sb.append(infosBancaires.getEtablissement());
        }
        return sb.toString();
    }

    // Requests

    public void requestEnregistrerModifPaiement(final String numContrat, final ModifPaiement modifPaiement) {
        Log.d("DalviTecManager", "requestEnregistrerModifPaiement modifPaiement = " + modifPaiement);
        // Without network the request is not sent and no loading indicator is shown.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();

        } else {
            // An earlier indicator, such as the one from validerDB, is dismissed before a new one
            // is shown with a message that matches the change type; any TypeModification not
            // listed gets the generic loading text.
            getMainActivity().dismissLoading();
            // typeModification must be non-null, since a switch on a null enum throws
            // NullPointerException.
            switch (typeModification) {
                case MODIFICATION_DB:
                    getMainActivity().showLoading(getString(R.string.update_prelev_load));
                    break;
                case SOUSCRIPTION_PA:
                    getMainActivity().showLoading(getString(R.string.prelev_load));
                    break;
                case MODIFICATION_FRACTIONNEMENT:
                    getMainActivity().showLoading(getString(R.string.update_splitting_load));
                    break;
                case MODIFICATION_JOUR_PRELEVEMENT:
                    getMainActivity().showLoading(getString(R.string.day_prelev_load));
                    break;
                default:
                    getMainActivity().showLoading(getString(R.string.loading_request));
            }

            getMainActivity().getCompteWs().enregistrerModifPaiement(numContrat, modifPaiement,
                    new CallbackWrapper<RetourModifPaiement>(new ApiCallback<RetourModifPaiement>() {

                        @Override
                        public void onFailure(RetrofitError error) {
                            // A RetrofitError ends in the technical-error popup, which also
                            // dismisses the loading indicator.
                            handleTechnicalError(DalviTecFragment.this);
                        }

                        @Override
                        public void onSuccess(RetourModifPaiement retourModifPaiement, Response response) {
                            // A null body counts as a technical error. A non-OK statut is either
                            // the session-expiry code or a business error passed on to
                            // showErrorByCode.
                            if (null != retourModifPaiement) {
                                if (retourModifPaiement.getStatut().equals("OK")) {

                                    String prochainPrelevement = retourModifPaiement.getDateProchainPrelevement();
                                    // A missing next-debit date becomes an empty string before it
                                    // is handed to the popups and to CalendarHelper.parseCalendar.
                                    if (null == prochainPrelevement) {
                                        prochainPrelevement = "";
                                    }
                                    // The popup methods called here each dismiss the loading
                                    // indicator at their end. The SOUSCRIPTION_PA branch navigates
                                    // instead of opening a popup, so it dismisses the indicator
                                    // itself.
                                    switch (typeModification) {
                                        case MODIFICATION_DB:
                                            // The santé and IARD branches differ only in the
                                            // subscription flag they read. For a refund account, a
                                            // set flag means a new refund transfer; otherwise the
                                            // refund coordinates changed. A payment account gets
                                            // the confirmation with the masked IBAN, the next
                                            // debit date and the getRemboursements flag.
                                            if (comptePaiement.equals(ComptePaiement.SANTE)) {
                                                if (TypeCompte.REMBOURSEMENT.equals(typeCompte)) {
                                                    if (modifPaiement.getSouscriptionVirementRmbSante()) {
                                                        //souscription virement remboursement
                                                        displayVirementRemboursementPopup(modifPaiement.getDb().getIban());
                                                    } else {
                                                        //Modification coordonnées compte remboursement
                                                        displayModifCoordBancPopup(UiUtils.maskAccountNumber(modifPaiement.getDb().getIban()));
                                                    }
                                                } else {
                                                    //Modification coordonnées compte de paiement
                                                    displayConfirmModifCoordPopup(UiUtils.maskAccountNumber(modifPaiement.getDb().getIban()),
                                                            prochainPrelevement, modifPaiement.getRemboursements());
                                                }
                                            } else {
                                                if (TypeCompte.REMBOURSEMENT.equals(typeCompte)) {
                                                    if (modifPaiement.getSouscriptionVirementRmbIard()) {
                                                        //souscription virement remboursement
                                                        displayVirementRemboursementPopup(modifPaiement.getDb().getIban());
                                                    } else {
                                                        //Modification coordonnées compte remboursement
                                                        displayModifCoordBancPopup(UiUtils.maskAccountNumber(modifPaiement.getDb().getIban()));
                                                    }
                                                } else {
                                                    //Modification coordonnées compte de paiement
                                                    displayConfirmModifCoordPopup(UiUtils.maskAccountNumber(modifPaiement.getDb().getIban()),
                                                            prochainPrelevement, modifPaiement.getRemboursements());
                                                }

                                            }
                                            break;
                                        case SOUSCRIPTION_PA:
                                            //Dans tous les cas on envoie vers la confirmation après avoir formaté le message de confirmation
                                            String messageConfirmation = "";
                                            // With the French locale, pattern EEEE d MMMM gives
                                            // the weekday name, day of month and month name, with
                                            // no year.
                                            SimpleDateFormat sdfC = new SimpleDateFormat("EEEE d MMMM", Locale.FRANCE);
                                            Calendar dateDebutPrelevement = CalendarHelper.parseCalendar(prochainPrelevement);
                                            //cas du flux de souscription
                                            if (isSouscriptionFlow) {
                                                if (isSignatureRequise) {

                                                    if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {

                                                        // cas personne morale
                                                        String civiliteMandataire = "";
                                                        String prenomMandataire = "";
                                                        String nomMandataire = "";
                                                        String raisonSocialeEntreprise = "";
                                                        // The mandatary fields stay empty strings unless
                                                        // societaire, entreprise and mandataire are all
                                                        // present; the civility is capitalized with
                                                        // capitalizeFirst when it is non-null.
                                                        if (MaafApp.getSocietaire() != null
                                                                && MaafApp.getSocietaire().getEntreprise() != null
                                                                && MaafApp.getSocietaire().getEntreprise().getMandataire() != null) {

                                                            civiliteMandataire = (MaafApp.getSocietaire().getEntreprise().getMandataire().getCiviliteMandataire() != null)
                                                                    ? UiUtils.capitalizeFirst(MaafApp.getSocietaire().getEntreprise().getMandataire().getCiviliteMandataire()) : "";
                                                            prenomMandataire = (MaafApp.getSocietaire().getEntreprise().getMandataire().getPrenomMandataire());
                                                            nomMandataire = (MaafApp.getSocietaire().getEntreprise().getMandataire().getNomMandataire());
                                                            raisonSocialeEntreprise = (MaafApp.getSocietaire().getEntreprise().getRaisonSocialeEntreprise());
                                                        }
                                                        // Template arguments in order are civility, first
                                                        // name, last name, company name, subscriber email,
                                                        // formatted start date and montant;
                                                        // nombreFractionnements is not passed in this case.
                                                        messageConfirmation = getString(R.string.prelev_confirm_5, civiliteMandataire
                                                                , prenomMandataire, nomMandataire, raisonSocialeEntreprise, infosSouscripteur.getAdresseEmail()
                                                                , sdfC.format(dateDebutPrelevement.getTime()), montant);
                                                    } else {
                                                        // cas personne physique
                                                        messageConfirmation = getString(R.string.prelev_confirm_3, infosSouscripteur.getAdresseEmail(),
                                                                infosSouscripteur.getAdresseEmail(), sdfC.format(dateDebutPrelevement.getTime()), montant);
                                                    }
                                                } else {
                                                    if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
                                                        messageConfirmation = getString(R.string.prelev_confirm_2,
                                                                infosSouscripteur.getAdresseEmail(), sdfC.format(dateDebutPrelevement.getTime()), montant, nombreFractionnements);
                                                    } else {
                                                        messageConfirmation = getString(R.string.prelev_confirm_4,
                                                                infosSouscripteur.getAdresseEmail(), sdfC.format(dateDebutPrelevement.getTime()), montant, nombreFractionnements);
                                                    }
                                                }
                                            } else {
                                                //-> sinon la souscription en cours vient de la fiche contrat
                                                messageConfirmation = getString(R.string.prelev_confirm_1, retourModifPaiement.getEmail(),
                                                        sdfC.format(dateDebutPrelevement.getTime()), montant, nombreFractionnements);
                                            }
                                            // If the refund-by-transfer choice is set on an IARD
                                            // account, a second line is added to whichever message
                                            // was built above.
                                            if (ComptePaiement.IARD.equals(comptePaiement) && remboursementIardChecked) {
                                                messageConfirmation += "\n" + getString(R.string.prelev_popup_79_message_rmb_iard);
                                            }
                                            // The message, the signature flag and the account type
                                            // travel to PAConfirmFragment under these plain string
                                            // keys, so they must match exactly on the receiving
                                            // side.
                                            Bundle argsConfirmPA = new Bundle();
                                            argsConfirmPA.putString("KEY_BUNDLE_PA_CONFIRM", messageConfirmation);
                                            argsConfirmPA.putBoolean("KEY_BUNDLE_PA_CONFIRM_SIGNATURE", isSignatureRequise);
                                            argsConfirmPA.putSerializable("KEY_BUNDLE_PA_CONFIRM_TYPE", comptePaiement);
                                            // executeAction opens the confirmation screen by its
                                            // tag; loading is dismissed only after that call.
                                            getDashboardActivity().executeAction(PAConfirmFragment.getFragmentTag(), argsConfirmPA);
                                            getMainActivity().dismissLoading();
                                            break;
                                        case MODIFICATION_FRACTIONNEMENT:
                                            // The submitted splitting comes from the request
                                            // payload, not from the reply.
                                            displayConfirmFractionnementPopup(modifPaiement.getFractionnement(), prochainPrelevement);
                                            break;
                                        case MODIFICATION_JOUR_PRELEVEMENT:
                                            displayModifJourPrelevPopup(prochainPrelevement);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // Session expiry is checked by exact statut before any other
                                    // error code, so it never reaches showErrorByCode.
                                    if ("ERR_SESSION_EXPIREE".equals(retourModifPaiement.getStatut())) {
                                        handleSessionExpired(DalviTecFragment.this);
                                    } else {
                                        // statut serves as the error code, and message is the text
                                        // shown inline or in the domiciliation popup.
                                        handleServerError(DalviTecFragment.this, retourModifPaiement.getStatut(), retourModifPaiement.getMessage());
                                    }
                                }
                            } else {
                                handleTechnicalError(DalviTecFragment.this);
                            }
                        }
                    })
            );
        }
    }

    public void requestValiderDB(final String numContrat, final ModifPaiement modifPaiement) {
        Log.d("DalviTecManager", "requestValiderDB modifPaiement = " + modifPaiement);
        // Only the BIC and IBAN are sent for validation, so modifPaiement.getDb() must be
        // non-null; numContrat and modifPaiement are kept for the follow-up save or confirmation.
        ValiderDBIn validDbIn = new ValiderDBIn();
        validDbIn.setBic(modifPaiement.getDb().getBic());
        validDbIn.setIban(modifPaiement.getDb().getIban());

        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().dismissLoading();

            getMainActivity().showLoading(getString(R.string.prelev_db_load));

            getMainActivity().getCompteWs().validerDB(validDbIn, new CallbackWrapper<ValiderDBOut>(new ApiCallback<ValiderDBOut>() {

                // Same advisor popup as showTechnicalErrorPopup, kept local with its own last
                // argument, and likewise skipped when there is no activity.
                private void showTechnicalError() {
                    if (getMainActivity() != null) {
                        getMainActivity().dismissLoading();

                        getMainActivity().showCallAdvisorPopup(
                                TypeConnected.CONNECTED_DASHBOARD_OK,
                                getString(R.string.error_technical_other_popup_20),
                                getString(R.string.error_technical_title),
                                getString(R.string.popup_close_btn),
                                "Compte_validerDB");
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // pas de réponse HTTP en cas d'erreur réseau
                    Log.e("requestValiderDB", "requestValiderDB error = " + error.getLocalizedMessage()
                            + "Status = " + (error.getResponse() != null ? error.getResponse().getStatus() : null));
                    showTechnicalError();
                }

                @Override
                public void onSuccess(ValiderDBOut validDbOut, Response response) {
                    if (null != validDbOut) {

                        // On OK the next step depends on typeModification. MODIFICATION_DB saves
                        // at once, and SOUSCRIPTION_PA either advances the stepper or asks for
                        // confirmation before saving. A non-OK statut goes to showErrorByCode, so
                        // IBAN or BIC codes appear under the fields.
                        if (validDbOut.getStatut().equals("OK")) {
                            switch (typeModification) {
                                case MODIFICATION_DB:
                                    // DB OK => enregistrement de la modification
                                    requestEnregistrerModifPaiement(numContrat, modifPaiement);
                                    break;
                                case SOUSCRIPTION_PA:
                                    if (isSouscriptionFlow) {
                                        // db ok => page suivante
                                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                                        getMainActivity().dismissLoading();
                                    } else {
                                        // sinon confirmation de la souscription PA
                                        displayConfirmSouscriptionPopup(numContrat, modifPaiement);
                                    }
                                    break;
                            }
                        } else {
                            handleServerError(DalviTecFragment.this, validDbOut.getStatut(), validDbOut.getMessage());
                        }
                    } else {
                        showTechnicalError();
                    }
                }
            }));
        }
    }

    /*
     * Stepper navigation
     */

    protected void setTitles(String step, final String questionTitle, final boolean firstStep) {
        // titleView and subtitleView are static and must already be assigned.
        titleView.setText(step);
        subtitleView.setText(questionTitle);
        try {
            // On the first step the navigation icon is made fully transparent but keeps its click
            // listener; a click there does nothing because goToPreviousPage ignores page 0. A
            // missing toolbar or icon throws NullPointerException, which is caught below, and the
            // titles are already set by then.
            if (firstStep) {
                getMainActivity().getToolbar().getNavigationIcon().setAlpha(0); //hide back button
            } else {
                getMainActivity().getToolbar().getNavigationIcon().setAlpha(255);
            }
        } catch (NullPointerException n) {
            n.getStackTrace();
        }
    }

    protected void goToPreviousPage() {
        // Example: on page 2 it shows page 1, while on page 0 it does nothing, so this method
        // never leaves the stepper.
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    protected void setupNavigation(View rootView) {
        //ToolBar
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousPage();
            }
        });
        //BackButton
        if (null != rootView) {
            // A view gets key events only while it holds focus, so the root is made focusable in
            // touch mode and asked for focus; without this the back-key listener would not fire.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Handled like backKeyListener: only the down event counts, and back is
                    // consumed even on page 0, so the system back action does not run while this
                    // root view has focus.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            goToPreviousPage();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    // Popups

    public void displayAbandonSouscriptionPopup(boolean isCompteSante) {
        Log.d("DalviTecManager", "displayPopup123 isCompteSante = " + isCompteSante);
        String popupTitle, popupText, popupTrack;
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        // Title and message are picked from isCompteSante, not from comptePaiement as most other
        // popups here do.
        if (isCompteSante) {
            popupTitle = getString(R.string.prelev_popup_123_title_sante);
            popupTrack = getString(R.string.prelev_popup_123_message_sante);
            labels.add("sante");
        } else {
            popupTitle = getString(R.string.prelev_popup_123_title_iard);
            popupTrack = getString(R.string.prelev_popup_123_message_iard);
            labels.add("iard");
        }
        popupText = popupTrack;

        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_abandon_souscription_virement_remboursement",
                null, labels);

        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                popupText,
                getString(R.string.prelev_popup_123_btn_ok),
                getString(R.string.prelev_popup_123_btn_cancel),
                null, popupTitle
        );
        // Unlike every other AlertDialogFragment here, this one may be cancelled, which closes it
        // with no action.
        alert.setCancelable(true);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore

            }

            @Override
            public void onPositiveClick() {
                // OK leaves the flow by popping one back-stack entry; runOnUiThread runs it at
                // once when already on the UI thread and posts it otherwise.
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDashboardActivity().popBackStack();
                    }
                });
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayVirementRemboursementPopup(String ibanMasque) {
        Log.d("DalviTecManager", "displayPopup124");
        String message;
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        // The santé message includes the IBAN passed by the caller, while the IARD message takes
        // no argument.
        if (comptePaiement.equals(ComptePaiement.SANTE)) {
            message = getString(R.string.prelev_popup_124_message_sante, ibanMasque);
            labels.add("sante");
        } else {
            message = getString(R.string.prelev_popup_124_message_iard);
            labels.add("iard");
        }

        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_confirmation_souscription_virement_remboursement",
                null, labels);

        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                message,
                getString(R.string.prelev_popup_125_btn_ok),
                null,
                null,
                getString(R.string.prelev_popup_124_title)
        );
        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore

            }

            @Override
            public void onPositiveClick() {
                // Pop the back stack down past the main means-of-payment screen, then open it again.
                // The other confirmation popups close with the same pair of calls.
                getMainActivity().getSupportFragmentManager().popBackStack(DalviTecMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
            }

            @Override
            public void onNeutralClick() {
                //ignore


            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayModifCoordBancPopup(String ibanMasque) {
        Log.d("DalviTecManager", "displayPopup125");
        String message;
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        if (comptePaiement.equals(ComptePaiement.SANTE)) {
            message = getString(R.string.prelev_popup_125_message_sante, ibanMasque);
            labels.add("sante");
        } else {
            message = getString(R.string.prelev_popup_125_message_iard);
            labels.add("iard");
        }

        // The tracking event follows typeCompte; any other value sends none, and the popup is
        // still shown.
        switch (typeCompte) {
            case PAIEMENT:
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_confirmation_modif_coord_banc_paiement",
                        null, labels);
                break;
            case REMBOURSEMENT:
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_confirmation_modif_coord_banc_remboursement",
                        null, labels);
                break;
        }


        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                message,
                getString(R.string.prelev_popup_125_btn_ok),
                null, null,
                getString(R.string.prelev_popup_125_title));

        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore

            }

            @Override
            public void onPositiveClick() {
                // Same reset as the refund-transfer popup, done directly in the click callback.
                getMainActivity().getSupportFragmentManager().popBackStack(DalviTecMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
            }

            @Override
            public void onNeutralClick() {
                //ignore

            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayModifJourPrelevPopup(String dateProchainPrelevement) {
        Log.d("DalviTecManager", "displayPopup76");
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        // Always tracked as santé, whatever comptePaiement holds.
        labels.add("sante");

        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_confirmation_modif_jour_prelev",
                null, labels);

        // The date is shown as dd/MM/yyyy, unlike the weekday format used in the subscription
        // confirmation.
        SimpleDateFormat sdfC = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
        Calendar prochainPrelevement = CalendarHelper.parseCalendar(dateProchainPrelevement);

        // nombreFractionnements is the static value and must be set before this popup is built.
        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                getString(R.string.day_prelev_popup_76_message, sdfC.format(prochainPrelevement.getTime()), nombreFractionnements),
                getString(R.string.day_prelev_popup_76_btn),
                null, null,
                getString(R.string.day_prelev_popup_76_title)
        );
        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore
            }

            @Override
            public void onPositiveClick() {
                // Same reset of the main means-of-payment screen as the other confirmations, here
                // wrapped in runOnUiThread.
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMainActivity().getSupportFragmentManager().popBackStack(DalviTecMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
                    }
                });
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayAbandonModifCoordPopup() {
        Log.d("DalviTecManager", "displayPopup77");
        String autreCompte;
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        // The message names the account that stays in place if the user gives up. PAIEMENT uses
        // the masked IBAN of compte.getInfosBancaires(), and REMBOURSEMENT uses the masked IBAN of
        // compte.getInfosBancairesRemb(). Any other typeCompte leaves the message null and sends
        // no tracking event.
        switch (typeCompte) {

            case PAIEMENT: // cas coordonnées compte paiement
                // Santé and IARD payment accounts use different templates, message_2 and
                // message_1, with the same masked IBAN argument.
                if (comptePaiement.equals(ComptePaiement.SANTE)) { //compte santé
                    labels.add("sante");
                    autreCompte = getString(R.string.prelev_popup_77_message_2, UiUtils.maskAccountNumber(compte.getInfosBancaires().getIban()));
                } else { // compte iard
                    labels.add("iard");
                    autreCompte = getString(R.string.prelev_popup_77_message_1, UiUtils.maskAccountNumber(compte.getInfosBancaires().getIban()));
                }
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_abandon_modification_coord_banc_paiement",
                        null, labels);
                break;

            case REMBOURSEMENT: // cas coordonnées compte remboursement
                if (comptePaiement.equals(ComptePaiement.SANTE)) //compte santé
                    labels.add("sante");
                else // compte iard
                    labels.add("iard");
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_abandon_modification_coord_banc_remboursement",
                        null, labels);
                // The refund case uses one template for both kinds of account; only the tracking
                // label differs.
                autreCompte = getString(R.string.prelev_popup_77_message_3, UiUtils.maskAccountNumber(compte.getInfosBancairesRemb().getIban()));
                break;
            default:
                autreCompte = null;
                break;
        }

        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                autreCompte,
                getString(R.string.prelev_popup_77_btn),
                null, null,
                getString(R.string.prelev_popup_77_title)
        );
        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore
            }

            @Override
            public void onPositiveClick() {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDashboardActivity().popBackStack();
                    }
                });
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayDomiciliationFermeePopup(String message) {
        Log.d("DalviTecManager", "displayPopup78 message = " + message);
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        // Reached from showErrorByCode for every error code it does not map to a field, with the
        // server's message as text.
        if (comptePaiement.equals(ComptePaiement.SANTE)) { //compte santé
            labels.add("sante");
        } else {// compte iard
            labels.add("iard");
        }
        switch (typeCompte) {
            case PAIEMENT:
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_domiciliation_bancaire_fermee_paiement",
                        null, labels);
                break;
            case REMBOURSEMENT:
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_domiciliation_bancaire_fermee_remboursement",
                        null, labels);
                break;
        }


        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                message,
                getString(R.string.prelev_popup_78_btn),
                null, null,
                getString(R.string.prelev_popup_78_title)
        );
        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore
            }

            @Override
            public void onPositiveClick() {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // OK empties both inputs so that a new IBAN and BIC must be typed;
                        // runOnUiThread keeps these view changes on the UI thread.
                        ibanInput.setText("");
                        bicInput.setText("");
                    }
                });
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayConfirmModifCoordPopup(String ibanMasque, String dateProchainPrelevement, Boolean remboursementsRiardChecked) {
        Log.d("DalviTecManager", "displayPopup79 remboursementsChecked = " + remboursementsRiardChecked);
        String message, comptePaiementSanteOuMaaf;
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        if (comptePaiement.equals(ComptePaiement.SANTE)) { //compte santé
            labels.add("sante");
        } else {// compte iard
            labels.add("iard");
        }
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_confirmation_modif_coord_banc",
                null, labels);

        String maaf = getString(R.string.prelev_popup_79_maaf);
        // Santé accounts get their own account label, and every other account gets the default
        // label.
        comptePaiementSanteOuMaaf = comptePaiement.equals(ComptePaiement.SANTE) ? getString(R.string.prelev_popup_79_maaf_sante) : maaf;

        //Envoi date prelevement à afficher
        SimpleDateFormat sdfC = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
        // dateProchainPrelevement comes from the save reply and is an empty string when the reply
        // had none.
        Calendar prochainPrelevement = CalendarHelper.parseCalendar(dateProchainPrelevement);

        //message
        message = getString(R.string.prelev_popup_79_message, sdfC.format(prochainPrelevement.getTime()), comptePaiementSanteOuMaaf, ibanMasque);
        // The refund line is added only for IARD and only when the flag, taken from
        // modifPaiement.getRemboursements(), is true.
        if (ComptePaiement.IARD.equals(comptePaiement) && remboursementsRiardChecked) {
            message += "\n" + getString(R.string.prelev_popup_79_message_rmb_iard);
        }
        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                message,
                getString(R.string.prelev_popup_79_btn_ok),
                null, null,
                getString(R.string.prelev_popup_79_title)
        );
        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore
            }

            @Override
            public void onPositiveClick() {
                getMainActivity().getSupportFragmentManager().popBackStack(DalviTecMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayAbandonFractionnementPopup() {
        Log.d("DalviTecManager", "displayPopup80");
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        // Always tracked as iard, since splitting is handled here only for that kind of account.
        labels.add("iard");

        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_abandon_modif_fractionnement",
                null, labels);

        // The message shows the current splitting from compte, which is the one kept if the user
        // abandons.
        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                getString(R.string.update_splitting_popup_80_message, compte.getFractionnement()),
                getString(R.string.update_splitting_popup_80_btn),
                null, null,
                getString(R.string.update_splitting_popup_80_title)
        );
        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore
            }

            @Override
            public void onPositiveClick() {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDashboardActivity().popBackStack();
                    }
                });
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayConfirmFractionnementPopup(String fractionnementSoumis, String dateProchainPrelevement) {
        Log.d("DalviTecManager", "displayPopup81");
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");
        labels.add("iard");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_confirmation_modif_fractionnement",
                null, labels);

        SimpleDateFormat sdfC = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
        // dateProchainPrelevement is the reply's next-debit date, and fractionnementSoumis is the
        // value that was sent.
        Calendar prochainPrelevement = CalendarHelper.parseCalendar(dateProchainPrelevement);

        final AlertDialogFragment alert = AlertDialogFragment.newInstance(
                getString(R.string.update_splitting_popup_81_message, sdfC.format(prochainPrelevement.getTime()), fractionnementSoumis),
                getString(R.string.update_splitting_popup_81_btn),
                null, null,
                getString(R.string.update_splitting_popup_81_title)
        );
        alert.setCancelable(false);
        alert.show(getMainActivity().getSupportFragmentManager(), "");
        alert.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                //ignore
            }

            @Override
            public void onPositiveClick() {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMainActivity().getSupportFragmentManager().popBackStack(DalviTecMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
                    }
                });
            }

            @Override
            public void onNeutralClick() {
                //ignore
            }
        });
        getMainActivity().dismissLoading();
    }

    public void displayAbandonSouscriptionPaDialog() {
        Log.d("DalviTecManager", "displayPopup82");
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("espace_client");
        labels.add("infos_perso");
        labels.add("divers");

        if (comptePaiement.equals(ComptePaiement.SANTE)) { //compte santé
            labels.add("sante");
        } else {// compte iard
            labels.add("iard");
        }
        MaafApp.HitType hitType = MaafApp.HitType.PAGE;
        MaafApp.trackEvent(hitType, "popup_abandon_souscription_PA",
                null, labels);

        String methodePaiement, message;
        // The current payment mode picks the wording: PRELEVEMENT_AUTO and CHEQUE have their own
        // text, and any other mode leaves it null. compte.getModePaiement() must be non-null,
        // because a switch on a null String throws.
        switch (compte.getModePaiement()) {
            case "PRELEVEMENT_AUTO":
                methodePaiement = getString(R.string.pa_popup_82_prelev);
                break;
            case "CHEQUE":
                methodePaiement = getString(R.string.pa_popup_82_cheque);
                break;
            default:
                methodePaiement = null;
        }

        // The santé and IARD templates both take the payment-mode text and the current splitting
        // from compte.
        if (comptePaiement.equals(ComptePaiement.SANTE)) {//paiement santé
            message = getString(R.string.pa_popup_82_message_2, methodePaiement, compte.getFractionnement());
        } else {//paiement IARD
            message = getString(R.string.pa_popup_82_message_1, methodePaiement, compte.getFractionnement());
        }


        // Unlike the other popups, this one is a plain AlertDialog built with the app's dialog
        // style rather than a DialogFragment, so the FragmentManager does not restore it after the
        // activity is recreated.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);

        builder.setTitle(getString(R.string.pa_popup_82_title));
        builder
                .setMessage(message)
                .setPositiveButton(R.string.pa_popup_82_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getDashboardActivity().popBackStack();
                    }
                })
                .setNegativeButton(R.string.pa_popup_82_btn_cancel, new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; AlertDialog buttons dismiss it after their
                    // listener runs.
                    public void onClick(DialogInterface dialog, int id) {
                        //ignored
                    }
                });
        // Not cancellable, so the user must choose one of the two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }


}
