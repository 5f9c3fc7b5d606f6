package app.dalvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.brarivex.app.appmobile.ui.activity.verificationIdentite.VerificationIdentiteActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.myaccount.AccountDriver;
import testsupport.AppDriver;

/** Means of payment, from my account: the bank details of the direct debit, after the identity check. */
@RunWith(RobolectricTestRunner.class)
public class MeansOfPaymentTest {

    private static final String ACCOUNTS = "/wsappmobil/services/compteclient/client/1234567/demat/true";

    /**
     * From here frames come at a device's pace: the bank details screen asks for a new layout after each
     * layout while no keyboard shows, which Robolectric's immediate frames would run without end.
     */
    private static void framesAtADevicesPace() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Lets frames pass until the screen shows the text. */
    private static void waitFor(Activity activity, String expected) {
        waitFor(() -> activity.getWindow().getDecorView(), expected);
    }

    private static void waitFor(java.util.function.Supplier<View> root, String expected) {
        try {
            AppDriver.idleUntil(() -> {
                AppDriver.advance(Duration.ofMillis(16));
                return root.get() != null && AppDriver.visibleTexts(root.get()).stream().anyMatch(t -> t.contains(expected));
            }, Duration.ofSeconds(20));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + expected + "\" not shown; shown: " + (root.get() == null ? null : AppDriver.visibleTexts(root.get())));
        }
    }

    /** The dialog in front once it shows the text. */
    private static AlertDialog dialog(String expected) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null, expected);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** My account's bank row, the means of payment, the row, the identity check: the bank details form. */
    private static void afterIdentityCheck(Activity dashboard, int row, String type) {
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(dashboard, R.id.rlMyAccountDetailsInfosBancaires, "Mes cotisations auto, habitation");
        dashboard.findViewById(row).performClick();

        Intent check = AccountDriver.nextStarted();
        assertEquals(VerificationIdentiteActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(type, check.getStringExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF"));
        // the identity check answers as VerificationIdentiteActivity does once the code is right
        framesAtADevicesPace();
        Intent verified = new Intent().putExtra("redirection", type).putExtra("token", "verified-token");
        shadowOf(dashboard).receiveResult(check, Activity.RESULT_OK, verified);
        waitFor(dashboard, "Autre compte");
    }

    private static Activity bankDetailsForm() {
        Activity dashboard = AccountDriver.dashboard();
        afterIdentityCheck(dashboard, R.id.rlDalviTecMAAFPrelev, "MODIF_DB_IARD");
        AppDriver.advance(Duration.ofSeconds(1));

        waitFor(dashboard, "MME CLAIRE MARTIN");
        clickText(dashboard, "Autre compte");
        ((EditText) dashboard.findViewById(R.id.editTextPrelevName)).setText("MME CLAIRE MARTIN");
        return dashboard;
    }

    private static void clickText(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.idle();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types as a user does, one character at a time (the IBAN field picks its rules from the country). */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static void submit(Activity activity, String iban, String bic) {
        type(activity, R.id.editTextPrelevIBAN, iban);
        type(activity, R.id.editTextPrelevBIC, bic);
        activity.findViewById(R.id.btnPrelevValidate).performClick();
        AppDriver.idle();
    }

    @Test
    public void newBankDetailsAreCheckedSavedAndShownOnTheMeansOfPayment() {
        Activity dashboard = bankDetailsForm();
        ((androidx.appcompat.widget.SwitchCompat) dashboard.findViewById(R.id.switchPrelevAgree)).setChecked(true);
        submit(dashboard, "FR1420041010050500013M02606", "PSSTFRPPXXX");

        AlertDialog confirmed = dialog("Modification enregistrée");
        assertTrue(AccountDriver.read(ACCOUNTS).contains("FR1420041010050500013M02606"));
        confirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the means of payment, read again, show the new account's details
        waitFor(dashboard, "PSSTFRPPXXX\nBANQUE EXEMPLE");

        // the means of payment stand once in the back stack: Back returns to my account
        ((androidx.activity.ComponentActivity) dashboard).getOnBackPressedDispatcher().onBackPressed();
        waitFor(dashboard, "N° client : 1234567");
    }

    @Test
    public void aFrenchIbanOfWrongLengthOrCheckDigitsOrAWrongBicIsRefusedBeforeSending() {
        Activity dashboard = bankDetailsForm();
        ((androidx.appcompat.widget.SwitchCompat) dashboard.findViewById(R.id.switchPrelevAgree)).setChecked(true);
        submit(dashboard, "FR142004101005050001302606", "PSSTFRPPXXX");
        waitFor(dashboard, "Un IBAN français compte 27 caractères");

        submit(dashboard, "FR1520041010050500013M02606", "PSSTFRPPXXX");
        waitFor(dashboard, "IBAN incorrect");

        submit(dashboard, "FR1420041010050500013M02606", "PSST12");
        waitFor(dashboard, "BIC incorrect");
        assertFalse(AccountDriver.read(ACCOUNTS).contains("M02606"));
    }

    @Test
    public void theBanksRefusalShowsItsReasonAndNothingIsSaved() {
        Activity dashboard = bankDetailsForm();
        ((androidx.appcompat.widget.SwitchCompat) dashboard.findViewById(R.id.switchPrelevAgree)).setChecked(true);
        // a German IBAN gets no check of its own in the app: the bank's check answers
        submit(dashboard, "DE89370400440532013001", "COBADEFFXXX");
        waitFor(dashboard, "L'IBAN saisi est incorrect.");
        assertEquals("", ((EditText) dashboard.findViewById(R.id.editTextPrelevIBAN)).getText().toString());

        submit(dashboard, "DE89370400440532013000", "PSSTFRPPXXX");
        AlertDialog refused = dialog("Le BIC ne correspond pas au pays de l'IBAN.");
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(AccountDriver.read(ACCOUNTS).contains("DE89"));
    }

    /** My account's bank row, the means of payment, the instalments row: the instalments screen. */
    private static void instalments(Activity dashboard) {
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(dashboard, R.id.rlMyAccountDetailsInfosBancaires, "Mes cotisations auto, habitation");
        dashboard.findViewById(R.id.rlDalviTecMAAFFract).performClick();
        waitFor(dashboard, "Trimestriel");
    }

    /** The instalments row needs no identity check; the current instalments again send nothing and leave. */
    @Test
    public void newInstalmentsAreSavedAndTheCurrentOnesAgainSendNothing() {
        Activity dashboard = AccountDriver.dashboard();
        instalments(dashboard);
        dashboard.findViewById(R.id.btnUpdateSplittingValidate).performClick();
        AlertDialog unchanged = dialog("Vos cotisations sont déjà payées en 12 fois.");
        unchanged.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // leaving the screen returns to the home screen
        AppDriver.idleUntil(() -> ((FragmentActivity) dashboard).getSupportFragmentManager().getBackStackEntryCount() == 0, Duration.ofSeconds(20));
        assertTrue(AccountDriver.read(ACCOUNTS).contains("\"fractionnement\":\"12\""));

        instalments(dashboard);
        dashboard.findViewById(R.id.radioBtnUpdateSplitting4).performClick();
        dashboard.findViewById(R.id.btnUpdateSplittingValidate).performClick();
        AlertDialog saved = dialog("vos cotisations seront prélevées en 4 fois.");
        assertTrue(AccountDriver.read(ACCOUNTS).contains("\"fractionnement\":\"4\""));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(dashboard, "Paiement en 4 fois");
    }

    @Test
    public void theInstalmentsFeesLinkOpensTheFeesPage() {
        Activity dashboard = AccountDriver.dashboard();
        instalments(dashboard);
        clickText(dashboard, "Voir les frais de fractionnement");
        assertEquals("https://www.insurer.example/frais-paiement-cotisations", AccountDriver.webPage(dashboard));
    }

    /** The health account's cheque row, the identity check: the subscription's first step, the account to debit. */
    private static Activity subscription() {
        Activity dashboard = AccountDriver.dashboard();
        afterIdentityCheck(dashboard, R.id.rlDalviTecMAAFSanteCheque, "SOUSCRIPTION_PA_SANTE");
        AppDriver.advance(Duration.ofSeconds(1));
        waitFor(dashboard, "Suivant");
        return dashboard;
    }

    /** Lets frames pass until the subscription's header names the step (each page sets it when it is shown). */
    private static void waitForStep(Activity activity, String step) {
        TextView header = activity.findViewById(R.id.tvDalviTecPAHeaderTitle);
        AppDriver.idleUntil(() -> {
            AppDriver.advance(Duration.ofMillis(16));
            return step.contentEquals(header.getText());
        }, Duration.ofSeconds(20));
    }

    /** What the app last asked the stand-in backend to save. */
    private static String lastSaved() {
        com.google.gson.JsonArray saved = backend.Backend.latest.data("compte").getAsJsonArray("modifications");
        return saved.size() == 0 ? "" : saved.get(saved.size() - 1).toString();
    }

    /** The health account paid by cheque subscribes to the direct debit: the account to debit, then the online signature. */
    @Test
    public void theHealthAccountPaidByChequeSubscribesToTheDirectDebitAndSignsOnline() {
        Activity dashboard = subscription();
        clickText(dashboard, "MME CLAIRE MARTIN");
        dashboard.findViewById(R.id.btnPrelevValidate).performClick();
        // the signature step, once shown, names itself; the customer's e-mail and mobile are offered
        waitForStep(dashboard, "Signature");
        dashboard.findViewById(R.id.radioBtnDaySignatureYes).performClick();
        dashboard.findViewById(R.id.btnUpdateSigantureValidate).performClick();
        AlertDialog recap = dialog("Vous serez prélevé en 12 fois, le 5 du mois.");
        assertEquals("", lastSaved());
        recap.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(dashboard, "envoyé à claire.martin@example.com pour signature électronique");
        String saved = lastSaved();
        assertTrue(saved, saved.contains("\"typeModification\":\"SOUSCRIPTION_PA\"") && saved.contains("\"compte\":\"SANTE\"")
                && saved.contains("\"iban\":\"FR7630006000011234567890189\"") && saved.contains("\"jourPrelevement\":\"5\"")
                && saved.contains("\"infosSE\":{\"adresseEmail\":\"claire.martin@example.com\",\"telephone\":\"06 12 34 56 78\"}"));
        // done: the means of payment, read again, show the health account debited on the 5th, its day open to change
        dashboard.findViewById(R.id.btnPAConformValidate).performClick();
        waitFor(dashboard, "Mes cotisations santé");
        TextView day = dashboard.findViewById(R.id.tvDalviTecMAAFSanteJourPrelevInfo);
        assertTrue(day.isShown());
        assertEquals("Jour de prélèvement 5", day.getText().toString());
    }

    /** The subscription's steps go on only once the mandate is accepted for a new account and a way of signing is chosen. */
    @Test
    public void theSubscriptionWaitsForTheMandateConsentAndAWayOfSigning() {
        Activity dashboard = subscription();
        clickText(dashboard, "Autre compte");
        ((EditText) dashboard.findViewById(R.id.editTextPrelevName)).setText("MME CLAIRE MARTIN");
        type(dashboard, R.id.editTextPrelevIBAN, "FR1420041010050500013M02606");
        type(dashboard, R.id.editTextPrelevBIC, "PSSTFRPPXXX");
        dashboard.findViewById(R.id.btnPrelevValidate).performClick();
        waitFor(dashboard, "Acceptez le mandat de prélèvement pour continuer");
        assertEquals("Prélèvement", ((TextView) dashboard.findViewById(R.id.tvDalviTecPAHeaderTitle)).getText().toString());

        ((androidx.appcompat.widget.SwitchCompat) dashboard.findViewById(R.id.switchPrelevAgree)).setChecked(true);
        dashboard.findViewById(R.id.btnPrelevValidate).performClick();
        waitForStep(dashboard, "Signature");
        View sign = dashboard.findViewById(R.id.btnUpdateSigantureValidate);
        assertFalse(sign.isEnabled());
        dashboard.findViewById(R.id.radioBtnDaySignatureNo).performClick();
        assertTrue(sign.isEnabled());
        assertEquals("", lastSaved());
    }

    /** Leaving the subscription asks first: going on keeps its step, leaving returns to the home screen, nothing saved. */
    @Test
    public void leavingTheSubscriptionAsksFirstAndSavesNothing() {
        Activity dashboard = subscription();
        shadowOf(dashboard).clickMenuItem(R.id.itemMenuSouscriptionPACancel);
        AlertDialog leave = dialog("Vous continuerez à payer vos cotisations santé par chèque, en 12 fois.");
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.advance(Duration.ofSeconds(1));
        assertEquals("Prélèvement", ((TextView) dashboard.findViewById(R.id.tvDalviTecPAHeaderTitle)).getText().toString());

        shadowOf(dashboard).clickMenuItem(R.id.itemMenuSouscriptionPACancel);
        dialog("Abandonner la souscription au prélèvement automatique ?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(dashboard, "Mes contrats");
        assertEquals(0, ((FragmentActivity) dashboard).getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("", lastSaved());
    }

    /** A health account on direct debit moves its debit day from the 5th to the 10th, with no identity check. */
    @Test
    public void theHealthAccountsDebitDayMovesToTheTenth() {
        Activity dashboard = AccountDriver.dashboard();
        // the health contributions are debited already (as after a subscription)
        backend.Backend.latest.data("compte", "comptes").getAsJsonObject().getAsJsonObject("compteMAAFSANTE").addProperty("modePaiement", "PRELEVEMENT_AUTO");
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(dashboard, R.id.rlMyAccountDetailsInfosBancaires, "Mes cotisations auto, habitation");
        dashboard.findViewById(R.id.rlDalviTecMAAFSanteJourPrelev).performClick();
        waitFor(dashboard, "Vous êtes prélevé le 5 de chaque mois. Prochain prélèvement : mercredi 5 mars 2025.");
        dashboard.findViewById(R.id.btnDayPrelevValidate).performClick();

        AlertDialog done = dialog("Le nouveau jour de prélèvement est enregistré.");
        assertTrue(lastSaved(), lastSaved().contains("\"typeModification\":\"MODIFICATION_JOUR_PRELEVEMENT\",\"compte\":\"SANTE\",\"typeCompte\":\"PAIEMENT\",\"jourPrelevement\":\"10\""));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(dashboard, "Jour de prélèvement 10");
        // the next debit follows the new day
        dashboard.findViewById(R.id.rlDalviTecMAAFSanteJourPrelev).performClick();
        waitFor(dashboard, "Vous êtes prélevé le 10 de chaque mois. Prochain prélèvement : lundi 10 mars 2025.");
    }
}
