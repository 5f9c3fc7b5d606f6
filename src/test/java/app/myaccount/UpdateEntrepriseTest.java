/*
 * Robolectric tests for the company form of a customer who is a legal person. Each test clears the
 * app's societaire and accounts, opens the sign-in screen, and rewrites the Backend's societaire
 * as a company or association before signing in. It then waits for the fresh data and opens the
 * company row, where the personal-info entry shows the company name. The form is validated from
 * the toolbar menu, and the checks read the Backend's customer record or its count of
 * modifications.
 */
package app.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;
import testsupport.AppDriver;
import testsupport.SignIn;

/** Editing the company of a customer that is a legal person, from my account. */
@RunWith(RobolectricTestRunner.class)
public class UpdateEntrepriseTest {

    @Test
    public void aWrongSirenIsRefusedBeforeSendingAndAValidOneIsSent() {
        // Both are nulled so that the wait after sign-in can only end on data loaded by this
        // sign-in, not on a previous test's.
        MaafApp.setSocietaire(null);
        MaafApp.setAccounts(null);
        // The record is edited after reaching the sign-in screen but before signing in, so the
        // sign-in loads the company version.
        Activity signIn = SignIn.toSignInScreen();
        // the demo customer, as a company
        JsonObject societaire = Backend.latest.data("personne", "societaire").getAsJsonObject();
        // MORALE turns the customer into a legal person. The entreprise object supplies the name,
        // SIREN, legal categories and mandatary the form displays.
        societaire.addProperty("typePersonne", "MORALE");
        societaire.add("entreprise", JsonParser.parseString("{\"raisonSocialeEntreprise\":\"MARTIN CONSEIL\",\"numeroSIRENentreprise\":\"732829320\","
                + "\"dateCreation\":\"01/02/2010\",\"activiteEntreprise\":\"CONSEIL\",\"libelleCategorieJuridique\":\"SARL\",\"listeCategoriesJuridique\":[\"SARL\",\"SAS\"],"
                + "\"mandataire\":{\"civiliteMandataire\":\"MADAME\",\"nomMandataire\":\"MARTIN\",\"prenomMandataire\":\"CLAIRE\"}}"));
        Activity screen = SignIn.signInFrom(signIn);
        AppDriver.idleUntil(() -> MaafApp.getSocietaire() != null && MaafApp.getAccounts() != null, AccountDriver.WAIT);
        // After both are loaded, two more seconds of clock let the dashboard finish settling
        // before the drawer is used.
        AppDriver.advance(Duration.ofSeconds(2));

        AccountDriver.click(screen, R.id.tv_navigationInfosPerso, "MARTIN CONSEIL");
        screen.findViewById(R.id.rlMyAccountDetailsEntreprise).performClick();
        // The field is only created when the form is shown, so the wait checks that it is non-null
        // before checking that it is shown.
        AppDriver.idleUntil(() -> screen.findViewById(R.id.etUpdateEntrepriseSIREN) != null && screen.findViewById(R.id.etUpdateEntrepriseSIREN).isShown(), AccountDriver.WAIT);
        // The mandatary's civility is picked before any validation.
        screen.findViewById(R.id.radioBtnUpdateEntrepriseMadame).performClick();

        ((EditText) screen.findViewById(R.id.etUpdateEntrepriseSIREN)).setText("552100555");
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);
        // Nothing can be awaited for a request that should not go out, so two seconds of clock are
        // run before checking for the error and for the SIREN's absence.
        AppDriver.advance(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvErrorUpdateEntrepriseSIREN).getVisibility());
        // 552100555 and the accepted 552100554 differ only in their last digit.
        assertFalse(AccountDriver.customerRecord().contains("552100555"));

        ((EditText) screen.findViewById(R.id.etUpdateEntrepriseSIREN)).setText("552100554");
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);
        // The record is polled until the new SIREN appears. The company name is still there
        // afterwards, so the rest of the entreprise was sent along.
        AppDriver.idleUntil(() -> AccountDriver.customerRecord().contains("\"numeroSIRENentreprise\":\"552100554\""), AccountDriver.WAIT);
        assertTrue(AccountDriver.customerRecord().contains("MARTIN CONSEIL"));
        // the app's answer has come: the confirmation shows
        AccountDriver.dialog("Vos informations sont modifiées.");
    }

    @Test
    public void anAssociationsFirstRnaIsSent() {
        // Cleared so the wait after sign-in sees only this sign-in's data.
        MaafApp.setSocietaire(null);
        MaafApp.setAccounts(null);
        Activity signIn = SignIn.toSignInScreen();
        // the demo customer, as an association that has no RNA yet
        JsonObject societaire = Backend.latest.data("personne", "societaire").getAsJsonObject();
        societaire.addProperty("typePersonne", "MORALE");
        // ASSOCIATION makes the form show the RNA field. The entreprise object carries no
        // numeroRNA, so the value typed is the first one.
        societaire.addProperty("typePersonneMorale", "ASSOCIATION");
        societaire.add("entreprise", JsonParser.parseString("{\"raisonSocialeEntreprise\":\"AMIS DES LILAS\",\"numeroSIRENentreprise\":\"732829320\","
                + "\"dateCreation\":\"01/02/2010\",\"activiteEntreprise\":\"LOISIRS\",\"libelleCategorieJuridique\":\"SARL\",\"listeCategoriesJuridique\":[\"SARL\",\"SAS\"],"
                + "\"mandataire\":{\"civiliteMandataire\":\"MADAME\",\"nomMandataire\":\"MARTIN\",\"prenomMandataire\":\"CLAIRE\"}}"));
        Activity screen = SignIn.signInFrom(signIn);
        AppDriver.idleUntil(() -> MaafApp.getSocietaire() != null && MaafApp.getAccounts() != null, AccountDriver.WAIT);
        AppDriver.advance(Duration.ofSeconds(2));

        AccountDriver.click(screen, R.id.tv_navigationInfosPerso, "AMIS DES LILAS");
        screen.findViewById(R.id.rlMyAccountDetailsEntreprise).performClick();
        // Waits until the RNA field exists and is shown.
        AppDriver.idleUntil(() -> screen.findViewById(R.id.etUpdateEntrepriseRNA) != null && screen.findViewById(R.id.etUpdateEntrepriseRNA).isShown(), AccountDriver.WAIT);
        screen.findViewById(R.id.radioBtnUpdateEntrepriseMadame).performClick();

        ((EditText) screen.findViewById(R.id.etUpdateEntrepriseRNA)).setText("W751234567");
        // Counted before validating, so the wait below ends only on a modification caused by this
        // click.
        int before = Backend.latest.data("personne").getAsJsonArray("modifications").size();
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);
        AppDriver.idleUntil(() -> Backend.latest.data("personne").getAsJsonArray("modifications").size() > before, AccountDriver.WAIT);
        // The record is passed as the message, so a failure prints what was actually saved.
        assertTrue(AccountDriver.customerRecord(), AccountDriver.customerRecord().contains("\"numeroRNA\":\"W751234567\""));
    }
}
