package app.bralavik;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.awaitText;
import static app.devis.QuotesDriver.card;
import static app.devis.QuotesDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.devis.QuotesDriver;
import devis.DevisWebViewFragment;
import testsupport.AppDriver;

/**
 * Job: the new-quote catalogue (the key the web pages' "devis" action opens): one tab per group of
 * quotes, each quote opening its page in the quote web view.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Test
    public void eachGroupHasItsTabAndAQuoteOpensItsPage() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        dashboard.executeAction("BralaVikMainFragment", new Bundle());
        await(dashboard, BralaVikFragment.class);
        awaitText(dashboard, "Moto");
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(List.of("Nouveau devis", "Véhicules", "Habitation", "Santé",
                "Auto", "1 mois offert", "Être rappelé")));

        TabLayout tabs = dashboard.findViewById(R.id.tabLayout_nouveau_devis);
        tabs.getTabAt(2).select();
        until(() -> shownGroup(dashboard).contains("Santé"));

        tabs.getTabAt(0).select();
        until(() -> shownGroup(dashboard).contains("Auto"));
        card(QuotesDriver.first(dashboard.findViewById(R.id.vp_nouveau_devis), RecyclerView.class), "Auto")
                .findViewById(R.id.cl_nouveau_devis_card_title).performClick();
        WebView web = await(dashboard, DevisWebViewFragment.class).getView().findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://devis.insurer.example/nouveau?produit=auto", shadowOf(web).getLastLoadedUrl());
    }

    /** The texts of the group page shown. */
    private static List<String> shownGroup(DashboardActivity dashboard) {
        RecyclerView quotes = QuotesDriver.first(dashboard.findViewById(R.id.vp_nouveau_devis), RecyclerView.class);
        return quotes == null ? List.of() : AppDriver.visibleTexts(quotes);
    }
}
