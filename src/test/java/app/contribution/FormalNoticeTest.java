package app.contribution;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.myaccount.AccountDriver;
import testsupport.AppDriver;

/** The formal notice of an account in arrears, from the contributions calendar: the notice, then its steps. */
@RunWith(RobolectricTestRunner.class)
public class FormalNoticeTest {

    @Test
    public void theCalendarsNoticeOpensTheNoticeAndItsSteps() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationCotisations, "Votre cotisation de 51,40 € ...");
        View card = AppDriver.find(dashboard.getWindow().getDecorView(), "Mise en demeure");
        while (card.getId() != R.id.cardViewContributionHeader) {
            card = (View) card.getParent();
        }
        card.performClick();
        AccountDriver.waitFor(dashboard, "Sans règlement sous 30 jours, vos contrats seront suspendus.");
        AccountDriver.waitFor(dashboard, "Appeler un conseiller");

        dashboard.findViewById(R.id.btnContributionStepMED).performClick();
        AppDriver.idleUntil(() -> {
            Fragment steps = ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentByTag(ContributionStepMedFragment.getFragmentTag());
            return steps != null && steps.isVisible() && dashboard.findViewById(R.id.tvContributionCallMED) == null;
        }, java.time.Duration.ofSeconds(20));
        AccountDriver.waitFor(dashboard, "Les étapes");
    }
}
