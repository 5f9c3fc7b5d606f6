/*
 * Final receipt screen of a card payment. onCreate reads the ConfirmPayment object from the
 * arguments, and its email, date, merchant id, reference, amount, card details and authorisation
 * are written into the view once. The button pops the back stack up to and including the
 * contributions screen. While the screen is resumed, the hardware back key is swallowed and the
 * toolbar navigation icon does nothing. An Airship analytics event is also sent.
 */
package app.payment.card;

import app.contribution.ContributionsMainFragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.payment.ConfirmPayment;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import com.urbanairship.analytics.CustomEvent;

import app.util.UiUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PaymentConfirmPaymentFragment extends PaymentBaseFragment {

    // ********************** Properties ************************ //

    private View rootView;
    private ConfirmPayment payment;

    private TextView emailText;
    private TextView dateText;
    private TextView identifiantText;
    private TextView refText;
    private TextView montantText;
    private TextView numberText;
    private TextView autorisationText;
    private Button confirmButton;

    // ********************** Required Public Methods ************************ //

    private void disableBackKey() {
        // Key events reach the view only while it holds focus, hence focusable in touch mode and
        // requestFocus before the listener is set.
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            // Returning true for the back key consumes both its down and up events, while any
            // other key is passed on.
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Disable back key
                    return (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });
        }
    }

    public PaymentConfirmPaymentFragment() {
        // Required empty public constructor
    }

    // ********************** Static Factory Methods ************************ //
    public static String getFragmentTag() {
        return PaymentConfirmPaymentFragment.class.getSimpleName();
    }

    public static PaymentConfirmPaymentFragment newInstance() {
        return new PaymentConfirmPaymentFragment();
    }

    // ********************** Fragment Lifecycle Methods ************************ //

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> level = new ArrayList<>();
        level.add("espace_client");
        level.add("cotisations");

        // Tracking PAGE
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "confirmation_paiement", null, level);

        disableBackKey();

        // Show toolbar
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.payment_confirm_title), R.drawable.ic_thumbup_white_40dp, 1);
        // Replaces the toolbar's navigation listener with one that does nothing, so the thumb-up
        // icon set above does nothing when tapped.
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must carry KEY_BUNDLE_CONFIRM_PAYMENT, otherwise payment stays null and
        // onCreateView fails on its first getter.
        if (getArguments() != null && getArguments().containsKey("KEY_BUNDLE_CONFIRM_PAYMENT")) {
            payment = (ConfirmPayment) getArguments().getSerializable("KEY_BUNDLE_CONFIRM_PAYMENT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view cached from an earlier call is returned as is, keeping the texts set the first
        // time.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.payment_fragment_confirm_payment, container, false);

            emailText = rootView.findViewById(R.id.tvPaymentConfirmInfo);
            dateText = rootView.findViewById(R.id.tvPaymentConfirmDate);
            identifiantText = rootView.findViewById(R.id.tvPaymentConfirmIdentifiant);
            refText = rootView.findViewById(R.id.tvPaymentConfirmRef);
            montantText = rootView.findViewById(R.id.tvPaymentConfirmMontant);
            numberText = rootView.findViewById(R.id.tvPaymentConfirmNumber);
            autorisationText = rootView.findViewById(R.id.tvPaymentConfirmAutorisation);
            confirmButton = rootView.findViewById(R.id.btnPaymentConfirmPayment);


            emailText.setText(getString(R.string.payment_confirm_info_2, payment.getEmailDestinataire()));

            // Expects the timestamp with a numeric zone offset such as +0100. On ParseException
            // date stays null and an empty string is shown.
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.FRANCE);
            // The output reads day/month/year, the word à, then hours and minutes.
            DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy 'à' HH:mm", Locale.FRANCE);

            Date date = null;

            try {
                date = inputFormat.parse(payment.getTransactionDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String formattedDate = date != null ? outputFormat.format(date) : "";

            dateText.setText(formattedDate);
            identifiantText.setText(payment.getIdentifiantCommercant());
            refText.setText(payment.getRefTransaction());
            // The amount gets the same formatting as on the card choice screen: formatDecimal, a
            // space, then the euro sign.
            montantText.setText(UiUtils.formatDecimal(payment.getMontantTransaction()) + " " + "\u20AC");
            String cardNumber = payment.getCardNumber();
            String formattedNumber = cardNumber + " #### #### #### #### " + payment.getCardExpiryDate();
            numberText.setText(formattedNumber);
            autorisationText.setText(payment.getAutorisation());

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pops the contributions entry and everything above it, this receipt included.
                    getMainActivity().getSupportFragmentManager().popBackStack(ContributionsMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            });
        }
        //Airship SDK
        UAirship.shared().getAnalytics().addEvent(CustomEvent.newBuilder("tag_paiement_effectue").build());

        // The Airship event just above sits outside the null check, so it is added every time
        // onCreateView runs, including when the cached view is returned.
        return rootView;
    }
}
