/*
 * Robolectric test that the home carousels open their screens, built on HomeScreenTest's helpers.
 * toHome signs in and waits for the loaded home screen. open taps a button, waits for the expected
 * fragment, goes back and returns that fragment so its arguments can be checked after it has left
 * the screen.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.data.model.dashboard.consulterSinistres.Sinistre;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.solroria.SolroriaFragment;
import disaster.DisasterDetailFragment;
import testsupport.AppDriver;
import ui.infos.conseils.InfosConseilsFragment;

/**
 * Job: the home carousels open their screens: the services pages (partner services, advice) and
 * the claims tiles (a claim's detail).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCarouselsTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @Test
    public void theServicesPagesAndTheClaimsTilesOpenTheirScreens() {
        DashboardActivity dashboard = HomeScreenTest.toHome();

        Fragment partner = HomeScreenTest.open(dashboard, R.id.dashboard_popcorn_solroria_button, SolroriaFragment.class);
        // The partner page receives its address through the fragment's URL argument.
        assertEquals("https://www.insurer.example/solroria", partner.getArguments().getString("com.brarivex.extra.URL"));
        HomeScreenTest.open(dashboard, R.id.dashboard_popcorn_infos_conseils_button, InfosConseilsFragment.class);
        Fragment claim = HomeScreenTest.open(dashboard, R.id.dashboard_popcorn_tile_sinistre, DisasterDetailFragment.class);
        // The claim tile passes the claim object as a serializable argument; the number checked is
        // the one expected for the claim behind the tile.
        assertEquals("2024001234", ((Sinistre) claim.getArguments().getSerializable("Sinistre")).getNumero());
    }
}
