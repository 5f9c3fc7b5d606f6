package com.brarivex.app.appmobile.ui.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.certificate.DashboardPopcornFragment;
import app.refund.RefundDetailFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job: after sign-in the dashboard shows the home screen with the customer's tiles, and each tile
 * opens its section through the dashboard's navigation keys.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @Test
    public void theHomeTilesShowTheCustomersDataAndOpenTheirSections() {
        DashboardActivity dashboard = toHome();
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(List.of("Mes attestations", "Mes cotisations",
                "Mes remboursements santé", "Dernier remboursement : 23,50 €", "Mon agence de Niort")));

        open(dashboard, R.id.btContrats, app.contract.ui.ContractListFragment.class);
        open(dashboard, R.id.btAttestations, certificate.CertificateListFragment.class);
        // the demo MAAF account is under formal notice: its contributions open on the notice at once
        dashboard.findViewById(R.id.btCotisations).performClick();
        AppDriver.idleUntil(() -> shown(dashboard) instanceof app.contribution.ContributionMedFragment, TIMEOUT);
        Fragment contributions = dashboard.getSupportFragmentManager().findFragmentByTag(app.contribution.ContributionsMainFragment.getFragmentTag());
        dashboard.popBackStack();
        AppDriver.idleUntil(() -> shown(dashboard) instanceof DashboardPopcornFragment, TIMEOUT);
        assertEquals("COMPTEMAAF", contributions.getArguments().getString("CONTRIBUTION"));
        Fragment refund = open(dashboard, R.id.btRemboursements, RefundDetailFragment.class);
        assertEquals(98765, refund.getArguments().getDouble("id"), 0);
        assertEquals("2024-03-12", refund.getArguments().getString("start"));
        open(dashboard, R.id.btAgence, AgencyDetailFragment.class);
    }

    /** Signs the demo customer in and waits for the home screen to show the loaded tiles and carousel. */
    static DashboardActivity toHome() {
        Activity dashboard = SignIn.toDashboard();
        assertEquals(DashboardActivity.class, dashboard.getClass());
        AppDriver.idleUntil(() -> shown(dashboard) instanceof DashboardPopcornFragment
                && AppDriver.visibleTexts(dashboard).contains("Mes contrats")
                && dashboard.findViewById(R.id.dashboard_popcorn_solroria_button) != null, TIMEOUT);
        return (DashboardActivity) dashboard;
    }

    /** Taps the tile, waits for the section it opens, then goes back home. */
    static Fragment open(Activity dashboard, int tile, Class<? extends Fragment> section) {
        dashboard.findViewById(tile).performClick();
        AppDriver.idleUntil(() -> section.isInstance(shown(dashboard)), TIMEOUT);
        Fragment opened = shown(dashboard);
        ((DashboardActivity) dashboard).popBackStack();
        AppDriver.idleUntil(() -> shown(dashboard) instanceof DashboardPopcornFragment, TIMEOUT);
        return opened;
    }

    static Fragment shown(Activity dashboard) {
        return ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
