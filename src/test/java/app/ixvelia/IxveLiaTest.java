/*
 * Follows the contract list to a school contract's child detail and its due-notice screen. It then
 * checks that clicking the document saves a PDF in the app's external files folder and asks for a
 * viewer for it. The steps run strictly in order, and each click waits for the fragment or view it
 * leads to before the next one.
 */
package app.ixvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.contact2.SignedIn;
import app.contract.ui.ContractChildDetailFragment;
import app.contract.ui.ContractListFragment;
import testsupport.AppDriver;

/** The child contract's due notices, from the contract list: the current one downloads and opens as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class IxveLiaTest {

    @Test
    public void theChildContractsDueNoticeOpensAsAPdf() throws Exception {
        DashboardActivity dashboard = SignedIn.dashboard();
        SignedIn.choose(dashboard, R.id.tv_navigationContract, ContractListFragment.class);
        ListView contracts = (ListView) SignedIn.shown(dashboard, R.id.lvContract);
        // the customer's contracts, once loaded
        AppDriver.idleUntil(() -> contracts.getAdapter() != null && contracts.getAdapter().getCount() > 0, SignedIn.TIMEOUT);
        // Each row whose item is a SyntheseContrat of type SCOLAIRE is clicked and other rows are
        // skipped; if several match, the last click decides which screen is reached.
        for (int i = 0; i < contracts.getAdapter().getCount(); i++) {
            Object item = contracts.getAdapter().getItem(i);
            if (item instanceof SyntheseContrat && "SCOLAIRE".equals(((SyntheseContrat) item).getTypeContrat())) {
                contracts.performItemClick(contracts.getAdapter().getView(i, null, contracts), i, i);
            }
        }
        // Waits for the detail fragment opened by the click before looking for its child row.
        SignedIn.until(dashboard, ContractChildDetailFragment.class);
        SignedIn.shown(dashboard, R.id.ll_contractIxveLiaEnfant).performClick();
        SignedIn.until(dashboard, IxveLiaFragment.class);
        SignedIn.showing(dashboard, "Vos avis d'échéance de l'assurance scolaire :");

        SignedIn.shown(dashboard, R.id.llDocumentIxveLia).performClick();
        // The viewer intent is the signal that the document is ready, so the wait is on the
        // started intent; once it arrives, the file read below must exist.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, SignedIn.TIMEOUT);
        Intent viewer = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The saved path is built from the same string resources: a folder named after the app,
        // under external files, holding the notice's file name.
        File saved = new File(new File(dashboard.getExternalFilesDir(null), dashboard.getString(R.string.name_app)),
                dashboard.getString(R.string.contract_enfant_avis_echeance_pdf));
        // ISO-8859-1 maps each byte to one char, so binary PDF content reads without decoding
        // errors and its ASCII header and text can be matched.
        String pdf = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
        // The file must start with the PDF header and contain the notice's year text, so an empty
        // file or a saved error page fails.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Avis d'echeance 2025-2026"));
    }
}
