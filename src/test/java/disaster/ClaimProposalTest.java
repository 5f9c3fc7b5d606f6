/*
 * Checks that indemnity proposals are answered from a claim's detail. A proposal can be accepted,
 * or refused with a typed reason, and the detail then reloads and shows the answer in the folded
 * proposal. A locked proposal and one already accepted each show their own server message. The
 * rotation test checks that the answer sheets close when the activity is rebuilt. answer climbs
 * from a proposal's damage text to the first ancestor holding the requested button, then to that
 * button's clickable view. reloaded waits for the reloaded detail, unfolds the proposal and
 * returns its message.
 */
package disaster;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.disaster.acceptance.DisasterAcceptPropSheet;
import app.disaster.acceptance.DisasterDetailRefusPropSheet;
import testsupport.AppDriver;

/**
 * Job 5: an indemnity proposal accepted, or refused with a reason, from the claim's detail, which
 * then reloads with the answer; a proposal the server knows as locked or already answered gives
 * its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimProposalTest {

    /** The proposal's answer button (its text) in the proposal whose message holds the damage. */
    private static View answer(Activity activity, String damage, String button) {
        // The same button text may appear in several proposals, so the climb starts from the
        // damage text to reach the button of that proposal rather than the first one on screen.
        ClaimsDriver.waitText(activity, button);
        // The local find matches a substring, because the damage word sits inside a longer
        // message; the driver's find needs the exact text.
        View message = find(activity.getWindow().getDecorView(), damage);
        View proposal = message;
        while (ClaimsDriver.find(proposal, button) == null) {
            proposal = (View) proposal.getParent();
        }
        View tap = ClaimsDriver.find(proposal, button);
        // The matched text may be a label inside the clickable control, so the walk climbs to the
        // view that has the listener.
        while (!tap.hasOnClickListeners()) {
            tap = (View) tap.getParent();
        }
        return tap;
    }

    /** The first shown text view holding the text. */
    private static View find(View root, String part) {
        // isShown also checks every ancestor, so text views in hidden sections are skipped even
        // though the walk enters those sections.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail reloaded, the proposal (folded once answered) unfolded: its message. */
    private static String reloaded(Activity activity) {
        // The wait ends when no loader remains and no accept button is shown, which this test
        // takes as the detail reloaded with the answer recorded.
        AppDriver.idleUntil(() -> ClaimsDriver.loaded(activity) && ClaimsDriver.find(activity.getWindow().getDecorView(), "J'accepte") == null, ClaimsDriver.TIMEOUT);
        // An answered proposal is folded, so its header is tapped to reveal the message.
        ClaimsDriver.tap(activity, "Notre proposition d’indemnisation");
        // Answered messages begin with "Vous avez", so a substring search finds either an
        // acceptance or a refusal.
        AppDriver.idleUntil(() -> find(activity.getWindow().getDecorView(), "Vous avez") != null, ClaimsDriver.TIMEOUT);
        return ((TextView) find(activity.getWindow().getDecorView(), "Vous avez")).getText().toString();
    }

    @Test
    public void aProposalIsAcceptedAnotherRefusedWithAReason() {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Tempête");
        answer(dashboard, "tuiles du toit", "J'accepte").performClick();
        View accept = ClaimsDriver.dialog(dashboard);
        accept.findViewById(R.id.disaster_detail_accept_proposition_yes_btn).performClick();
        // The amount of 640 € comes from the proposal in the test data for this claim.
        assertTrue(reloaded(dashboard).startsWith("Vous avez accepté notre proposition d'indemnisation de 640 €"));

        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        answer(dashboard, "plafond de la cuisine", "Je refuse").performClick();
        View refuse = ClaimsDriver.dialog(dashboard);
        View send = refuse.findViewById(R.id.disaster_detail_refus_proposition_yes_btn);
        // The refusal cannot be sent until a reason is typed.
        assertFalse(send.isEnabled());
        ((TextView) refuse.findViewById(R.id.disaster_detail_refus_proposition_motif)).setText("Le montant proposé est insuffisant");
        assertTrue(send.isEnabled());
        send.performClick();
        String refused = reloaded(dashboard);
        // The message is passed as the assertion text so that a failure shows what was displayed.
        assertTrue(refused, refused.startsWith("Vous avez refusé notre proposition") && refused.contains("plafond de la cuisine"));
    }

    @Test
    public void aLockedOrAlreadyAcceptedProposalGivesItsMessage() {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Grêle");
        answer(dashboard, "véranda", "J'accepte").performClick();
        ClaimsDriver.dialog(dashboard).findViewById(R.id.disaster_detail_accept_proposition_yes_btn).performClick();
        // dialogWith waits until the top dialog shows this title. The dialog is closed before the
        // next answer, so the next dialog lookup does not return this message again.
        View locked = ClaimsDriver.dialogWith(dashboard, "Dossier verrouillé");
        assertTrue(AppDriver.visibleTexts(locked).contains("Votre dossier est verrouillé, contactez votre conseiller."));
        ClaimsDriver.tap(locked, "Fermer");

        answer(dashboard, "volet roulant", "J'accepte").performClick();
        ClaimsDriver.dialog(dashboard).findViewById(R.id.disaster_detail_accept_proposition_yes_btn).performClick();
        List<String> texts = AppDriver.visibleTexts(ClaimsDriver.dialogWith(dashboard, "Déjà enregistré"));
        assertTrue(texts.toString(), texts.contains("Cette demande a déjà été enregistrée."));
    }

    @Test
    public void theAnswerSheetsCloseWhenTheScreenTurns() {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Tempête");
        answer(dashboard, "tuiles du toit", "J'accepte").performClick();
        ClaimsDriver.dialog(dashboard);
        // The rebuilt activity is kept for the second sheet; the last one is not reassigned,
        // because no step follows it.
        dashboard = (DashboardActivity) ClaimsDriver.turned(dashboard, DisasterAcceptPropSheet.class);

        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        answer(dashboard, "plafond de la cuisine", "Je refuse").performClick();
        ClaimsDriver.dialog(dashboard);
        ClaimsDriver.turned(dashboard, DisasterDetailRefusPropSheet.class);
    }
}
