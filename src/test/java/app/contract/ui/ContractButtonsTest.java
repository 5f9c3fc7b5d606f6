/*
 * Checks the buttons that the contract screens share: the certificate button, whose target depends
 * on the contract's certificates; the callback button; and the cancellation request. The
 * cancellation request shows only when the is_resiliation_support_enabled value is set through
 * FirebaseRemoteConfig defaults. It reaches the mail form only when the backend's contact themes
 * include code 038. Each test starts from the home screen through ContractsApp.toHome and opens
 * contracts by number. The theme test changes the backend's shared data in place and sets it back
 * in a finally block.
 */
package app.contract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.callback.CallBackFragment;
import app.certificate2.CertificateDetailsFragment;
import app.contact.sendmail.SendMailContactFragment;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.injection.contract.HabitationContractDetailFragment;
import backend.Backend;
import certificate.CertificateListFragment;
import testsupport.AppDriver;

/**
 * Job 3: the buttons every contract screen shares (ContractDetailBase): certificates, "be called
 * back", and the cancellation request.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractButtonsTest {

    @Test
    public void theCertificateButtonOpensTheListTheFormOrTheRequestItself() {
        DashboardActivity dashboard = ContractsApp.toHome();

        // several certificates: the list of this contract's certificates
        ContractsApp.openContract(dashboard, "HAB-000101");
        // Waiting for a text from the contract's details before tapping ensures its buttons are in
        // place.
        ContractsApp.showing(dashboard, "Confort");
        ContractsApp.tap(dashboard, R.id.bt_contractAttestation);
        ContractsApp.waitFor(dashboard, CertificateListFragment.class);
        ContractsApp.showing(dashboard, "Attestation villégiature");

        // one certificate: its request form, for this contract
        ContractsApp.openContract(dashboard, "AUT-000202");
        ContractsApp.showing(dashboard, "Formule Tous risques");
        ContractsApp.tap(dashboard, R.id.bt_contractAttestation);
        ContractsApp.waitFor(dashboard, CertificateDetailsFragment.class);
        // The form is filled for the contract it was opened from: the vehicle registration shows.
        ContractsApp.showing(dashboard, "AB-123-CD");

        // a lone "tiers payant" is requested at once: the letter's confirmation
        ContractsApp.openContract(dashboard, "SAN-002727");
        ContractsApp.showing(dashboard, "Santé (ancien contrat)");
        ContractsApp.tap(dashboard, R.id.bt_contractAttestation);
        // The confirmation dialog is found by its text. Its positive button sends the request, and
        // a second dialog then confirms the letter.
        Dialog confirmation = ContractsApp.dialogShowing("tiers payant");
        ContractsApp.press(confirmation, AlertDialog.BUTTON_POSITIVE);
        ContractsApp.dialogShowing("Votre document vous sera envoyé par courrier.");
    }

    @Test
    public void theCallbackButtonOpensTheCallbackScreen() {
        DashboardActivity dashboard = ContractsApp.toHome();
        ContractsApp.openContract(dashboard, "AUT-000202");
        ContractsApp.showing(dashboard, "Formule Tous risques");
        ContractsApp.tap(dashboard, R.id.bt_callCertificate);
        Fragment callback = ContractsApp.waitFor(dashboard, CallBackFragment.class);
        // The callback screen's arguments hold the InitCallback answer under the key that
        // ContractDetailBase gives, with return code "0".
        assertEquals("0", ((com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback)
                callback.getArguments().getSerializable(ContractDetailBase.getCallBackKey())).getCodeRetour());
    }

    @Test
    public void withoutTheCancellationThemeTheCancellationRequestStaysOnTheContract() {
        DashboardActivity dashboard = ContractsApp.toHome();
        // The switch is turned on so that the cancellation buttons show and the only thing missing
        // is the theme.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("is_resiliation_support_enabled", true));
        JsonObject cancellation = null;
        // Finds the theme with code 038 in the NOUS_CONTACTER form's list in the backend's contact
        // data. Recoding it to 999 leaves no theme 038. The finally block puts the code back
        // because the backend's data is kept across tests.
        for (JsonElement theme : Backend.latest.data("contact").getAsJsonObject("formulaires")
                .getAsJsonObject("NOUS_CONTACTER").getAsJsonArray("listeThemes")) {
            if ("038".equals(theme.getAsJsonObject().get("code").getAsString())) cancellation = theme.getAsJsonObject();
        }
        cancellation.addProperty("code", "999");
        try {
            ContractsApp.openContract(dashboard, "PJ-001717");
            ContractsApp.showing(dashboard, "Demander la résiliation");
            ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Demander la résiliation");
            ContractsApp.until(() -> dashboard.getLoadingDialog() == null);
            // Without the theme, the request ends once the loading closes, and the
            // legal-protection contract stays shown.
            assertTrue(ContractsApp.shown(dashboard) instanceof ContractPjFragment);

            ContractsApp.openContract(dashboard, "HAB-000101");
            ContractsApp.showing(dashboard, "Confort");
            ContractsApp.tap(dashboard, R.id.bt_resiliation_contrat);
            ContractsApp.until(() -> dashboard.getLoadingDialog() == null);
            assertTrue(ContractsApp.shown(dashboard) instanceof HabitationContractDetailFragment);

            Fragment accident = ContractsApp.openContract(dashboard, "ACC-001515");
            ContractsApp.showing(dashboard, "30000.00 €");
            ContractsApp.tap(dashboard, R.id.bt_resiliation_contrat);
            ContractsApp.until(() -> dashboard.getLoadingDialog() == null);
            // The extra idle lets any late navigation run. assertSame then checks that the very
            // same fragment instance is still shown, not a new screen for the accident contract.
            AppDriver.idle();
            assertSame(accident, ContractsApp.shown(dashboard));
        } finally {
            cancellation.addProperty("code", "038");
        }
    }

    @Test
    public void theCancellationRequestOpensTheMailFormOnTheCancellationTheme() {
        DashboardActivity dashboard = ContractsApp.toHome();
        // off in the app's defaults
        HabitationContractDetailFragment habitation = (HabitationContractDetailFragment) ContractsApp.openContract(dashboard, "HAB-000101");
        ContractsApp.showing(dashboard, "Confort");
        assertFalse(habitation.getView().findViewById(R.id.bt_resiliation_contrat).isShown());

        // switched on by the remote configuration
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("is_resiliation_support_enabled", true));
        // The contract is reopened so that its screen is built again with the switch now on.
        ContractsApp.openContract(dashboard, "HAB-000101");
        ContractsApp.showing(dashboard, "Confort");
        ContractsApp.tap(dashboard, R.id.bt_resiliation_contrat);
        Fragment form = ContractsApp.waitFor(dashboard, SendMailSubjectMoreFragment.class);
        // The form gets RESILIATION mode, theme 038, and the contract's branch followed by its
        // number: MRH for the home contract here, PJ for the legal-protection one below.
        assertEquals("RESILIATION", form.getArguments().getString("mode"));
        assertEquals("038", ((ThemeContact) form.getArguments().getSerializable("theme")).getCode());
        assertEquals("MRH HAB-000101", form.getArguments().getSerializable("AUTRES_CONTART_BRANCHE_NUMERO"));

        // a reason, the message, the record's contact details: the mail reaches the service with its reason
        ContractsApp.tapText(form.getView(), "Déménagement");
        ContractsApp.tap(dashboard, R.id.btnSendMailNext);
        ContractsApp.waitFor(dashboard, SendMailMessageFragment.class);
        ((EditText) dashboard.findViewById(R.id.editTextMessage)).setText("Je déménage, je résilie mon contrat habitation.");
        ContractsApp.tap(dashboard, R.id.btnSendMailNext);
        ContractsApp.waitFor(dashboard, SendMailContactFragment.class);
        ContractsApp.showing(dashboard, "claire.martin@example.com");
        ContractsApp.tap(dashboard, R.id.btnSendMailNext);
        // Waits through ContractsApp.until for the sent-mail toast, the sign that the mail was
        // accepted.
        ContractsApp.until(() -> "Votre e-mail a été envoyé".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The backend records each accepted mail in mailsEnvoyes, so the last entry is this mail.
        // It carries theme 038 and sub-theme 002, which goes with the Déménagement reason chosen
        // above.
        JsonArray sent = Backend.latest.data("contact").getAsJsonArray("mailsEnvoyes");
        JsonObject mail = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("038", mail.get("themeMail").getAsString());
        assertEquals("002", mail.get("sousThemeMail").getAsString());

        // the legal-protection contract's cancellation row, shown by the same switch
        ContractsApp.openContract(dashboard, "PJ-001717");
        ContractsApp.showing(dashboard, "Demander la résiliation");
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Demander la résiliation");
        form = ContractsApp.waitFor(dashboard, SendMailSubjectMoreFragment.class);
        assertEquals("038", ((ThemeContact) form.getArguments().getSerializable("theme")).getCode());
        assertEquals("PJ PJ-001717", form.getArguments().getSerializable("AUTRES_CONTART_BRANCHE_NUMERO"));
    }
}
