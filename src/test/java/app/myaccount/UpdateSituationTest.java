/*
 * Robolectric tests for my account's situation form, where a name change needs a proof file no
 * larger than 6,000,000 bytes. nameChanged opens the customer's own row and edits the first-name
 * field. pickProof attaches a PDF of an exact size through the justificatif dialog and the system
 * document picker. The tests then compare the Backend's customer record and modifications list: a
 * married name with its file is saved, a missing or oversized file sends nothing, and a spouse's
 * edited first name lands in the right field.
 */
package app.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

import app.devis.QuotesDriver;
import backend.Backend;
import testsupport.AppDriver;
import testsupport.SignIn;

/** The customer's own situation, from my account: an identity change goes with its proof file (6 MB at most). */
@RunWith(RobolectricTestRunner.class)
public class UpdateSituationTest {

    /** My account, situation, the customer's own row: her situation form, her name changed. */
    private static Activity nameChanged() {
        Activity screen = AccountDriver.dashboard();
        AccountDriver.click(screen, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        screen.findViewById(R.id.rlMyAccountDetailsSituation).performClick();
        // Each row and field appears asynchronously, so every tap waits for the view it needs.
        AccountDriver.shown(screen, R.id.rlMyAccountSituationDetailsMe);
        screen.findViewById(R.id.rlMyAccountSituationDetailsMe).performClick();
        AccountDriver.shown(screen, R.id.etUpdateSituationFirstName);
        ((EditText) screen.findViewById(R.id.etUpdateSituationFirstName)).setText("BERNARD");
        // The justificatif button shows once the name differs, so waiting for it confirms the edit
        // was taken up.
        AccountDriver.shown(screen, R.id.btnUpdateSituationJustificatif);
        return screen;
    }

    /** "Ajouter un justificatif", then "Ajouter un fichier": the document picker answers with a PDF of that size. */
    private static void pickProof(Activity screen, String name, long size) throws IOException {
        screen.findViewById(R.id.btnUpdateSituationJustificatif).performClick();
        AppDriver.idle();
        // The entry's text is located inside the latest dialog's window. The loop climbs its
        // parents to the first clickable view, since the label itself may not take clicks.
        View entry = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ajouter un fichier");
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        AppDriver.idle();
        // The next activity started for a result must be the system document picker,
        // ACTION_OPEN_DOCUMENT.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File file = new File(AppDriver.app().getCacheDir(), name);
        // setLength gives the cache file exactly size bytes, so the app's size check sees that
        // number.
        try (RandomAccessFile content = new RandomAccessFile(file, "rw")) {
            content.setLength(size);
        }
        // The picker's answer is a file Uri to that cache file, returned as RESULT_OK.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.idle();
    }

    /**
     * Reads the list live from the Backend on each call, so counts taken at different times can be
     * compared.
     */
    private static JsonArray modifications() {
        return Backend.latest.data("personne").getAsJsonArray("modifications");
    }

    @Test
    public void aMarriageIsSentWithItsProofFile() throws IOException {
        Activity screen = nameChanged();
        // tapped, the field lists every situation again (not only the one it shows): "Mariée" first
        AutoCompleteTextView situations = screen.findViewById(R.id.spinnerUpdateSituationFamiliale);
        situations.requestFocus();
        // Focus makes the field list every situation again. Waiting for more than one entry
        // ensures index 0, "Mariée", is really in the list.
        AppDriver.idleUntil(() -> situations.getAdapter().getCount() > 1, AccountDriver.WAIT);
        QuotesDriver.pick(situations, 0);
        // 6,000,000 bytes, exactly the limit, is accepted.
        pickProof(screen, "acte-de-mariage.pdf", 6_000_000);
        AccountDriver.waitFor(screen, "acte-de-mariage.pdf");
        // Once a file is attached, the button to add one is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.btnUpdateSituationJustificatif).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);

        AccountDriver.dialog("Vos informations sont modifiées.");
        String next = AccountDriver.customerRecord();
        assertTrue(next, next.contains("\"nomPersonnePhysique\":\"BERNARD\"") && next.contains("\"situationFamille\":\"MARIE\""));
        JsonObject sent = modifications().get(modifications().size() - 1).getAsJsonObject();
        // The last modification's justificatif holds 6000000, the size of the file that was
        // attached.
        assertEquals(6_000_000, sent.get("justificatif").getAsInt());
    }

    @Test
    public void anIdentityChangeNeedsItsProofAndAFileOverSixMegabytesIsRefused() throws IOException {
        Activity screen = nameChanged();
        int before = modifications().size();
        // Validating the name change with no file shows the justificatif error.
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);
        AppDriver.idle();
        assertTrue(screen.findViewById(R.id.tvErrorUpdateSituationJustificatif).isShown());

        // One byte over the limit, 6,000,001, is refused with the "Fichier trop lourd" dialog.
        pickProof(screen, "acte.pdf", 6_000_001);
        AccountDriver.dialog("Fichier trop lourd");
        // The add button is still shown, so no file was attached.
        assertTrue(screen.findViewById(R.id.btnUpdateSituationJustificatif).isShown());
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);
        AppDriver.idle();
        assertTrue(screen.findViewById(R.id.tvErrorUpdateSituationJustificatif).isShown());
        // An unchanged count proves neither validation sent anything.
        assertEquals(before, modifications().size());
    }

    @Test
    public void theSpousesNameAndFirstNameAreEachSentAsThemselves() {
        MaafApp.setSocietaire(null);
        MaafApp.setAccounts(null);
        Activity signIn = SignIn.toSignInScreen();
        JsonObject societaire = Backend.latest.data("personne", "societaire").getAsJsonObject();
        // A spouse is added to the record before sign-in, so the situation screen offers the
        // spouse's row.
        societaire.add("conjoint", JsonParser.parseString("{\"civilitePersonne\":\"MONSIEUR\",\"nomPersonnePhysique\":\"MARTIN\",\"prenomPersonnePhysique\":\"Pierre\","
                + "\"dateNaissancePersonnePhysique\":\"10/04/1982\",\"categorieSocioProf\":\"SALARIE\",\"sousCategorieSocioProf\":\"CADRE\"}"));
        Activity screen = SignIn.signInFrom(signIn);
        AppDriver.idleUntil(() -> MaafApp.getSocietaire() != null && MaafApp.getAccounts() != null, AccountDriver.WAIT);
        AppDriver.advance(Duration.ofSeconds(2));
        AccountDriver.click(screen, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        screen.findViewById(R.id.rlMyAccountDetailsSituation).performClick();
        AccountDriver.shown(screen, R.id.rlMyAccountSituationDetailsConjoint);
        screen.findViewById(R.id.rlMyAccountSituationDetailsConjoint).performClick();
        AccountDriver.shown(screen, R.id.etUpdateSituationLastName);

        // the spouse's first name changed
        ((EditText) screen.findViewById(R.id.etUpdateSituationLastName)).setText("Paul");
        // Counted before validating, so the wait ends on this click's modification.
        int before = modifications().size();
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);
        AppDriver.idleUntil(() -> modifications().size() > before, AccountDriver.WAIT);
        // The object edited before sign-in is read back, and the assertions expect it to carry the
        // saved values.
        JsonObject conjoint = societaire.getAsJsonObject("conjoint");
        assertEquals("MARTIN", conjoint.get("nomPersonnePhysique").getAsString());
        // nom stays MARTIN and prenom becomes Paul, so the text typed into
        // etUpdateSituationLastName reaches prenomPersonnePhysique only.
        assertEquals("Paul", conjoint.get("prenomPersonnePhysique").getAsString());
    }
}
