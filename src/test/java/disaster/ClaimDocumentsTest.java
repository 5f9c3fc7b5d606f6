/*
 * Checks the documents screen of the water-damage claim, reached from its detail after signing in.
 * The test checks the tab counts and that each tab filters the list. It then checks that a
 * received document is downloaded and handed to a PDF viewer, and that the send button leads to
 * the mail form. Each step waits through the driver's helpers, because screens and lists fill in
 * asynchronously.
 */
package disaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentFragment;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import testsupport.AppDriver;

/**
 * Job 3: a claim's documents from its detail: all, received and sent tabs, a document downloaded
 * and opened, "send a document".
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimDocumentsTest {

    @Test
    public void theTabsSortTheDocumentsWhichDownloadAndOneIsSent() {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        dashboard.findViewById(R.id.ivDisasterDetailFile).performClick();
        ClaimsDriver.waitFor(dashboard, DisasterDocumentFragment.class);
        ClaimsDriver.waitText(dashboard, "Photos des dommages");
        // The counts add up: 3 in all is 2 received plus 1 sent. The acknowledgement is only in
        // the all tab, so its absence on the other tabs proves that they filter.
        assertTrue(AppDriver.visibleTexts(dashboard).containsAll(List.of("TOUS (3)", "REÇUS (2)", "TRANSMIS (1)", "Accusé de réception")));

        ClaimsDriver.tap(dashboard, "TRANSMIS (1)");
        // The wait targets a document that belongs to this tab, so the assertion below runs on the
        // redrawn list rather than on the previous tab's rows.
        ClaimsDriver.waitText(dashboard, "Photos des dommages");
        assertFalse(AppDriver.visibleTexts(dashboard).contains("Accusé de réception"));
        ClaimsDriver.tap(dashboard, "REÇUS (2)");
        ClaimsDriver.waitText(dashboard, "Rapport d'expertise");
        assertFalse(AppDriver.visibleTexts(dashboard).contains("Photos des dommages"));

        ClaimsDriver.tap(dashboard, "Rapport d'expertise");
        // The viewer starts only after the download, so the test polls with peek, which leaves the
        // intent queued for the get on the next line.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, ClaimsDriver.TIMEOUT);
        Intent open = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The test waits for the loader to go so that the send button is clicked on a settled
        // screen.
        AppDriver.idleUntil(() -> ClaimsDriver.loaded(dashboard), ClaimsDriver.TIMEOUT);

        dashboard.findViewById(R.id.disaster_document_btn).performClick();
        ClaimsDriver.waitFor(dashboard, SendMailMessageFragment.class);
    }
}
