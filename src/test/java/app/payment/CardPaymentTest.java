/*
 * Robolectric tests that pay the instalment awaiting payment from the contributions calendar by
 * card. cardForm reaches the card form, fill and pickExpiry complete it, and validate and submit
 * read or fire the toolbar's validate item. For 3-D Secure, postThreeDSecureForm does the
 * browser's part over HTTP and hands the PaRes back through the page's JavaScript interface.
 * InAppPaymentClient refuses cards unless a test sets it to accept, and the @After method resets
 * it.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.brarivex.app.appmobile.data.model.payment.PaymentJavaScriptInterface;
import com.google.gson.JsonObject;
import com.brarivex.maafetmoi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.base.BaseActivity;
import app.inapp.InAppPaymentClient;
import app.myaccount.AccountDriver;
import testsupport.AppDriver;

/** Card payment of an instalment awaiting payment, from the contributions calendar. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /**
     * Sixteen digits; CARD.substring(1) gives the 15-digit number the form must refuse.
     */
    private static final String CARD = "4970101234567890";

    @After
    public void refuseAgain() {
        // Runs after every test so an accepting client never carries into the next test.
        InAppPaymentClient.setAccepting(false);
    }

    /** The drawer's contributions, the instalment awaiting payment, the Visa card: the card form. */
    private static Activity cardForm() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationCotisations, "À RÉGLER");
        AccountDriver.click(dashboard, R.id.rlAvisCas3Payer, "Carte bancaire");
        // Waiting for the amount "51.40 €" confirms the instalment's payment screen has loaded
        // before a card is chosen.
        AccountDriver.waitFor(dashboard, "51.40 €");
        AccountDriver.click(dashboard, R.id.llPaymentChooseCard2, "Paiement 2/3");
        return dashboard;
    }

    /**
     * Sets only the number and code; the expiry comes from pickExpiry.
     */
    private static void fill(Activity dashboard, String number, String code) {
        ((EditText) dashboard.findViewById(R.id.etPaymentInfoCardNumber)).setText(number);
        ((EditText) dashboard.findViewById(R.id.etPaymentInfoCardCrypto)).setText(code);
    }

    /** The expiry field opens the month and year picker; OK takes this month. */
    private static void pickExpiry(Activity dashboard) {
        dashboard.findViewById(R.id.etPaymentInfoCardExpireFin).performClick();
        ((AlertDialog) AccountDriver.dialog("Annuler")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs 300 ms of clock so the picked expiry reaches the form before the next step.
        AppDriver.advance(Duration.ofMillis(300));
    }

    private static MenuItem validate(Activity dashboard) {
        // Idles first so the menu item's enabled state reflects the latest field changes.
        AppDriver.idle();
        return ((BaseActivity) dashboard).getToolbar().getMenu().findItem(R.id.itemMenuPaymentValidate);
    }

    private static void submit(Activity dashboard) {
        assertTrue(((BaseActivity) dashboard).getToolbar().getMenu().performIdentifierAction(R.id.itemMenuPaymentValidate, 0));
    }

    /** The browser's part of 3-D Secure: posts the page's form to the bank and returns the PaRes its answer hands on. */
    private static String postThreeDSecureForm(String page) throws IOException {
        // The form's target URL is the first action attribute on the page.
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(page);
        assertTrue(page, action.find());
        StringBuilder form = new StringBuilder();
        // Only the MD, TermUrl and PaReq inputs are posted, in page order. For example, MD
        // "a&amp;b" then PaReq "x y" build "MD=a%26b&PaReq=x+y".
        Matcher input = Pattern.compile("name=\"(MD|TermUrl|PaReq)\" value=\"([^\"]*)\"").matcher(page);
        while (input.find()) {
            // &amp; is unescaped back to & before URL-encoding. Only fields after the first are
            // preceded by &.
            form.append(form.length() == 0 ? "" : "&").append(input.group(1)).append('=')
                    .append(URLEncoder.encode(input.group(2).replace("&amp;", "&"), "UTF-8"));
        }
        // The action URL is unescaped the same way.
        HttpURLConnection connection = (HttpURLConnection) new URL(action.group(1).replace("&amp;", "&")).openConnection();
        // setDoOutput makes the request a POST carrying the form body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The bank's answer hands the PaRes to the page's AndroidFunction.putPaRes call, and the
        // regex extracts its single-quoted argument.
        Matcher paRes = Pattern.compile("AndroidFunction\\.putPaRes\\('([^']+)'\\)").matcher(answer);
        assertTrue(answer, paRes.find());
        return paRes.group(1);
    }

    @Test
    public void anInstalmentAwaitingPaymentIsPaidByCardAfter3DSecure() throws IOException {
        // the payment SDK's stand-in refuses every card unless a test has it accept
        InAppPaymentClient.setAccepting(true);
        Activity dashboard = cardForm();
        fill(dashboard, CARD, "123");
        pickExpiry(dashboard);
        submit(dashboard);

        WebView page = dashboard.findViewById(R.id.webViewPayment3DSecure);
        // The 3-D Secure page is loaded with loadDataWithBaseURL, so the wait needs both the
        // WebView shown and that call recorded.
        AppDriver.idleUntil(() -> page.isShown() && shadowOf(page).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(20));
        // Calling putPaRes on the registered interface object does what the page's script would do
        // after the bank answers.
        String paRes = postThreeDSecureForm(shadowOf(page).getLastLoadDataWithBaseURL().data);
        ((PaymentJavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidFunction")).putPaRes(paRes);

        AccountDriver.waitFor(dashboard, "Paiement effectué");
        AccountDriver.waitFor(dashboard, "Un reçu a été envoyé à claire.martin@example.com.");
        // The confirmation shows the card masked, with only its first four digits.
        AccountDriver.waitFor(dashboard, "4970 #### #### #### ####");
        // the insurer is told the card was accepted
        String told = backend.Backend.latest.data("paiement").getAsJsonArray("reponses").toString();
        // Response code "00" among the payment responses means the insurer was told the card was
        // accepted.
        assertTrue(told, told.contains("\"responseCode\":\"00\""));
        // its button leaves the payment and the contributions
        dashboard.findViewById(R.id.btnPaymentConfirmPayment).performClick();
        // The back stack empties when the button leaves the payment and the contributions.
        AppDriver.idleUntil(() -> ((FragmentActivity) dashboard).getSupportFragmentManager().getBackStackEntryCount() == 0, Duration.ofSeconds(20));
    }

    /** The card is sent only with a 16-digit number, a 3-digit code and an expiry. */
    @Test
    public void theCardFormTakesA16DigitNumberA3DigitCodeAndAnExpiry() {
        Activity dashboard = cardForm();
        fill(dashboard, CARD, "123");
        // A valid number and code without an expiry leave validation disabled.
        assertFalse(validate(dashboard).isEnabled());
        pickExpiry(dashboard);
        assertTrue(validate(dashboard).isEnabled());
        // A 15-digit number disables it again, even with the expiry set.
        fill(dashboard, CARD.substring(1), "123");
        assertFalse(validate(dashboard).isEnabled());
        fill(dashboard, CARD, "12");
        assertFalse(validate(dashboard).isEnabled());
        // A disabled item's action isn't run, so nothing is submitted.
        assertFalse(((BaseActivity) dashboard).getToolbar().getMenu().performIdentifierAction(R.id.itemMenuPaymentValidate, 0));
    }

    /**
     * The payment server unavailable (statut 90 of initialiserPaiement): OK returns to the calendar. Then the
     * card refused (the payment SDK's stand-in refuses by default): the refusal's call button dials the insurer.
     */
    @Test
    public void anUnavailablePaymentServerOrARefusedCardShowsItsPopup() {
        Activity dashboard = cardForm();
        JsonObject initialisation = backend.Backend.latest.data("paiement", "initialisation").getAsJsonObject();
        // Statut 90 in the initialisation answer makes the app report the payment server
        // unavailable. The finally block restores 00, so the refused-card part below and later
        // tests start from a normal server.
        initialisation.addProperty("statut", "90");
        try {
            fill(dashboard, CARD, "123");
            pickExpiry(dashboard);
            submit(dashboard);
            AlertDialog unavailable = (AlertDialog) AccountDriver.dialog("momentanément indisponible");
            unavailable.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AccountDriver.waitFor(dashboard, "À RÉGLER");
            // No activity was started by the OK button, such as the dialer.
            assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
        } finally {
            initialisation.addProperty("statut", "00");
        }

        // Back on the calendar, the instalment is reopened and the first card is chosen this time.
        AccountDriver.click(dashboard, R.id.rlAvisCas3Payer, "Carte bancaire");
        AccountDriver.click(dashboard, R.id.llPaymentChooseCard1, "Paiement 2/3");
        fill(dashboard, CARD, "123");
        pickExpiry(dashboard);
        submit(dashboard);
        // The client is not accepting in this test, so the card is refused.
        AlertDialog refused = (AlertDialog) AccountDriver.dialog("a été refusé");
        assertEquals("Appeler", refused.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent dial = AccountDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer on tel:3015 without placing the call.
        assertEquals("tel:3015", dial.getDataString());
        AccountDriver.waitFor(dashboard, "À RÉGLER");
    }
}
