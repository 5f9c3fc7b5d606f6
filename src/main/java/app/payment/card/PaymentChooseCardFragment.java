/*
 * Card type choice step of a card payment. On first view creation it asks the payment service to
 * create a payment request for the current client, then fills in the amount and transaction
 * reference and reveals the scroll view. Tapping one of three card rows marks it selected and
 * forwards the amount, collection number, card type and email in a bundle to
 * PaymentInfoCardFragment. Those values live in fields, so until the request succeeds they hold 0
 * and null, which a tap would forward.
 */
package app.payment.card;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.payment.TypeCard;
import com.brarivex.app.appmobile.data.model.payment.demandePaiement.out.DemandePaiement;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

import app.util.UiUtils;

/**
 * Fragment permettant l'ecran de choix du type de carte
 */
public class PaymentChooseCardFragment extends PaymentBaseFragment {

    // ********************** Properties ************************ //

    private View rootView;
    private ScrollView scrollView;

    private TextView priceText;
    private TextView transactionText;

    private LinearLayout cardBleueOption;
    private LinearLayout visaOption;
    private LinearLayout masterCardOption;

    /**
     * Filled only by the creerDemandePaiement success callback and left at 0 or null until then.
     */
    private double amount;
    private String numeroEncaissement;
    private String email;

    // ********************** Required Public Methods ************************ //

    public static String getFragmentName() {
        return PaymentChooseCardFragment.class.getSimpleName();
    }

    public PaymentChooseCardFragment() {
        // Required empty public constructor
    }

    /**
     * Checking one row is enough because all three are assigned together in onCreateView.
     */
    private void clearCardSelection() {
        if (cardBleueOption != null) {
            cardBleueOption.setSelected(false);
            visaOption.setSelected(false);
            masterCardOption.setSelected(false);
        }
    }

    private void requestPaymentCreation() {
        // Without network no request is sent, and because the view is cached it is not retried
        // when the fragment is shown again.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(null);
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getPaymentWs().creerDemandePaiement(MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<DemandePaiement>() {
                @Override
                public void onSuccess(DemandePaiement success, Response response) {
                    Log.e(getFragmentName(), "Appel WS creerDemandePaiement");

                    // The response can arrive after the fragment is detached, and the fields and
                    // views are then left untouched.
                    if (getMainActivity() == null) {
                        return;
                    }

                    amount = success.getMontant();
                    numeroEncaissement = success.getNumeroEncaissement();
                    email = success.getEmailDestinataire();

                    // The amount is formatted by UiUtils.formatDecimal and followed by a space and
                    // the euro sign.
                    priceText.setText(UiUtils.formatDecimal(amount) + " " + "\u20AC");
                    transactionText.setText(getString(R.string.payment_info_transaction, lastSixDigits(numeroEncaissement)));

                    // The content is made visible only after both texts are set.
                    scrollView.setVisibility(View.VISIBLE);

                    getMainActivity().dismissLoading();

                }

                @Override
                public void onFailure(RetrofitError error) {
                    Log.e(getFragmentName(), "Appel WS creerDemandePaiement" + error.getMessage());

                    if (getMainActivity() != null) {
                        getMainActivity().dismissLoading();
                        // The status code is added only when the error carries an HTTP response,
                        // so a failure with no response leaves it blank.
                        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                                "Compte_creerDemandePaiement - ErrorCode: "
                                        + (error.getResponse() != null ? error.getResponse().getStatus() : "")
                                        + " - ErrorDescription: " + error.getMessage());
                    }
                }
            }));
        }
    }

    // ********************** Static Factory Methods ************************ //
    public static String getFragmentTag() {
        // Gives the same string as the simple class name that getFragmentName returns.
        return "PaymentChooseCardFragment";
    }

    public static PaymentChooseCardFragment newInstance() {
        return new PaymentChooseCardFragment();
    }

    private void openConfirmation() {
        // Stays null if no row is selected, but the only caller, the row click handler, selects
        // one just before calling.
        TypeCard typeCard = null;

        if (cardBleueOption.isSelected()) {
            typeCard = TypeCard.CARD_BLEUE;

        } else if (visaOption.isSelected()) {
            typeCard = TypeCard.VISA;

        } else if (masterCardOption.isSelected()) {
            typeCard = TypeCard.MASTER_CARD;
        }

        Bundle args = new Bundle();

        // The amount is boxed to a Double so it can be stored as Serializable.
        args.putSerializable("KEY_BUNDLE_MONTANT", amount);
        args.putSerializable("KEY_BUNDLE_NUMERO_ENCAISSEMENT", numeroEncaissement);
        args.putSerializable("KEY_BUNDLE_TYPE_CARD", typeCard);
        args.putSerializable("KEY_BUNDLE_EMAIL", email);

        getDashboardActivity().executeAction(PaymentInfoCardFragment.getFragmentTag(), args);
    }

    /**
     * Each tap both selects the row and moves straight to the next step, with no separate confirm
     * button.
     */
    private void setupCardOption(final LinearLayout cardOption) {
        cardOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselecting every row first keeps a single row highlighted.
                clearCardSelection();
                cardOption.setSelected(true);

                openConfirmation();
            }
        });
    }

    // ********************** Fragment Lifecycle Methods ************************ //

    @Override
    public void onResume() {
        super.onResume();

        // Clears the highlight left by the tap that led to the next screen, so coming back shows
        // no card chosen.
        clearCardSelection();

        // Tracking PAGE
        ArrayList<String> level = new ArrayList<>();
        level.add("espace_client");
        level.add("cotisations");

        MaafApp.trackEvent(MaafApp.HitType.PAGE, "choix_cb", null, level);

        // Show toolbar
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.payment_title_1_3), R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the request sent only when no view is cached.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.payment_fragment_choose_card, container, false);

            scrollView = rootView.findViewById(R.id.svPaymentChooseCard);

            priceText = rootView.findViewById(R.id.tvPaymentChooseCardPrice);
            transactionText = rootView.findViewById(R.id.tvPaymentChooseCardTransaction);

            cardBleueOption = rootView.findViewById(R.id.llPaymentChooseCard1);
            visaOption = rootView.findViewById(R.id.llPaymentChooseCard2);
            masterCardOption = rootView.findViewById(R.id.llPaymentChooseCard3);

            setupCardOption(cardBleueOption);
            setupCardOption(visaOption);
            setupCardOption(masterCardOption);

            // Sent once per fragment instance, because a cached rootView skips this whole block.
            requestPaymentCreation();
        }

        return rootView;
    }
}
