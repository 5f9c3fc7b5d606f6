/*
 * Drives the certificate screens from the home tile: the list, a certificate's request form, and
 * what follows validation. A PDF is saved and opened with a view intent, a letter is confirmed
 * through two dialogs, or the advisor's callback screen opens. Helpers keep the steps in order:
 * list reaches the list, form returns to it when needed and opens a certificate's form, validate
 * and send submit it. What the service got is read from the fake backend's latest contract data,
 * whose attestationsDemandees array grows with each request; tests check its last entry or its
 * size before and after.
 */
package certificate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import app.callback.CallBackFragment;
import app.certificate2.CertificateDetailsFragment;
import app.contract.ui.ContractsApp;
import testsupport.AppDriver;

/**
 * Job 6: the certificates from the home screen's tile: the list, the request form and what
 * AttestationFragment.open does with it (a PDF saved and opened, a letter sent after a
 * confirmation, the callback offered for another certificate).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    @Test
    public void aCertificateOpensAsAPdfOrComesByPost() {
        DashboardActivity dashboard = list();
        // The returned stream receives what the app writes to shared storage, so the saved PDF's
        // bytes can be checked later.
        ByteArrayOutputStream pdf = AppDriver.sharedStorage();

        form(dashboard, "Attestation d'assurance habitation");
        ContractsApp.showing(dashboard, "12 rue des Lilas");
        validate(dashboard);
        // Choosing to open sends the request with mode IMMEDIAT, saves the PDF and starts a view
        // intent on the saved URI with the PDF type.
        choose("Ouvrir");
        ContractsApp.until(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        Intent view = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppDriver.SAVED, view.getData());
        assertEquals("application/pdf", view.getType());
        // ISO-8859-1 maps each byte to one character, so the header can be compared as text
        // whatever bytes follow.
        assertTrue(new String(pdf.toByteArray(), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
        assertEquals("IMMEDIAT", lastRequest().get("modeEnvoi").getAsString());
        // opened, the form gives way to the list
        ContractsApp.waitFor(dashboard, CertificateListFragment.class);

        form(dashboard, "Attestation d'assurance habitation");
        validate(dashboard);
        // By post there are two confirmations: the customer's identity, then the letter notice;
        // the request then carries POSTAL_DIFFERE_AUTOMATIQUE.
        choose("Recevoir par courrier");
        ContractsApp.press(ContractsApp.dialogShowing("Claire MARTIN"), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.press(ContractsApp.dialogShowing("Votre document vous sera envoyé par courrier."), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.waitFor(dashboard, CertificateListFragment.class);
        assertEquals("POSTAL_DIFFERE_AUTOMATIQUE", lastRequest().get("modeEnvoi").getAsString());
    }

    @Test
    public void aHolidayHomeCertificateNeedsAnAddressTheServiceKnows() {
        DashboardActivity dashboard = list();
        form(dashboard, "Attestation villégiature");
        View validate = ContractsApp.shown(dashboard).getView().findViewById(R.id.btnCertiValidate);
        // Validation stays disabled until the holiday home's address and stay dates are filled.
        assertFalse(validate.isEnabled());
        // A postal code the service covers, whose first town is the commune checked below.
        holidayHome(dashboard, "17000");
        assertTrue(validate.isEnabled());
        validate(dashboard);
        ContractsApp.press(ContractsApp.dialogShowing("Claire MARTIN"), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.press(ContractsApp.dialogShowing("Votre document vous sera envoyé par courrier."), AlertDialog.BUTTON_POSITIVE);
        JsonObject sent = lastRequest();
        assertEquals("LOCATION_VACANCES", sent.get("typeAttestation").getAsString());
        assertEquals("LA ROCHELLE", sent.getAsJsonObject("adresse").get("commune").getAsString());

        // a town the certificate service does not cover is refused
        form(dashboard, "Attestation villégiature");
        // A postal code the service does not cover: after the identity confirmation, the invalid
        // address dialog shows in place of the letter notice.
        holidayHome(dashboard, "86000");
        validate(dashboard);
        ContractsApp.press(ContractsApp.dialogShowing("Claire MARTIN"), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.dialogShowing(dashboard.getString(R.string.certificate_villegiature_invalid_adress));
    }

    @Test
    public void aHolidayHomeCorrectedInTheSameFormIsRequestedOnce() {
        DashboardActivity dashboard = list();
        form(dashboard, "Attestation villégiature");
        holidayHome(dashboard, "86000");
        validate(dashboard);
        ContractsApp.press(ContractsApp.dialogShowing("Claire MARTIN"), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.dialogShowing(dashboard.getString(R.string.certificate_villegiature_invalid_adress)).dismiss();
        // Count taken after the refused attempt, so the corrected address can be shown to add
        // exactly one request.
        int requested = requests().size();

        holidayHome(dashboard, "17000");
        validate(dashboard);
        ContractsApp.press(ContractsApp.dialogShowing("Claire MARTIN"), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.dialogShowing("Votre document vous sera envoyé par courrier.");
        // Advancing the clock one second lets any queued or delayed request go out before
        // counting; a rise of exactly one means the corrected address was sent once.
        AppDriver.advance(java.time.Duration.ofSeconds(1));
        assertEquals(requested + 1, requests().size());
        assertEquals("LA ROCHELLE", lastRequest().getAsJsonObject("adresse").get("commune").getAsString());
    }

    /** Fills the holiday home's address (the first town the postal code lists) and a stay of today. */
    private static void holidayHome(DashboardActivity dashboard, String postalCode) {
        text(dashboard, R.id.etCertificateDetailsVillegiatureStreet, "5 allée des Dunes");
        text(dashboard, R.id.etCertificateDetailsVillegiaturePostalCode, postalCode);
        // The postal code starts a town lookup behind a loading dialog; the commune list is opened
        // only once it is gone.
        ContractsApp.until(() -> dashboard.getLoadingDialog() == null);
        ContractsApp.tap(dashboard, R.id.etCertificateDetailsVillegiatureCommune);
        AutoCompleteTextView commune = ContractsApp.shown(dashboard).getView().findViewById(R.id.etCertificateDetailsVillegiatureCommune);
        ContractsApp.until(() -> commune.getAdapter() != null && commune.getAdapter().getCount() > 0);
        // A spare ListView given the dropdown's adapter lets the item click listener be called for
        // position 0 without showing the popup.
        ListView towns = new ListView(dashboard);
        towns.setAdapter(commune.getAdapter());
        commune.getOnItemClickListener().onItemClick(towns, null, 0, 0);
        AppDriver.idle();
        // The commune field then holds the first town of the list.
        assertEquals(commune.getAdapter().getItem(0), commune.getText().toString());
        today(dashboard, R.id.etCertificateVillegiatureDU);
        today(dashboard, R.id.etCertificateVillegiatureAU);
    }

    @Test
    public void theRequestFormIsShownAgainWhenTheScreenIsRecreated() {
        DashboardActivity dashboard = list();
        form(dashboard, "Attestation d'assurance habitation");
        // recreate rebuilds the activity as a configuration change would; the new instance must
        // restore the details fragment with its data.
        DashboardActivity recreated = (DashboardActivity) AppDriver.recreate(dashboard);
        ContractsApp.waitFor(recreated, CertificateDetailsFragment.class);
        ContractsApp.showing(recreated, "12 rue des Lilas");
    }

    @Test
    public void aTeleworkCertificateNeedsTheEmployerOrTheAdvisorForAnotherPerson() {
        DashboardActivity dashboard = list();
        form(dashboard, "Attestation de télétravail");
        View validate = ContractsApp.shown(dashboard).getView().findViewById(R.id.btnCertiValidate);
        // Choosing the customer as the person makes the employer field required before validation.
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Claire MARTIN");
        assertFalse(validate.isEnabled());
        text(dashboard, R.id.etCertificateEmployeur, "Boulangerie du Port");
        assertTrue(validate.isEnabled());
        send(dashboard);
        JsonObject sent = lastRequest();
        assertEquals("TELE_TRAVAIL", sent.get("typeAttestation").getAsString());
        // The employer name travels in the request's commentaire field.
        assertEquals("Boulangerie du Port", sent.get("commentaire").getAsString());

        // for someone else, the advisor calls back
        form(dashboard, "Attestation de télétravail");
        // For another person, validating shows the telework popup; confirming it leads to the
        // callback screen.
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Une autre personne");
        validate(dashboard);
        ContractsApp.press(ContractsApp.dialogShowing(dashboard.getString(R.string.certificate_popup_teletravail_title)), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.waitFor(dashboard, CallBackFragment.class);
    }

    @Test
    public void aMadelinCertificateIsForLastCalendarYearOrTheChosenPeriod() {
        DashboardActivity dashboard = ContractsApp.toHome();
        // The year before the current one by the device clock, which bounds the default period.
        int last = java.time.Year.now().getValue() - 1;
        madelin(dashboard);
        ContractsApp.showing(dashboard, "01/01/" + last);
        ContractsApp.showing(dashboard, "31/12/" + last);
        send(dashboard);
        // Keeping the default period marks the request as for the calendar year.
        assertTrue(lastRequest().get("anneeCivile").getAsBoolean());

        // from March on: the period goes in the request's comment
        madelin(dashboard);
        ContractsApp.tap(dashboard, R.id.etCertificateDetailsMadelinDu);
        // The picker is the dialog fragment tagged cardPickerDialog in the form's parent fragment
        // manager; month 2 is March because DatePicker months start at 0.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) ContractsApp.shown(dashboard).getParentFragmentManager()
                .findFragmentByTag("cardPickerDialog")).getDialog();
        picker.updateDate(last, 2, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        send(dashboard);
        JsonObject sent = lastRequest();
        assertFalse(sent.get("anneeCivile").getAsBoolean());
        // The comment is also the failure message, so a wrong period shows what was sent.
        assertTrue(sent.get("commentaire").getAsString(),
                sent.get("commentaire").getAsString().startsWith("Période : Du 01/03/" + last + " au 31/12/" + last));
    }

    /** The income-protection contract's certificate button: its one certificate's form. */
    private static void madelin(DashboardActivity dashboard) {
        // Opens the contract by its number; waiting for its amount text ensures its details are
        // loaded before the certificate button is tapped.
        ContractsApp.openContract(dashboard, "PRV-001616");
        ContractsApp.showing(dashboard, "60.00");
        ContractsApp.tap(dashboard, R.id.bt_contractAttestation);
        ContractsApp.waitFor(dashboard, CertificateDetailsFragment.class);
        ContractsApp.showing(dashboard, "Attestation loi Madelin");
    }

    /** Validates the form and confirms the letter. */
    private static void send(DashboardActivity dashboard) {
        validate(dashboard);
        ContractsApp.press(ContractsApp.dialogShowing("Claire MARTIN"), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.press(ContractsApp.dialogShowing("Votre document vous sera envoyé par courrier."), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void anotherCertificateOffersTheAdvisorsCallback() {
        DashboardActivity dashboard = list();
        // Another certificate shows a popup; confirming it opens the callback screen.
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Autre attestation");
        ContractsApp.press(ContractsApp.dialogShowing(dashboard.getString(R.string.certificate_popup_37_message)), AlertDialog.BUTTON_POSITIVE);
        ContractsApp.waitFor(dashboard, CallBackFragment.class);
        ContractsApp.showing(dashboard, "Me faire rappeler");
    }

    /** The home screen's certificate tile, and the certificates it lists. */
    private static DashboardActivity list() {
        DashboardActivity dashboard = ContractsApp.toHome();
        dashboard.findViewById(R.id.btAttestations).performClick();
        ContractsApp.waitFor(dashboard, CertificateListFragment.class);
        ContractsApp.showing(dashboard, "Attestation villégiature");
        return dashboard;
    }

    /** The request form of a certificate of the list. */
    private static void form(DashboardActivity dashboard, String certificate) {
        // After a request the form may still be shown, so it is popped to return to the list; each
        // call then starts from the list.
        if (!(ContractsApp.shown(dashboard) instanceof CertificateListFragment)) {
            dashboard.popBackStack();
            ContractsApp.waitFor(dashboard, CertificateListFragment.class);
        }
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), certificate);
        ContractsApp.waitFor(dashboard, CertificateDetailsFragment.class);
        // The form's title must show the chosen certificate.
        ContractsApp.showing(dashboard, certificate);
    }

    private static void validate(DashboardActivity dashboard) {
        ContractsApp.tap(dashboard, R.id.btnCertiValidate);
    }

    /** Taps an entry of the send-mode sheet. */
    private static void choose(String mode) {
        // Waits for a dialog holding the mode text, then taps that text inside its view.
        Dialog sheet = ContractsApp.dialogShowing(mode);
        ContractsApp.tapText(sheet.getWindow().getDecorView(), mode);
    }

    private static void text(DashboardActivity dashboard, int id, String value) {
        ((EditText) ContractsApp.shown(dashboard).getView().findViewById(id)).setText(value);
        // Idling runs the work the text change posts, such as enabling validation, before the
        // caller checks it.
        AppDriver.idle();
    }

    /** Opens the date picker of the field and keeps its date (today). */
    private static void today(DashboardActivity dashboard, int id) {
        ContractsApp.tap(dashboard, id);
        // The date field's picker is the dialog fragment under the same cardPickerDialog tag; its
        // positive button keeps the preset date, today.
        DialogFragment picker = (DialogFragment) ContractsApp.shown(dashboard).getParentFragmentManager().findFragmentByTag("cardPickerDialog");
        ((DatePickerDialog) picker.getDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /** The last certificate request the service received. */
    private static JsonObject lastRequest() {
        JsonArray requests = requests();
        // With no request recorded, index -1 makes get throw.
        return requests.get(requests.size() - 1).getAsJsonObject();
    }

    private static JsonArray requests() {
        // Read afresh on each call, so sizes and last entries follow the backend's latest state.
        return backend.Backend.latest.data("contrat").getAsJsonArray("attestationsDemandees");
    }
}
