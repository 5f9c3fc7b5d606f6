/*
 * Robolectric tests open the new-quote catalogue through the dashboard's action key, wait for its
 * fragment and a loaded quote title, then work its tab layout and nested card lists. The first
 * test moves between group tabs, then taps a card title and reads the address the quote web view
 * loads. The second appends a quote to the first group of the shared backend fixture and rebinds
 * recycled card views to other quotes. It removes that quote in finally, so later tests see the
 * original data.
 */
package app.bralavik;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.awaitText;
import static app.devis.QuotesDriver.card;
import static app.devis.QuotesDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.devis.QuotesDriver;
import backend.Backend;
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
        // The groups arrive asynchronously, so the test waits for a quote title before taking the
        // text snapshot below.
        awaitText(dashboard, "Moto");
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(List.of("Nouveau devis", "Véhicules", "Habitation", "Santé",
                "Auto", "1 mois offert", "Être rappelé")));

        TabLayout tabs = dashboard.findViewById(R.id.tabLayout_nouveau_devis);
        // Index 2 is the third tab, whose page is expected to list Santé. until polls because the
        // pager changes pages after the selection call returns.
        tabs.getTabAt(2).select();
        until(() -> shownGroup(dashboard).contains("Santé"));

        tabs.getTabAt(0).select();
        until(() -> shownGroup(dashboard).contains("Auto"));
        // The outer lookup finds the group card holding Auto in the pager's first list. Clicking
        // that card's title is what opens the quote web view.
        card(QuotesDriver.first(dashboard.findViewById(R.id.vp_nouveau_devis), RecyclerView.class), "Auto")
                .findViewById(R.id.cl_nouveau_devis_card_title).performClick();
        WebView web = await(dashboard, DevisWebViewFragment.class).getView().findViewById(R.id.webView);
        // The page loads after the fragment is shown, so the test waits for a loaded address
        // before comparing it.
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://devis.insurer.example/nouveau?produit=auto", shadowOf(web).getLastLoadedUrl());
    }

    /** A card bound again for another quote shows that quote's offer, or none, and opens no other quote's offer. */
    @Test
    public void aCardBoundAgainForAnotherQuoteShowsItsOwnOffer() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        // a third vehicle, whose offer has no details to open
        JsonArray vehicules = Backend.latest.data("devis", "nouveauxDevis").getAsJsonObject().getAsJsonArray("groupes").get(0).getAsJsonObject().getAsJsonArray("devis");
        // The quote is appended as index 2, after the group's two vehicles. The finally block
        // removes that same index.
        vehicules.add(JsonParser.parseString("{\"titre\": \"Camping-car\", \"promo\": {\"texteLabel\": \"-10 %\"}, \"type\": \"devis_campingcar\"}"));
        try {
            dashboard.executeAction("BralaVikMainFragment", new Bundle());
            await(dashboard, BralaVikFragment.class);
            awaitText(dashboard, "Camping-car");
            // The group card holding Auto contains an inner list, and the three quote cards are
            // looked up in that inner list.
            RecyclerView cards = card(QuotesDriver.first(dashboard.findViewById(R.id.vp_nouveau_devis), RecyclerView.class), "Auto").findViewById(R.id.rv_nouveau_devis);
            View auto = card(cards, "Auto");
            View moto = card(cards, "Moto");
            View campingCar = card(cards, "Camping-car");
            // Auto's view, rebound to Moto's quote, must keep no Auto text: its texts must equal
            // those of Moto's own card.
            QuotesDriver.bindAgain(cards, auto, moto);
            assertEquals(AppDriver.visibleTexts(moto), AppDriver.visibleTexts(auto));
            QuotesDriver.bindAgain(cards, auto, campingCar);
            // Auto's view now carries the camping-car quote, whose promo has no details. Clicking
            // its promo block must therefore not show the Auto offer's text.
            auto.findViewById(R.id.cl_nouveau_devis_card_bloc_promo).performClick();
            AppDriver.idle();
            assertFalse(AppDriver.visibleTexts(dashboard).contains("Le premier mois est offert."));
            QuotesDriver.bindAgain(cards, campingCar, auto);
            // Bound the other way, the camping-car view takes Auto's quote and must show the promo
            // icon.
            assertTrue(campingCar.findViewById(R.id.iv_nouveau_devis_card_promo).isShown());
        } finally {
            vehicules.remove(2);
        }
    }

    /** The texts of the group page shown. */
    private static List<String> shownGroup(DashboardActivity dashboard) {
        RecyclerView quotes = QuotesDriver.first(dashboard.findViewById(R.id.vp_nouveau_devis), RecyclerView.class);
        // Before the pager creates its page there is no list. Returning an empty result lets until
        // keep polling instead of failing.
        return quotes == null ? List.of() : AppDriver.visibleTexts(quotes);
    }
}
