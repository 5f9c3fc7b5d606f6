package app.devis.synthese;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.awaitText;
import static app.devis.QuotesDriver.card;
import static app.devis.QuotesDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DevisFragment;
import com.brarivex.maafetmoi.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.callback.CallBackFragment;
import app.devis.QuotesDriver;
import app.rdv.GetRdvFragment;
import backend.Backend;
import devis.DevisWebViewFragment;
import testsupport.AppDriver;

/**
 * Job: the saved quotes ("MES DEVIS"), which the dashboard shows when the quote-saved confirmation
 * opens it on its quotes tab: finalised quotes and simulations, a quote deleted after confirmation,
 * a quote opened in the quote web view, its details and offer, the carousel below.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedQuotesTest {

    private static final int FINALISED = R.id.rv_devis_finalises_devis;

    @Test
    public void theSavedQuotesShowAndAQuoteIsDeletedAfterConfirmation() {
        DashboardActivity quotes = QuotesDriver.savedQuotes();
        // the simulations' list is laid out after the saved quotes'
        awaitText(quotes, "YAMAHA MT-07");
        List<String> texts = AppDriver.visibleTexts(quotes);
        assertTrue(texts.toString(), texts.containsAll(List.of("Mes devis (6)", "Assurance auto", "PEUGEOT 208",
                "Assurance habitation", "Complémentaire santé", "Prévoyance", "Mes simulations (1)", "YAMAHA MT-07",
                "Complétez votre protection", "0 devis sélectionné")));

        card(quotes, FINALISED, "Prévoyance").findViewById(R.id.iv_devis_card_delete).performClick();
        Dialog confirmation = QuotesDriver.dialog();
        assertTrue(QuotesDriver.texts(confirmation).contains(quotes.getString(R.string.synthese_devis_popup_138_suppression_devis_message)));
        ((AlertDialog) confirmation).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitText(quotes, "Mes devis (5)");
        assertFalse(AppDriver.visibleTexts(quotes).contains("Prévoyance"));
    }

    /** A card opens the quote in the web view, its details and its offer in their dialogs; cancelling keeps the quote. */
    @Test
    public void aQuoteOpensInTheWebViewAndItsDetailsAndOfferInDialogs() {
        DashboardActivity quotes = QuotesDriver.savedQuotes();
        View auto = card(quotes, FINALISED, "PEUGEOT 208");
        auto.findViewById(R.id.cl_devis_card_bloc_infos).performClick();
        awaitText(quotes, "2 garanties complémentaires");
        assertTrue(AppDriver.visibleTexts(quotes).containsAll(List.of("Tous risques", "Bris de glace\nAssistance 0 km\n\nFranchise : 250 €")));
        quotes.getSupportFragmentManager().popBackStackImmediate();

        card(quotes, FINALISED, "PEUGEOT 208").findViewById(R.id.cl_devis_card_bloc_promo).performClick();
        awaitText(quotes, "Le premier mois de cotisation est offert.");
        assertTrue(AppDriver.visibleTexts(quotes).contains("Qui peut en profiter ?"));
        quotes.getSupportFragmentManager().popBackStackImmediate();

        card(quotes, FINALISED, "Prévoyance").findViewById(R.id.iv_devis_card_delete).performClick();
        ((AlertDialog) QuotesDriver.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(quotes).contains("Mes devis (6)"));

        card(quotes, FINALISED, "PEUGEOT 208").findViewById(R.id.cl_devis_card_title).performClick();
        WebView web = await(quotes, DevisWebViewFragment.class).getView().findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://devis.insurer.example/reprise?devis=D1001", shadowOf(web).getLastLoadedUrl());
        // the page's way back to the saved quotes
        QuotesDriver.pagePosts(web, "synthese_devis");
        await(quotes, DevisFragment.class);
    }

    /** The carousel below the quotes offers a new quote, whose page opens in the quote web view. */
    @Test
    public void theCarouselBelowOpensItsOfferInTheWebView() {
        DashboardActivity quotes = QuotesDriver.savedQuotes();
        awaitText(quotes, "Protégez votre logement");
        quotes.findViewById(R.id.bt_bottom_sheet_rebond_devis).performClick();
        WebView web = await(quotes, DevisWebViewFragment.class).getView().findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://devis.insurer.example/nouveau?produit=habitation", shadowOf(web).getLastLoadedUrl());
    }

    /** For a customer the quotes service marks as excluded, the block offers the advisor's call, a callback and an appointment instead. */
    @Test
    public void anExcludedCustomerIsOfferedACallACallbackAndAnAppointment() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        Backend.latest.data("devis", "listerDevis").getAsJsonObject().addProperty("clientIndesirable", true);
        DashboardActivity quotes = QuotesDriver.quotesTab(dashboard);
        until(() -> quotes.findViewById(R.id.ll_synthese_devis_exclusion) != null && quotes.findViewById(R.id.ll_synthese_devis_exclusion).isShown()
                && quotes.getLoadingDialog() == null);
        List<String> texts = AppDriver.visibleTexts(quotes);
        assertTrue(texts.toString(), texts.contains(quotes.getString(R.string.synthese_devis_exclusion_libelle)));
        assertFalse(texts.contains("Assurance auto"));

        quotes.findViewById(R.id.bt_synthese_devis_appeler_conseiller).performClick();
        assertEquals("tel:3000", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
        quotes.findViewById(R.id.bt_synthese_devis_prendre_rdv).performClick();
        assertEquals("79001", await(quotes, GetRdvFragment.class).getArguments().getString("RDVCodeEntite"));
        until(() -> quotes.findViewById(R.id.rlGetRDV).isShown());
        quotes.getSupportFragmentManager().popBackStackImmediate();
        until(() -> quotes.findViewById(R.id.bt_synthese_devis_etre_rappeler) != null && quotes.findViewById(R.id.bt_synthese_devis_etre_rappeler).isShown());
        quotes.findViewById(R.id.bt_synthese_devis_etre_rappeler).performClick();
        await(quotes, CallBackFragment.class);
        awaitText(quotes, "06 12 34 56 78");
    }

    /** A card the list binds again for another quote shows what that quote's own card shows (no details left hidden, no other quote's offer or old price) and can still put it in the basket. */
    @Test
    public void aCardBoundAgainForAnotherQuoteShowsThatQuote() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        JsonObject prevoyance = Backend.latest.data("devis", "listerDevis").getAsJsonObject().getAsJsonArray("listeDevisTarif").get(4).getAsJsonObject();
        // a quote whose subscription changes: its card hides its details
        prevoyance.addProperty("evolutionParcours", true);
        try {
            DashboardActivity quotes = QuotesDriver.quotesTab(dashboard);
            until(() -> QuotesDriver.cards(quotes, FINALISED) != null && QuotesDriver.cards(quotes, FINALISED).getChildCount() == 6);
            RecyclerView cards = quotes.findViewById(FINALISED);
            View plain = card(cards, "Devis du 09/12");
            // the changing quote's card, with its bonus duo offer
            View evolution = card(cards, "Prévoyance");
            QuotesDriver.bindAgain(cards, evolution, plain);
            assertEquals(AppDriver.visibleTexts(plain), AppDriver.visibleTexts(evolution));

            // a card with an offer price, just put in the basket
            View offer = card(cards, "Devis du 02/12");
            offer.findViewById(R.id.iv_devis_card_add).performClick();
            QuotesDriver.bindAgain(cards, offer, plain);
            assertEquals(AppDriver.visibleTexts(plain), AppDriver.visibleTexts(offer));
            assertTrue(offer.findViewById(R.id.iv_devis_card_add).isEnabled());
        } finally {
            prevoyance.addProperty("evolutionParcours", false);
        }
    }

    /** A second quote for a vehicle already in the basket stays out of it; the popup leads to the basket. */
    @Test
    public void aSecondQuoteForTheSameVehicleStaysOutOfTheBasket() {
        DashboardActivity quotes = QuotesDriver.savedQuotes();
        card(quotes, FINALISED, "Devis du 02/12").findViewById(R.id.iv_devis_card_add).performClick();
        awaitText(quotes, "1 devis sélectionné");
        card(quotes, FINALISED, "Devis du 09/12").findViewById(R.id.iv_devis_card_add).performClick();
        Dialog refused = QuotesDriver.dialog();
        assertTrue(QuotesDriver.texts(refused).contains("Votre panier contient déjà un devis auto pour ce véhicule."));
        assertTrue(AppDriver.visibleTexts(quotes).contains("1 devis sélectionné"));

        ((AlertDialog) refused).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> quotes.getSupportFragmentManager().findFragmentByTag("BottomSheetPanier") != null);
    }
}
