/*
 * Checks that the contract tile lists the customer's contracts and that each contract row opens
 * the fragment class its type routes to, showing that contract's data. Every test signs in again.
 * Some tests first edit the backend's latest data on the sign-in screen so that the sign-in loads
 * it: the employee flag, the company name, and one pack's death guarantee branch. The opens helper
 * holds the shared pattern. It opens by order number, compares the exact fragment class, then
 * waits for one expected text. The life-insurance contract is the one case checked by the
 * container's visibility and a loaded web view URL instead.
 */
package app.contract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.contract.ContractAutoFragment;
import app.contract2.ContractTrfPopcornFragment;
import app.injection.contract.HabitationContractDetailFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Jobs 1 and 2: the contract tile lists the customer's contracts, and each contract opens the
 * screen of its type (as ContractListFragment routes it), which shows that contract's data; a key
 * person pack names the customer's company under the insured.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractListTest {

    @Test
    public void theContractTileListsTheCustomersContracts() {
        DashboardActivity dashboard = ContractsApp.toHome();
        // contractList pops the back stack, clicks the tile and waits until the adapter holds more
        // than one row, so the count below is read after the contracts have loaded.
        ListView contracts = ContractsApp.contractList(dashboard);

        // the demo customer's 31 contracts, and the list's footer row
        assertEquals(32, contracts.getAdapter().getCount());
        // containsAll ignores order and position; the failure message prints every visible text so
        // a mismatch can be read off directly.
        List<String> texts = ContractsApp.texts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(List.of("Habitation", "12 rue des Lilas", "Auto", "Renault Clio", "AB-123-CD")));
    }

    @Test
    public void eachContractOpensTheScreenOfItsTypeWithItsData() {
        DashboardActivity dashboard = ContractsApp.toHome();
        // Each opens call goes back through the contract tile via contractList, so the contracts
        // are reached one after another from the same dashboard without explicit back navigation.
        opens(dashboard, "HAB-000101", HabitationContractDetailFragment.class, "Confort");
        opens(dashboard, "AUT-000202", ContractAutoFragment.class, "Formule Tous risques");
        opens(dashboard, "SAN-000303", ContractSanteFragment.class, "Claire MARTIN");
        opens(dashboard, "SAN-002727", ContractSanteNoDetailFragment.class, "Santé (ancien contrat)");
        opens(dashboard, "SCO-000404", ContractChildDetailFragment.class, "Léo MARTIN");
        // TRANQUILITE_FAMILLE: with a formula code the newer screen, without one the detail screen
        opens(dashboard, "TRF-000505", ContractTrfPopcornFragment.class, "Léo MARTIN");
        opens(dashboard, "TRF-002626", ContractTrfDetailFragment.class, "Léo MARTIN");
        opens(dashboard, "DEC-000606", ContractDecesFragment.class, "Claire MARTIN");
        opens(dashboard, "CRE-000707", ContractCreditFragment.class, "CR-7788");
        opens(dashboard, "JEU-000808", ContractJeuneFragment.class, "86000 POITIERS");
        opens(dashboard, "PRO-000909", ContractMultirisqueProFragment.class, "Boulangerie");
        opens(dashboard, "CHA-001010", ContractChasseFragment.class, "96 €");
        opens(dashboard, "MHO-001111", ContractMhoFragment.class, "Rapidhome");
        opens(dashboard, "NP2-001212", ContractBateauNp2Fragment.class, "Alizé");
        opens(dashboard, "EMP-001313", ContractAssuranceCreditFragment.class, "Banque du Marais");
        opens(dashboard, "FLO-001414", ContractFlotteFragment.class, "0549001416");
        opens(dashboard, "ACC-001515", ContractAccidentFragment.class, "30000.00 €");
        opens(dashboard, "PRV-001616", ContractPerteRevenusFragment.class, "60.00");
        opens(dashboard, "PJ-001717", ContractPjFragment.class, "31/12/2030");
        opens(dashboard, "MPB-001818", ContractMpbFragment.class, "Maçonnerie");
        opens(dashboard, "PHC-001919", ContractPackFragment.class, "DÉCÈS HOMME CLÉ");
        opens(dashboard, "RSM-002020", ContractRsmFragment.class, "05 49 00 20 22");
        // the partners' screens, by partner and URL
        opens(dashboard, "SCL-002121", ContractSanteApgisFragment.class, "https://partenaire.example/sante");
        opens(dashboard, "BEL-002222", ContractSanteAprilFragment.class, "https://partenaire.example/april");
        // a type without a screen of its own, and a contract without detail access
        opens(dashboard, "ASV-002424", ContractNoDetailFragment.class, "Assistance voyage");
        opens(dashboard, "HAB-002525", ContractNoDetailFragment.class, "Résidence secondaire");

        // VIE opens the life-insurance web space in place of the container
        ContractsApp.tapContract(dashboard, "VIE-002323");
        // tapContract is used here because openContract would wait for the container to leave the
        // list screen, while this contract hides the container instead.
        WebView web = dashboard.findViewById(R.id.webViewMAAFVie);
        assertEquals(View.GONE, dashboard.findViewById(R.id.container).getVisibility());
        // Only checks that some URL was loaded into the web view, not which one; the message shows
        // "null" when nothing was loaded.
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), shadowOf(web).getLastLoadedUrl() != null);
    }

    @Test
    public void partnersPacksAndTheEmployeesHealthContractOpenTheirOwnScreens() {
        // the customer is an employee of the insurer
        Activity signIn = SignIn.toSignInScreen();
        // The flag is set between reaching the sign-in screen and signing in, so the data the
        // sign-in loads already carries it.
        backend.Backend.latest.data("personne").getAsJsonObject("societaire").addProperty("salarieMaaf", true);
        DashboardActivity dashboard = ContractsApp.toHome(SignIn.signInFrom(signIn));
        // an employee's health contract without detail access
        opens(dashboard, "SAN-002727", ContractSanteEmployeFragment.class, "Santé (ancien contrat)");
        // the partners' prévoyance and savings contracts
        opens(dashboard, "BEL-002828", ContractPrevoyanceApgisFragment.class, "https://partenaire.example/apgis-prevoyance");
        opens(dashboard, "BEL-002929", ContractPrevoyanceAprilFragment.class, "https://partenaire.example/april-prevoyance");
        // The pack checked next holds a single guarantee, so the expected class is that
        // guarantee's screen rather than ContractPackFragment.
        opens(dashboard, "BEL-003030", ContractEpargneNatixisFragment.class, "Épargne salariale");
        // a pack holding one guarantee opens that guarantee's screen
        opens(dashboard, "PPH-003131", ContractPerteRevenusFragment.class, "90.00");
    }

    @Test
    public void aKeyPersonPackAndItsDeathGuaranteeNameTheCustomersCompanyUnderTheInsured() {
        // the customer signs in with its company's name; the pack's death guarantee is a TDR one
        Activity signIn = SignIn.toSignInScreen();
        // The company name goes into the connection context before sign-in; the headers checked
        // below read it back.
        backend.Backend.latest.data("authentification", "connexion").getAsJsonObject().getAsJsonObject("contexte")
                .addProperty("raisonSociale", "Boulangerie Martin");
        // Walks every contract synthesis and changes only the PHC-001919 entry's death contract
        // branch; if that entry were absent, nothing would change and the assertions below would
        // fail.
        for (com.google.gson.JsonElement contract : backend.Backend.latest.data("contrat").getAsJsonObject("liste").getAsJsonArray("listeSynthesesContrat")) {
            if (contract.getAsJsonObject().getAsJsonObject("identifiantContrat").get("numeroOrdre").getAsString().equals("PHC-001919")) {
                contract.getAsJsonObject().getAsJsonObject("contratDeces").getAsJsonObject("identifiantContrat").addProperty("brancheContrat", "TDR");
            }
        }
        DashboardActivity dashboard = ContractsApp.toHome(SignIn.signInFrom(signIn));
        opens(dashboard, "PHC-001919", ContractPackFragment.class, "Boulangerie Martin");
        // The header must hold exactly the insured's name and the company name on two lines,
        // joined by a newline.
        assertEquals("Claire MARTIN\nBoulangerie Martin", ((TextView) dashboard.findViewById(R.id.tvPackHeader1)).getText().toString());
        // The death guarantee button of the pack leads to the death screen, whose header must
        // repeat the same two lines.
        ContractsApp.tap(dashboard, R.id.btAssuranceDeces);
        ContractsApp.waitFor(dashboard, ContractDecesFragment.class);
        ContractsApp.showing(dashboard, "Boulangerie Martin");
        assertEquals("Claire MARTIN\nBoulangerie Martin", ((TextView) dashboard.findViewById(R.id.tvDecesHeaderLibelle)).getText().toString());
    }

    /**
     * Shared step of the routing tests: the order number is the assertion message, so a wrong
     * class names the contract that failed.
     */
    private static void opens(DashboardActivity dashboard, String numeroOrdre, Class<? extends Fragment> screen, String data) {
        Fragment opened = ContractsApp.openContract(dashboard, numeroOrdre);
        // Exact class equality, so a subclass of the expected screen would also fail.
        assertEquals(numeroOrdre, screen, opened.getClass());
        ContractsApp.showing(dashboard, data);
        // Drains pending main-thread work so that the next contract starts from a settled
        // dashboard.
        AppDriver.idle();
    }
}
