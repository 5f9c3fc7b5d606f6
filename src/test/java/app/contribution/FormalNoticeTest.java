/*
 * Drives the contributions tab of an account under formal notice through the shared account and
 * app drivers. The first test climbs from the "Mise en demeure" text to its header card, opens the
 * notice, checks its texts and the amount it offers to pay, then opens the steps screen. The
 * second test edits the backend's latest account data before the tap, so that only the health
 * account is under notice and is not eligible for payment. The tab then opens straight on the
 * notice and hides its payment button.
 */
package app.contribution;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brarivex.maafetmoi.R;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.myaccount.AccountDriver;
import backend.Backend;
import testsupport.AppDriver;

/** The formal notice of an account in arrears, from the contributions calendar: the notice, then its steps. */
@RunWith(RobolectricTestRunner.class)
public class FormalNoticeTest {

    @Test
    public void theCalendarsNoticeOpensTheNoticeAndItsSteps() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationCotisations, "Votre cotisation de 51,40 € ...");
        View card = AppDriver.find(dashboard.getWindow().getDecorView(), "Mise en demeure");
        // The matched text view is not itself the tappable card, so the loop climbs the parents
        // until it reaches the header card; the text must sit inside that card.
        while (card.getId() != R.id.cardViewContributionHeader) {
            card = (View) card.getParent();
        }
        card.performClick();
        AccountDriver.waitFor(dashboard, "Sans règlement sous 30 jours, vos contrats seront suspendus.");
        AccountDriver.waitFor(dashboard, "Appeler un conseiller");
        // the payment it offers is the instalment awaiting payment
        AccountDriver.waitFor(dashboard, "Payer 51.40 €");

        dashboard.findViewById(R.id.btnContributionStepMED).performClick();
        // The wait ends only when the steps fragment is visible and the notice's call view has
        // left the hierarchy, so it cannot pass while the notice screen is still showing.
        AppDriver.idleUntil(() -> {
            Fragment steps = ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentByTag(ContributionStepMedFragment.getFragmentTag());
            return steps != null && steps.isVisible() && dashboard.findViewById(R.id.tvContributionCallMED) == null;
        }, java.time.Duration.ofSeconds(20));
        AccountDriver.waitFor(dashboard, "Les étapes");
    }

    @Test
    public void aNoticeOnTheHealthAccountAloneOpensAtOnceAndOffersNoPaymentWhenNoneIsOnline() {
        Activity dashboard = AccountDriver.dashboard();
        JsonObject comptes = Backend.latest.data("compte", "comptes").getAsJsonObject();
        // Clearing the main account's notice leaves the health account as the only account under
        // notice.
        comptes.getAsJsonObject("compteMAAF").add("miseEnDemeure", JsonNull.INSTANCE);
        JsonObject sante = comptes.getAsJsonObject("compteMAAFSANTE");
        sante.addProperty("etat", "MIS_EN_DEMEURE");
        sante.addProperty("miseEnDemeure", "Votre cotisation santé reste impayée.");
        // These changes go into the backend's data before the tab is tapped, so the data the tab
        // loads carries them.
        sante.addProperty("eligiblePaiement", false);

        // no tap on the calendar: the health tab opens on its notice
        dashboard.findViewById(R.id.tv_navigationCotisations).performClick();
        AppDriver.idleUntil(() -> {
            Fragment notice = ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentByTag(ContributionMedFragment.getFragmentTag());
            return notice != null && notice.isVisible();
        }, java.time.Duration.ofSeconds(20));
        AccountDriver.waitFor(dashboard, "Appeler un conseiller");
        // The test checks for GONE rather than INVISIBLE, so the button must also take no space in
        // the layout.
        assertEquals(View.GONE, dashboard.findViewById(R.id.btnContributionMEDPayement).getVisibility());
    }
}
