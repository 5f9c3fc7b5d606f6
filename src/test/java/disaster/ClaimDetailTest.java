/*
 * Starts from ClaimsDriver.home, opens a claim from the claims list by its title and walks through
 * its detail screen. It covers the footer sheet with its nested sheets, the repairer's mail and
 * sheet, the damages, and the advisor's call and mail. It also covers a rotation with the footer
 * sheet open and the download of an expert report. ClaimsDriver finds and taps views by text and
 * waits for sheets and fragments, while Robolectric's shadow application records the intents each
 * tap starts.
 */
package disaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.contact.sendmail.SendMailSubjectMoreFragment;
import disaster.sheet.DisasterFooterSheet;
import testsupport.AppDriver;

/**
 * Job 2: a claim's detail from the claims list: its timeline, the footer sheet with the bonus and
 * deductible sheets, the approved repairer's sheet and mail (from the insured; with no mail app
 * the tap does nothing), the declared damages, the advisor's call and mail; an expert's report
 * downloaded from the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimDetailTest {

    /** The claims list from the drawer, then the claim of that title. */
    static DisasterDetailFragment openClaim(DashboardActivity dashboard, String title) {
        ClaimsListTest.openList(dashboard);
        RecyclerView claims = dashboard.findViewById(R.id.disaster_list_ongoing_content);
        // Scrolls one position at a time until a row with the title is bound or every position has
        // been tried.
        for (int i = 0; ClaimsDriver.find(claims, title) == null && i < claims.getAdapter().getItemCount(); i++) {
            claims.scrollToPosition(i);
            AppDriver.idle();
        }
        ClaimsDriver.tap(dashboard, title);
        // Returns the detail fragment once ClaimsDriver sees it, so each test starts on a loaded
        // detail screen.
        return ClaimsDriver.waitFor(dashboard, DisasterDetailFragment.class);
    }

    private static List<String> texts(View view) {
        return AppDriver.visibleTexts(view);
    }

    @Test
    public void aCarClaimShowsItsTimelineSheetsDamagesAndAdvisor() {
        DashboardActivity dashboard = ClaimsDriver.home();
        openClaim(dashboard, "Accident");
        assertTrue(texts(dashboard.getWindow().getDecorView()).containsAll(List.of("Votre réparateur", "Votre sinistre")));

        dashboard.findViewById(R.id.disaster_detail_footer).performClick();
        // dialog returns the view of the sheet now showing; the bonus sheet is closed before the
        // deductible sheet is opened from the same footer.
        View footer = ClaimsDriver.dialog(dashboard);
        assertTrue(texts(footer).toString(), texts(footer).containsAll(List.of("Vous n'êtes pas responsable", "Votre bonus n'est pas modifié",
                "Dommages tous accidents", "Franchise fixe : 300 €")));
        ClaimsDriver.tap(footer, "Bonus / malus");
        ClaimsDriver.tap(ClaimsDriver.dialog(dashboard), "Fermer");
        ClaimsDriver.tap(footer, "Franchise fixe : 300 €");
        View franchise = ClaimsDriver.dialog(dashboard);
        assertTrue(texts(franchise).contains("La franchise"));
        ClaimsDriver.tap(franchise, "Fermer");
        // The header arrow closes the footer before the detail's own rows are tapped.
        footer.findViewById(R.id.disaster_detail_sheet_header_arrow).performClick();
        AppDriver.idle();

        ClaimsDriver.tap(dashboard, "Votre réparateur");
        // The mail to the repairer is from the insured, named by the personal information loaded after sign-in
        dashboard.findViewById(R.id.disaster_detail_reparation_mail).performClick();
        // getNextStartedActivity takes the mail intent off the queue, so the null check below sees
        // only the second tap.
        String subject = shadowOf(AppDriver.app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.endsWith("-Message de MADAME Claire MARTIN"));
        // On a device with no mail app, the same tap does nothing
        shadowOf(AppDriver.app()).checkActivities(true);
        dashboard.findViewById(R.id.disaster_detail_reparation_mail).performClick();
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        // Checking is turned off again so the call intent below can start without a registered
        // handler.
        shadowOf(AppDriver.app()).checkActivities(false);
        dashboard.findViewById(R.id.disaster_detail_reparation_title).performClick();
        View repairer = ClaimsDriver.dialog(dashboard);
        assertTrue(texts(repairer).contains("Le réparateur agréé"));
        ClaimsDriver.tap(repairer, "Fermer");

        ClaimsDriver.tap(dashboard, "Dommages déclarés");
        View damages = ClaimsDriver.dialog(dashboard);
        assertTrue(texts(damages).toString(), texts(damages).contains("Avant gauche"));
        ClaimsDriver.tap(damages, "Fermer");

        dashboard.findViewById(R.id.ivDisasterDetailPhone).performClick();
        ClaimsDriver.tap(ClaimsDriver.dialog(dashboard), "Appeler");
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("tel:0549000001", call.getDataString());

        dashboard.findViewById(R.id.ivDisasterDetailmail).performClick();
        // The mail icon opens the in-app mail form fragment instead of starting an intent.
        ClaimsDriver.waitFor(dashboard, SendMailSubjectMoreFragment.class);
    }

    @Test
    public void theFooterSheetClosesWhenTheScreenTurns() {
        DashboardActivity dashboard = ClaimsDriver.home();
        openClaim(dashboard, "Accident");
        dashboard.findViewById(R.id.disaster_detail_footer).performClick();
        ClaimsDriver.dialog(dashboard);
        // turned receives the footer sheet's class while that sheet is open.
        ClaimsDriver.turned(dashboard, DisasterFooterSheet.class);
    }

    @Test
    public void theExpertsReportIsDownloadedAndOpened() {
        DashboardActivity dashboard = ClaimsDriver.home();
        openClaim(dashboard, "Tempête");
        ClaimsDriver.tap(dashboard, "L'expertise");
        ClaimsDriver.tap(dashboard, "la synthèse de l'expertise");
        // The report is downloaded before the viewer starts, so the test polls up to
        // ClaimsDriver.TIMEOUT instead of reading the started activity at once.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, ClaimsDriver.TIMEOUT);
        Intent open = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
    }
}
