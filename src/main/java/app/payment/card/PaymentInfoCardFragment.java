/*
 * Collects card details for paying a known amount and runs the card payment through
 * initialisation, card check, 3-D Secure and card validation, then opens the confirmation screen.
 * onCreate reads the amount, payment number, card type and email from the arguments, builds the
 * ConfirmPayment and registers a local receiver for "REGISTRATION_COMPLETE". Text watchers enable
 * the validate menu item once the form is complete; submitPayment then calls initialisePayment,
 * whose "00" reply stores the keys and starts CardCheckTask. A "00" card check loads a
 * self-submitting form into the WebView, and the broadcast that follows starts CardValidateTask,
 * whose "00" reply fills the ConfirmPayment and reports the result before navigating. Each step is
 * logged with logPaymentInfos, and every other status code is mapped to a dialog plus an analytics
 * page event.
 */
package app.payment.card;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.payment.ConfirmPayment;
import com.brarivex.app.appmobile.data.model.payment.PaymentJavaScriptInterface;
import com.brarivex.app.appmobile.data.model.payment.TypeCard;
import com.brarivex.app.appmobile.data.model.payment.initialiserPaiement.in.InfosPaiement;
import com.brarivex.app.appmobile.data.model.payment.initialiserPaiement.out.InitialisationPaiement;
import com.brarivex.app.appmobile.data.model.payment.loggerInfosPaiement.in.DonneePaiement;
import com.brarivex.app.appmobile.data.model.payment.loggerInfosPaiement.in.LoggerInfosPaiementIn;
import com.brarivex.app.appmobile.data.model.payment.reponseManuelle.in.InfosReponseManuelle;
import com.brarivex.app.appmobile.data.model.payment.reponseManuelle.out.ReponseManuelle;
import com.brarivex.maafetmoi.R;
import com.wl.sips.inapp.sdk.exception.NetworkException;
import com.wl.sips.inapp.sdk.exception.TechnicalException;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.inapp.InAppPaymentClient;
import app.inapp.result.CardCheckResult;
import app.inapp.result.CardValidateResult;
import app.picker.CardExpiryPickerDialog;
import api.ApiCallback;
import api.CallbackWrapper;
import api.WebServices;
import app.util.UiUtils;

/**
 * Controleur de l'interface de saisie des coordonnées bancaires
 */
public class PaymentInfoCardFragment extends PaymentBaseFragment {

    /**
     * Views
     */
    private View rootView;
    private TextView priceText;
    private TextInputLayout numberLayout;
    private AppCompatEditText numberEdit;
    private TextView transactionText;
    private RelativeLayout expiryLayout;
    private AppCompatEditText expiryEdit;
    private AppCompatEditText cryptoEdit;
    private ImageView cardLogo;
    private WebView webView3DSecure;
    private ScrollView scrollView;
    private MenuItem validateMenuItem;

    /**
     * Paramètres de représentation
     */
    private int expiryMonth;
    /**
     * With expiryMonth, holds the last date chosen in the expiry picker. Both start at 0 and are
     * handed back to the picker as its initial year and month; a scanned card fills the text field
     * but leaves these two unchanged.
     */
    private int expiryYear;
    /**
     * Overwritten from the number field on every validateForm call, so after submitting it holds
     * the 16 characters that enabled the validate item; its first four characters go into the
     * confirmation.
     */
    private String cardNumber;
    /**
     * Read from KEY_BUNDLE_MONTANT in onCreate and stays 0.0 if that key is absent. It is shown in
     * the price text and formatted into the refusal messages.
     */
    private double amount;
    private String paymentNumber;
    /**
     * Set from KEY_BUNDLE_TYPE_CARD. submitPayment calls toString on it, so the argument must be
     * supplied before a payment is submitted; it also picks the card logo.
     */
    private TypeCard cardType;
    /**
     * Non-null only while the scan confirmation sheet is open; its dismiss listener sets it back
     * to null.
     */
    private BottomSheetDialog bottomSheet;

    /**
     * These four come from a "00" initialisation reply and are read by CardCheckTask. They stay
     * set, so a retry after cardCheckDone reuses them without calling the initialisation service
     * again.
     */
    private String publicKey;
    private String redirectionUrl;
    private String redirectionData;
    private String redirectionVersion;

    /**
     * Set from a "00" card-check reply. transactionContextData, transactionContextVersion and
     * checkRedirectUrl are then sent by CardValidateTask, and the context data also goes into the
     * 3-D Secure form as MD.
     */
    private String transactionContextData;
    private String transactionContextVersion;
    private String authentRedirectionUrl;
    private String paReqMessage;
    private String checkRedirectUrl;
    private String email;
    /**
     * Created and registered in onCreate, unregistered in onDestroy. Each broadcast it receives
     * logs a step and starts one CardValidateTask, whatever the intent carries.
     */
    private BroadcastReceiver paymentReceiver;
    /**
     * Starts with amount, payment number and email in onCreate; the expiry date is added in
     * submitPayment and the authorisation details after a "00" validation, then it is passed to
     * the confirmation screen.
     */
    private ConfirmPayment confirmPayment;
    /**
     * False until a card check ends without "00": set on a null result, on every code in
     * handleCardCheckCode, and on validate code "14". While true, submitPayment skips
     * initialisePayment and starts a new card check with the stored initialisation values.
     */
    private boolean cardCheckDone;
    /**
     * Static, so its value is shared by every instance of this fragment. The only assignment in
     * this class sets it to true, in onPaymentDone.
     */
    public static boolean paymentCompleted;

    @NonNull
    public static String getFragmentTag() {
        return "PaymentInfoCardFragment";
    }

    /**
     * Sends the value from the broadcast receiver together with the transaction context from the
     * last card check. Either SDK exception makes doInBackground return null, which onPostExecute
     * turns into the technical-error popup.
     */
    class CardValidateTask extends AsyncTask<String, Void, CardValidateResult> {

        @Override
        protected CardValidateResult doInBackground(String... params) {

            getMainActivity().showLoading(getString(R.string.loading_request));

            InAppPaymentClient cb = new InAppPaymentClient();

            try {
                // params[0] is the URL-encoded string built by paymentReceiver; the other
                // arguments are the fields stored by CardCheckTask.onPostExecute.
                return cb.cardValidate(
                        getMainActivity(),
                        params[0],
                        transactionContextData,
                        checkRedirectUrl,
                        transactionContextVersion);
            } catch (TechnicalException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CardValidateResult response) {
            // Both the result and its JSON must be present; a null from either exception lands in
            // the else branch.
            if (response != null && response.getJson() != null) {
                android.util.Log.d(getFragmentTag(), "JSON : " + response.getJson());
                JSONObject jsonObject = response.getJson();
                String responseCode = null;
                String transactionDateTime = null;
                try {
                    // One try covers both reads: if "inAppResponseCode" is missing, get throws
                    // before transactionDateTime is read, so both stay null. Logging and reporting
                    // still run, and the null code reaches handleCardValidateCode, which treats it
                    // as an empty string.
                    responseCode = (String) jsonObject.get("inAppResponseCode");
                    transactionDateTime = (String) jsonObject.get("transactionDateTime");
                } catch (JSONException e) {
                    e.getStackTrace();
                }


                //Logger retour evenement RETOUR_CARD_VALIDATE
                LoggerInfosPaiementIn logger = new LoggerInfosPaiementIn();
                // Only the response code is logged for RETOUR_CARD_VALIDATE, even when it is null.
                ArrayList<DonneePaiement> detailsRetour = new ArrayList<>();
                detailsRetour.add(new DonneePaiement("inAppResponseCode", responseCode));
                logger.setNumeroClient(MaafApp.getClientNumber());
                logger.setEtapePaiement("RETOUR_CARD_VALIDATE");
                logger.setNumeroEncaissement(paymentNumber);
                logger.setListeDonnees(detailsRetour);
                logPaymentInfos(logger);

                // The same payload is reported on both branches; they differ only in which
                // callback handles the reply and what the user sees.
                InfosReponseManuelle infosReponseManuelle = new InfosReponseManuelle();
                infosReponseManuelle.setNumeroClient(MaafApp.getClientNumber());
                infosReponseManuelle.setNumeroEncaissement(paymentNumber);
                infosReponseManuelle.setTransactionDateTime(transactionDateTime);
                infosReponseManuelle.setResponseCode(responseCode);


                // Only the exact string "00" takes the confirmation path; null and every other
                // code go to the else branch.
                if (responseCode != null && responseCode.equals("00")) {

                    //Pour alimenter la popup de confirmation
                    String autorisationCB = null;
                    String idCommercant = null;

                    try {
                        // merchantId is read first, so if it is missing both stay null; if only
                        // authorisationId is missing, the merchant ID is kept.
                        idCommercant = (String) jsonObject.get("merchantId");
                        autorisationCB = (String) jsonObject.get("authorisationId");
                    } catch (JSONException e) {
                        e.getStackTrace();
                    }


                    confirmPayment.setTransactionDateTime(transactionDateTime);
                    confirmPayment.setIdentifiantCommercant(idCommercant);
                    // The reference goes through lastSixDigits. For the card, only the first four
                    // characters are kept: a number of 1234567812345678 gives "1234". substring
                    // needs at least four characters, which validateForm's 16-character rule
                    // guarantees for a submitted number.
                    confirmPayment.setRefTransaction(lastSixDigits(paymentNumber));
                    confirmPayment.setAutorisation(autorisationCB);
                    confirmPayment.setCardNumber(cardNumber.substring(0, 4));

                    // Navigation to the confirmation screen happens in this call's callbacks,
                    // after the report either succeeds or fails, and only when the network is
                    // available.
                    sendManualResponse(infosReponseManuelle);

                } else {

                    // Send result to webservice
                    getMainActivity().getPaymentWs().reponseManuelle(
                            infosReponseManuelle,
                            new CallbackWrapper<>(new ApiCallback<ReponseManuelle>() {
                                // Both callbacks are empty, so the outcome of this report never
                                // changes the screen.
                                @Override
                                public void onSuccess(ReponseManuelle reponseManuelle, Response response) {

                                }

                                @Override
                                public void onFailure(RetrofitError e) {

                                }
                            }));


                    // Runs right after the report is queued, without waiting for its reply; the
                    // dialog depends only on the response code.
                    handleCardValidateCode(responseCode);
                }

            } else {
                // Also reached when doInBackground returned null after a TechnicalException or
                // NetworkException.
                showTechnicalError();
            }
        }
    }




    /**
     * Takes the card number, the security code and the expiry as year followed by month, plus the
     * key and redirection values stored by initialisePayment.
     */
    class CardCheckTask extends AsyncTask<String, Void, CardCheckResult> {
        @Override
        protected CardCheckResult doInBackground(String... params) {
            //Appeel du WS Card-check
            InAppPaymentClient cb = new InAppPaymentClient();
            // The third argument is the expiry year and month joined by the caller. When it has
            // exactly four characters, "20" is put in front: "2712" becomes "202712", while
            // "202712" is left as it is.
            String year = params[2];

            if (year != null) {
                if (year.length() == 4) {
                    params[2] = "20" + params[2];
                }
            }

            try {
                // Either SDK exception leads to the null return below, which onPostExecute handles
                // as a technical error.
                return cb.cardCheck(
                        getMainActivity(),
                        params[0],
                        params[1],
                        params[2],
                        publicKey,
                        redirectionData,
                        redirectionUrl,
                        redirectionVersion);
            } catch (TechnicalException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CardCheckResult res) {

            // A failed call also sets cardCheckDone, so the next submit goes straight to a new
            // card check.
            if (res == null || res.getJson() == null) {
                showTechnicalError();
                cardCheckDone = true;
            } else {
                android.util.Log.d(getFragmentTag(), "JSON : " + res.getJson());
                JSONObject object = res.getJson();
                try {
                    // A missing redirectionStatusCode throws to the outer catch, which skips both
                    // the branching and the log entry and only prints the trace; the loading
                    // dismissal at the end still runs.
                    String redirectionStatusCode = (String) object.get("redirectionStatusCode");
                    String errorFieldName = null;
                    try {
                         // errorFieldName is optional: its own try leaves it null when the key is
                         // absent, without leaving the outer block.
                         errorFieldName = (String) object.get("errorFieldName");
                    } catch (JSONException e) {
                        e.getStackTrace();
                    }

                    //Si le code d'erreur est 00 l'appel est réussi et le backand renvoie l'url appellé par la WebView
                    if (redirectionStatusCode.equals("00")) {
                        // All five values are read before show3DSecure. If one is missing, the
                        // outer catch is taken and the WebView is not shown, while fields read
                        // before the missing key keep their new values.
                        authentRedirectionUrl = (String) object.get("authentRedirectionUrl");
                        paReqMessage = (String) object.get("paReqMessage");
                        transactionContextData = (String) object.get("transactionContextData");
                        transactionContextVersion = (String) object.get("transactionContextVersion");
                        checkRedirectUrl = (String) object.get("redirectionUrl");

                        // The WebView starts loading before the log entry below is built.
                        show3DSecure(authentRedirectionUrl, transactionContextData, paReqMessage);
                    }
                    else {
                        handleCardCheckCode(redirectionStatusCode);
                    }

                    //Logger retour evenement RETOUR_CARD_CHECK
                    LoggerInfosPaiementIn logger = new LoggerInfosPaiementIn();
                    ArrayList<DonneePaiement> detailsRetour = new ArrayList<>();
                    // This is the field, not a local: on a non-"00" code it still holds the URL
                    // from an earlier successful check, or null if there was none.
                    detailsRetour.add(new DonneePaiement("authentRedirectionURL", authentRedirectionUrl));
                    detailsRetour.add(new DonneePaiement("errorFieldName", errorFieldName));
                    detailsRetour.add(new DonneePaiement("redirectionStatusCode", redirectionStatusCode));
                    logger.setNumeroClient(MaafApp.getClientNumber());
                    logger.setEtapePaiement("RETOUR_CARD_CHECK");
                    logger.setNumeroEncaissement(paymentNumber);
                    logger.setListeDonnees(detailsRetour);
                    logPaymentInfos(logger);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs on every path through this method, including the null result and the JSON
            // exception.
            getMainActivity().dismissLoading();
        }
    }

    @SuppressLint("StringFormatMatches")
    private void handleCardCheckCode(String redirectionStatusCode) {
        ArrayList<String> parentCategories = new ArrayList<>();
        parentCategories.add("espace_client");
        parentCategories.add("cotisations");

        switch (redirectionStatusCode) {
            case "10":
            case "01":
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "refus_paiement", null, parentCategories);
                // The amount is a format argument of the message resource; with 42.5 that value
                // fills the resource's placeholder.
                showConfirmationDialog(
                        getString(R.string.payment_popup_payment_refused, amount),
                        getString(R.string.popup_close_btn),
                        getString(R.string.popup_call_btn));
                break;
            case "14":
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "coordbancaire_ko", null, parentCategories);
                // The OK button of this dialog puts the input form back and hides the 3-D Secure
                // view.
                showErrorDialog(getString(R.string.payment_popup_error_card));
                break;
            default:
                showTechnicalError();
                break;
        }
        cardCheckDone = true;
    }

    @SuppressLint("StringFormatMatches")
    private void handleCardValidateCode(String responseCode) {

        ArrayList<String> parentCategories = new ArrayList<>();
        parentCategories.add("espace_client");
        parentCategories.add("cotisations");

        // A switch on a null String throws NullPointerException, so null is mapped to "" and ends
        // in the default case.
        switch (responseCode != null ? responseCode : "") {

            case "14":
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "coordbancaire_ko", null, parentCategories);
                showErrorDialog(getString(R.string.payment_popup_error_card));
                // Of the validate codes, only "14" sets cardCheckDone; after any other code the
                // next submit calls initialisePayment again.
                cardCheckDone = true;
                break;

            case "90":
            case "97":
            case "99":
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "paiement_indispo", null, parentCategories);
                showConfirmationDialog(getString(R.string.payment_popup_error_service_payment), getString(android.R.string.ok), null);
                break;

            // These ten codes get the same technical-error popup as an exception would.
            case "03":
            case "12":
            case "17":
            case "24":
            case "25":
            case "30":
            case "40":
            case "60":
            case "63":
            case "94":
                showTechnicalError();
                break;
            case "05":
            case "11":
            case "34":
            case "51":
            case "54":
            case "75":
                //Refus sans le bouton d'appel téléphonique
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "refus_paiement", null, parentCategories);
                showConfirmationDialog(
                        getString(R.string.payment_popup_payment_refused_32, amount),
                        getString(R.string.popup_close_btn),
                        null);
                break;

            default:
                // Any code not listed above, including the "" that stands for null, ends here.
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "refus_paiement", null, parentCategories);
                showConfirmationDialog(
                        getString(R.string.payment_popup_payment_refused, amount),
                        getString(R.string.popup_close_btn),
                        getString(R.string.popup_call_btn));
                break;
        }
    }

    /**
     * Tracks the technical-incident page and formats the email from the arguments into the
     * message; email is null when KEY_BUNDLE_EMAIL was not supplied.
     */
    private void showTechnicalError() {

        ArrayList<String> parentCategories = new ArrayList<>();
        parentCategories.add("espace_client");
        parentCategories.add("cotisations");

        MaafApp.trackEvent(MaafApp.HitType.PAGE, "paiement_incidenttech", null, parentCategories);
        showConfirmationDialog(
                getString(R.string.payment_popup_error_technique, email),
                getString(android.R.string.ok),
                null);
    }

    /**
     * Crée une nouvelle instance du fragment.
     */
    public static PaymentInfoCardFragment newInstance() {
        // Carries no arguments: the keys that onCreate reads must be added with setArguments,
        // otherwise amount stays 0.0 and the other fields stay null.
        return new PaymentInfoCardFragment();
    }

    /**
     * Called from PaymentWebViewClient.shouldOverrideUrlLoading with the WebView's current URL.
     * Any URL containing "about:blank" is not logged; url must not be null, since contains is
     * called on it.
     */
    void logWebViewCall(String url) {

        if (!url.contains("about:blank")) {
            LoggerInfosPaiementIn logger = new LoggerInfosPaiementIn();
            DonneePaiement donneePaiement = new DonneePaiement("url", url);
            ArrayList<DonneePaiement> listeDonneePaiement = new ArrayList<>();
            listeDonneePaiement.add(donneePaiement);
            logger.setNumeroClient(MaafApp.getClientNumber());
            logger.setEtapePaiement("APPEL_WEBVIEW_3DS");
            logger.setNumeroEncaissement(paymentNumber);
            logger.setListeDonnees(listeDonneePaiement);
            logPaymentInfos(logger);
        }
    }

    /**
     * Called from PaymentWebViewClient.onPageFinished with a one-entry list holding the finished
     * URL.
     */
    void logWebViewReturn(ArrayList<DonneePaiement> listeDonneePaiement) {
        LoggerInfosPaiementIn logger = new LoggerInfosPaiementIn();
        logger.setNumeroClient(MaafApp.getClientNumber());
        logger.setEtapePaiement("RETOUR_WEBVIEW_3DS");
        logger.setNumeroEncaissement(paymentNumber);
        logger.setListeDonnees(listeDonneePaiement);
        logPaymentInfos(logger);
    }

    /**
     * Without network, only the unavailable notice is shown: no report is sent and the screen does
     * not move on.
     */
    private void sendManualResponse(InfosReponseManuelle infosReponseManuelle) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            // Send result to webservice
            getMainActivity().getPaymentWs().reponseManuelle(
                    infosReponseManuelle,
                    new CallbackWrapper<>(new ApiCallback<ReponseManuelle>() {
                        @Override
                        public void onSuccess(ReponseManuelle reponseManuelle, Response response) {
                            android.util.Log.e(getFragmentTag(), "Appel WS reponseManuelle");
                            onPaymentDone();
                        }

                        @Override
                        public void onFailure(RetrofitError e) {
                            onPaymentDone();
                        }

                        // Shared by both callbacks, so the confirmation screen opens whether or
                        // not the report reached the server. The ConfirmPayment passed on was
                        // filled in CardValidateTask before this call.
                        private void onPaymentDone() {
                            paymentCompleted = true;
                            //Affichage du Toolbar
                            getMainActivity().getToolbar().setVisibility(View.VISIBLE);
                            // Go to the confirm payment screen
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("KEY_BUNDLE_CONFIRM_PAYMENT", confirmPayment);
                            getDashboardActivity().executeAction(PaymentConfirmPaymentFragment.getFragmentTag(), arguments);
                            getMainActivity().dismissLoading();
                        }
                    }));
        }
    }

    /**
     * Tracks the scan page and starts the camera scan activity; its result comes back through
     * onActivityResult.
     */
    private void scanCard() {

        ArrayList<String> parentCategories = new ArrayList<>();
        parentCategories.add("espace_client");
        parentCategories.add("cotisations");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "scan_carte_bancaire", null, parentCategories);

        // settings for scanning
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        // disable manual entry button
        scanIntent.putExtra("io.card.payment.suppressManual", true);
        // The scan activity reads these extras by key: guide colour, hidden logo, fr_FR locale and
        // no confirmation screen, so the scanned card comes straight back here.
        scanIntent.putExtra("io.card.payment.guideColor", ContextCompat.getColor(getContext(), R.color.primary_100));
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.languageOrLocale", "fr_FR");
        scanIntent.putExtra("io.card.payment.suppressConfirmation", true);

        // Request code 1 must match the check in onActivityResult, which reads the scan result.
        startActivityForResult(scanIntent, 1);
    }

    /**
     * Each change in any of the three fields re-runs validateForm, which keeps the validate item
     * in step with the form.
     */
    private void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the scanned number in groups of four and the expiry in a bottom sheet. Validating
     * copies both into the form; retrying starts a new scan and closes the sheet.
     */
    private void showScannedCard(String cardNumber, String cardExpireDate) {

        ArrayList<String> parentCategories = new ArrayList<>();
        parentCategories.add("espace_client");
        parentCategories.add("cotisations");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_verification_carte_bancaire", null, parentCategories);


        bottomSheet = new BottomSheetDialog(getMainActivity());
        View view = getMainActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_scan_cb, null);

        TextView tvCardNumber = view.findViewById(R.id.tv_scan_cb_card_number);
        TextView tvExpireDate = view.findViewById(R.id.tv_scan_cb_card_expire_date);
        Button btValidateCard = view.findViewById(R.id.bt_scan_cb_validate);
        Button btRetryCard = view.findViewById(R.id.bt_scan_cb_retry);

        tvCardNumber.setText(UiUtils.formatGroupedBy4(cardNumber));
        tvExpireDate.setText(cardExpireDate);

        btValidateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText fires the text watchers, so validateForm and the end-icon watcher both
                // run for the copied values.
                numberEdit.setText(cardNumber);
                expiryEdit.setText(cardExpireDate);
                numberLayout.setEndIconDrawable(R.drawable.ic_clear);
                bottomSheet.dismiss();
            }
        });

        btRetryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new scan starts before the sheet is dismissed; the dismiss listener then
                // clears bottomSheet.
                scanCard();
                bottomSheet.dismiss();
            }
        });

        bottomSheet.setContentView(view);
        bottomSheet.show();
        // The listener runs on every kind of dismissal, including either button, and sets the
        // field back to null.
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheet = null;
            }
        });
    }

    /**
     * Opens the picker at the stored year and month, which are 0 until a first pick.
     */
    private void showExpiryPicker() {
        CardExpiryPickerDialog dialog = new CardExpiryPickerDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("year", expiryYear);
        arguments.putInt("month", expiryMonth);
        dialog.setArguments(arguments);
        dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Formats as two-digit month, a slash and the year: month 3 and year 2027 give
                // "03/2027". submitPayment later splits this text at the slash.
                expiryEdit.setText(String.format("%02d", month) + "/" + year);
                expiryMonth = month;
                expiryYear = year;
                // Focus moves only when the security code is still empty; the 200 ms delay lets
                // the picker close before the keyboard is shown.
                if (cryptoEdit.getText().toString().isEmpty()) {
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Request focus and show keyboard
                                    cryptoEdit.requestFocus();
                                    getMainActivity().showSoftKeyboard(cryptoEdit);
                                }
                            },
                            200L);
                }
            }
        });
        dialog.show(getMainActivity().getSupportFragmentManager(), "cardPickerDialog");
    }

    /**
     * Counts characters only: exactly 16 passes, so a 15- or 19-character number keeps the
     * validate item disabled. The isEmpty test is covered by the length test.
     */
    private boolean isValidCardNumber(String cardNumber) {
        return !cardNumber.isEmpty() && cardNumber.length() == 16;
    }

    /**
     * Splits the expiry text at "/": "03/2027" gives ["03", "2027"], passed as year then month, so
     * the card check receives "202703". The text must contain a slash; both the picker and the
     * scan write it that way.
     */
    private void submitPayment() {
        getMainActivity().hideSoftKeyboard(numberEdit);
        getMainActivity().hideSoftKeyboard(cryptoEdit);
        getMainActivity().hideSoftKeyboard(expiryEdit);
        String[] expirySplit = expiryEdit.getText().toString().split("/");
        confirmPayment.setCardExpiryDate(expiryEdit.getText().toString());

        InfosPaiement infosPaiement = new InfosPaiement();
        infosPaiement.setNumeroClient(MaafApp.getClientNumber());
        infosPaiement.setNumeroEncaissement(paymentNumber);

        // cardType must be non-null here, since toString is called on it.
        infosPaiement.setTypeCarte(cardType.toString());

        // After a failed check the stored initialisation values are reused and the card check
        // starts at once; otherwise the initialisation service is called first.
        if (cardCheckDone) {
            //Logger retour evenement APPEL_CARD_CHECK
            LoggerInfosPaiementIn logger = new LoggerInfosPaiementIn();
            logger.setNumeroClient(MaafApp.getClientNumber());
            logger.setEtapePaiement("APPEL_CARD_CHECK");
            logger.setNumeroEncaissement(paymentNumber);
            logPaymentInfos(logger);

            //Appel direct puisque tous les champs sont obligatoire et vérifié en avance
            new CardCheckTask().execute(
                    numberEdit.getText().toString(),
                    cryptoEdit.getText().toString(),
                    expirySplit[1] + expirySplit[0]);

        } else {
            initialisePayment(infosPaiement, expirySplit[1], expirySplit[0]);
        }

    }

    /**
     * Also refreshes the cardNumber field. Valid means exactly 16 characters of card number,
     * exactly 3 of security code and a non-empty expiry; the icon is drawn fully opaque at 255
     * when valid and dimmed at 130 otherwise.
     */
    private void validateForm() {
        cardNumber = numberEdit.getText().toString();
        String cryptoString = cryptoEdit.getText().toString();
        String expireString = expiryEdit.getText().toString();
        boolean isValid = isValidCardNumber(cardNumber) && (cryptoString.length() == 3) && (expireString.length() != 0);

        if (isValid) {
            validateMenuItem.setEnabled(true);
            validateMenuItem.getIcon().setAlpha(255);
        } else {
            validateMenuItem.setEnabled(false);
            validateMenuItem.getIcon().setAlpha(130);
        }
    }

    /**
     * Without network, only the unavailable notice is shown. Otherwise a "00" status stores the
     * key and redirection values and starts the card check; "90" or "98" show the
     * service-unavailable popup; any other status, or a null body, the technical error.
     */
    private void initialisePayment(InfosPaiement infosPaiement, String expireYearString, String expireMonthString) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getPaymentWs().initialiserPaiement(infosPaiement, new CallbackWrapper<>(new ApiCallback<InitialisationPaiement>() {
                @Override
                public void onSuccess(InitialisationPaiement initialisationPaiement, Response response) {

                    android.util.Log.e(getFragmentTag(), "Appel WS initialiserPaiement");
                    // The loading indicator shown above stays up on this path;
                    // CardCheckTask.onPostExecute dismisses it.
                    if (initialisationPaiement != null) {
                        //Si le code d'erreur est 00 l'appel est réussi
                        if (initialisationPaiement.getStatut().equals("00")) {
                            publicKey = initialisationPaiement.getPublicKeyValue();
                            redirectionData = initialisationPaiement.getRedirectionData();
                            redirectionUrl = initialisationPaiement.getRedirectionUrl();
                            redirectionVersion = initialisationPaiement.getRedirectionVersion();

                            //Logger retour evenement APPEL_CARD_CHECK
                            LoggerInfosPaiementIn logger = new LoggerInfosPaiementIn();
                            logger.setNumeroClient(MaafApp.getClientNumber());
                            logger.setEtapePaiement("APPEL_CARD_CHECK");
                            logger.setNumeroEncaissement(paymentNumber);
                            logPaymentInfos(logger);

                            //Appel direct puisque tous les champs sont obligatoire et vérifié en avance
                            new CardCheckTask().execute(
                                    numberEdit.getText().toString(),
                                    cryptoEdit.getText().toString(),
                                    expireYearString + expireMonthString);

                        }
                        else if (initialisationPaiement.getStatut().equals("90") || initialisationPaiement.getStatut().equals("98")) {
                            ArrayList<String> parentCategories = new ArrayList<>();
                            parentCategories.add("espace_client");
                            parentCategories.add("cotisations");
                            MaafApp.trackEvent(MaafApp.HitType.PAGE, "paiement_indispo", null, parentCategories);
                            showConfirmationDialog(getString(R.string.payment_popup_error_service_payment), getString(android.R.string.ok), null);
                        } else {
                            showTechnicalError();
                        }
                    } else showTechnicalError();
                }

                @Override
                public void onFailure(RetrofitError e) {

                    android.util.Log.e(getFragmentTag(), "Appel WS initialiserPaiement" + e.getMessage());
                    // The reply can arrive after the fragment lost its activity; nothing is shown
                    // in that case.
                    if (getMainActivity() != null) {
                        getMainActivity().dismissLoading();
                        // The error code is the HTTP status when there is a response and empty
                        // otherwise: a 500 gives "Paiement_initialiserPaiement - ErrorCode: 500 -
                        // ErrorDescription: " followed by the message.
                        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Paiement_initialiserPaiement - ErrorCode: " + (e.getResponse() != null ? e.getResponse().getStatus() : "") + " - ErrorDescription: " + e.getMessage());
                    }

                }
            }));
        }
    }

    /**
     * Tracks the entry page and shows the toolbar on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> parentCategories = new ArrayList<>();
        parentCategories.add("espace_client");
        parentCategories.add("cotisations");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "saisie_info_cb", null, parentCategories);

        //Affichage de la toolbar
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // The step-2 title and back navigation are set only while no 3-D Secure view is showing,
        // so resuming during 3-D Secure keeps the toolbar that show3DSecure set.
        if (webView3DSecure == null || webView3DSecure.getVisibility() == View.GONE) {
            getMainActivity().setupToolbarNavigation(getString(R.string.payment_title_2_3), R.drawable.ic_navbar_back_selector, 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity can already be gone when the fragment stops; the keyboard is hidden for
        // each field only when it is present.
        if (getMainActivity() != null) {
            getMainActivity().hideSoftKeyboard(numberEdit);
            getMainActivity().hideSoftKeyboard(cryptoEdit);
            getMainActivity().hideSoftKeyboard(expiryEdit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches scanCard. A scan that returns no data or no scanResult extra is
        // ignored.
        if (requestCode == 1) {
            if ((data != null) && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                String cardNumber = scanResult.cardNumber;
                // expiryMonth 3 and expiryYear 2027 give "03/2027", the same shape the expiry
                // picker writes.
                String cardExpireDate = String.format("%02d", scanResult.expiryMonth) + "/" + scanResult.expiryYear;

                showScannedCard(cardNumber, cardExpireDate);
            }
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Enables the options menu, so onCreateOptionsMenu will add the validate item.
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Each value is read only when its key is present; missing keys leave the field at its
        // default.
        if (getArguments() != null) {

            if (getArguments().containsKey("KEY_BUNDLE_MONTANT")) {
                amount = getArguments().getDouble("KEY_BUNDLE_MONTANT");
            }
            if (getArguments().containsKey("KEY_BUNDLE_NUMERO_ENCAISSEMENT")) {
                paymentNumber = getArguments().getString("KEY_BUNDLE_NUMERO_ENCAISSEMENT");
            }
            if (getArguments().containsKey("KEY_BUNDLE_TYPE_CARD")) {
                cardType = (TypeCard) getArguments().getSerializable("KEY_BUNDLE_TYPE_CARD");
            }
            if (getArguments().containsKey("KEY_BUNDLE_EMAIL")) {
                email = getArguments().getString("KEY_BUNDLE_EMAIL");
            }
        }

        // The receiver ignores the intent's content: it logs APPEL_CARD_VALIDATE, URL-encodes
        // logTag as UTF-8 and starts a CardValidateTask with it.
        paymentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //Logger retour evenement APPEL_CARD_VALIDATE
                LoggerInfosPaiementIn logger = new LoggerInfosPaiementIn();
                logger.setNumeroClient(MaafApp.getClientNumber());
                logger.setEtapePaiement("APPEL_CARD_VALIDATE");
                logger.setNumeroEncaissement(paymentNumber);

                logPaymentInfos(logger);

                try {
                    new CardValidateTask().execute(
                            URLEncoder.encode(logTag, "UTF-8")
                    );
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        };

        // Built after the arguments are read so it gets their values; the amount is 0.0 and the
        // other two null for missing keys.
        confirmPayment = new ConfirmPayment();
        confirmPayment.setMontantTransaction(amount);
        confirmPayment.setNumeroEncaissement(paymentNumber);
        confirmPayment.setEmailDestinataire(email);

        // Registering card payment receiver
        LocalBroadcastManager.getInstance(getMainActivity()).registerReceiver(paymentReceiver, new IntentFilter("REGISTRATION_COMPLETE"));
    }

    /**
     * Dismisses loading and shows a dialog that cannot be cancelled, so only OK closes it. OK
     * shows the form and the validate item again and hides the WebView, the way back from a failed
     * 3-D Secure step.
     */
    protected void showErrorDialog(String message) {
        getMainActivity().dismissLoading();
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(message, getString(android.R.string.ok), null, null, null);
        dialog.setCancelable(false);
        dialog.show(getMainActivity().getSupportFragmentManager(), "");
        dialog.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                //Réaffichage de l'application après échec du 3DS
                scrollView.setVisibility(View.VISIBLE);
                validateMenuItem.setVisible(true);
                webView3DSecure.setVisibility(View.GONE);
                getMainActivity().getToolbar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onNeutralClick() {

            }
        });
    }


    /**
     * The validate item starts disabled and dimmed to alpha 130; validateForm enables it once the
     * form is complete.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflate the menu.
        inflater.inflate(R.menu.menu_payment, menu);

        // Initialize the validate menu item
        validateMenuItem = menu.findItem(R.id.itemMenuPaymentValidate);
        validateMenuItem.setEnabled(false);
        validateMenuItem.getIcon().setAlpha(130);
        validateMenuItem.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only the validate item triggers an action, yet true is returned for every item, marking each
     * selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemMenuPaymentValidate:
                submitPayment();
                break;
        }
        return true;
    }

    /**
     * The view is inflated and wired only once per instance; later calls return the cached
     * rootView with its field contents.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.payment_fragment_info_card, container, false);

            scrollView = (ScrollView) rootView.findViewById(R.id.svPaymentInfoCard);
            priceText = (TextView) rootView.findViewById(R.id.tvPaymentInfoCardPrice);
            numberLayout = (TextInputLayout) rootView.findViewById(R.id.tiPaymentInfoCardNumber);
            numberEdit = (AppCompatEditText) rootView.findViewById(R.id.etPaymentInfoCardNumber);

            transactionText = (TextView) rootView.findViewById(R.id.tvPaymentInfoCardTransaction);

            expiryLayout = (RelativeLayout) rootView.findViewById(R.id.rlPaymentInfoCardExpireFin);
            expiryEdit = (AppCompatEditText) rootView.findViewById(R.id.etPaymentInfoCardExpireFin);

            cryptoEdit = (AppCompatEditText) rootView.findViewById(R.id.etPaymentInfoCardCrypto);

            transactionText = (TextView) rootView.findViewById(R.id.tvPaymentInfoCardTransaction);

            webView3DSecure = rootView.findViewById(R.id.webViewPayment3DSecure);

            cardLogo = (ImageView) rootView.findViewById(R.id.ivPaymentLogoCB);

            UiUtils.setWidgetTint(numberEdit, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(expiryEdit, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(cryptoEdit, R.color.edit_text_color_state_list);

            // A null or other card type leaves the logo from the layout.
            if (TypeCard.CARD_BLEUE.equals(cardType)) {
                cardLogo.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_logo_cb));
            } else if (TypeCard.VISA.equals(cardType)) {
                cardLogo.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_logo_visa));
            } else if (TypeCard.MASTER_CARD.equals(cardType)) {
                cardLogo.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_logo_mastercard));
            }

            // The end icon scans when the number field is empty and clears it otherwise; only the
            // scan case is tracked.
            numberLayout.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (numberEdit.getText().length() == 0) {
                        ArrayList<String> parentCategories = new ArrayList<>();
                        parentCategories.add("espace_client");
                        parentCategories.add("cotisations");
                        MaafApp.trackEvent(MaafApp.HitType.CLICK, "saisie_info_cb", "bt_scan_cb", parentCategories);

                        scanCard();
                    } else {
                        numberEdit.setText("");
                    }
                }
            });

            // Any editor action on the number field opens the expiry picker; returning false lets
            // the default handling run too.
            numberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    showExpiryPicker();
                    return false;
                }
            });

            numberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The icon follows the field: a camera when empty, a clear icon once text is
                    // present.
                    if (numberEdit.length() == 0) {
                        numberLayout.setEndIconDrawable(R.drawable.ic_scancamera);
                    } else {
                        numberLayout.setEndIconDrawable(R.drawable.ic_clear);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            expiryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExpiryPicker();
                }
            });

            expiryEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExpiryPicker();
                }
            });

            // Returns false for every action, so the keyboard's default behaviour is kept.
            cryptoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            });

            addTextWatcher(numberEdit);
            addTextWatcher(expiryEdit);
            addTextWatcher(cryptoEdit);

            // The amount is shown through formatDecimal followed by " €"; the transaction line
            // uses lastSixDigits of the payment number.
            priceText.setText(UiUtils.formatDecimal(amount) + " €");
            transactionText.setText(getString(R.string.payment_info_transaction, lastSixDigits(paymentNumber)));
        }

        return rootView;
    }

    /**
     * Makes the root view focusable and focused so its key listener receives events. Both
     * listeners consume only a back key press, not its release, which keeps back from leaving the
     * 3-D Secure step.
     */
    protected void setupKeyListeners() {
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });
            webView3DSecure.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });
        }
    }

    /**
     * Switches the toolbar to step 3, disables its navigation, hides the form and loads a hidden
     * form that submits itself on load with MD, TermUrl and PaReq to the authentication URL from
     * the card check.
     */
    private void show3DSecure(String transactionUrl, String transactionContextData, String paReqMessage) {
        //Affichage de la webView / 3DSecure dans l'app
        getMainActivity().setupToolbarNavigation(getString(R.string.payment_title_3_3), R.drawable.ic_3dsecure_white, 1);
        //Tant que l'utilisateur n'a pas fait son 3DS on forc le retour en arrière dans l'applis a ne rien faire
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty handler: toolbar navigation does nothing while this listener is in
                // place.
                return;
            }
        });
        setupKeyListeners();

        //Masquage du scroll view contenant les champ de saisie CB
        scrollView.setVisibility(View.GONE);
        validateMenuItem.setVisible(false);
        //Réaffichage de la WebView 3DSecure
        webView3DSecure.setVisibility(View.VISIBLE);
        PaymentJavaScriptInterface myJavaScriptInterface = new PaymentJavaScriptInterface();
        webView3DSecure.getSettings().setJavaScriptEnabled(true);
        webView3DSecure.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
        webView3DSecure.getSettings().setLoadWithOverviewMode(true);
        // A new client is attached on each call. Its timer shows the service-unavailable popup
        // when a page has not finished 60 s after it started.
        webView3DSecure.setWebViewClient(new PaymentWebViewClient(PaymentInfoCardFragment.this));

        String termUrl;

        // When the token resource is not blank it is added as a TOKEN query parameter; otherwise
        // the bare termurl path is used.
        if(UiUtils.isNotBlank(getString(R.string.token))) {
            termUrl = WebServices.backendUrl(getMainActivity(), getString(R.string.base_url)) + "/wsappmobil/services/compteclient/termurl?TOKEN=" + getString(R.string.token);
        }else{
            termUrl = WebServices.backendUrl(getMainActivity(), getString(R.string.base_url)) + "/wsappmobil/services/compteclient/termurl";
        }

        // The loading text is visible page content while the form submits; the action, MD and
        // PaReq values are HTML-encoded for the attributes.
        String postData ="<script>window.onload = function(){document.forms['acs'].submit();}</script>" +
                getString(R.string.loading_request) +
                "<form method=\"POST\" " +
                "name=\"acs\" " +
                "action=\"" + TextUtils.htmlEncode(transactionUrl) + "\" " +
                "style=\"display:none;\">" +
                "<input type=\"text\" name=\"MD\" value=\"" + TextUtils.htmlEncode(transactionContextData) + "\">" +
                "<input type=\"text\" name=\"TermUrl\" value=\"" + termUrl + "\">" +
                "<input type=\"text\" name=\"PaReq\" value=\"" + TextUtils.htmlEncode(paReqMessage) + "\">" +
                "<input type=\"submit\" value=\"Submit\">" +
                "</form>";

        // No base URL is given; the form's action decides where the page goes next.
        webView3DSecure.loadDataWithBaseURL(null, postData, "text/html", "utf-8", null);

        ArrayList<String> parentCategories = new ArrayList<>();
        parentCategories.add("espace_client");
        parentCategories.add("cotisations");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "webview_3d_secure", null, parentCategories);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Without this, a later broadcast would reach a
        // fragment that is gone.
        LocalBroadcastManager.getInstance(getMainActivity()).unregisterReceiver(paymentReceiver);
        // The receiver is unregistered before the parent's onDestroy runs, so no broadcast reaches
        // this fragment afterwards.
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Makes the toolbar visible again when the fragment leaves its activity.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }
}
