/*
 * Robolectric tests of the basket of saved quotes on the dashboard's quotes tab, driven through
 * QuotesDriver against the local backend's quote data. add taps a card's add icon and waits for
 * the basket subtitle to change. openBasket taps the basket bar and waits for the
 * BottomSheetPanier dialog to show, and text and itemOf read from that dialog. The tests cover the
 * total with its offers taken off, the removal of quotes, the sheet closing on recreation, quotes
 * missing offer amounts, and the subscription paths the subscribe choice offers.
 */
package app.basket;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.awaitText;
import static app.devis.QuotesDriver.card;
import static app.devis.QuotesDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
 * Job: the basket of the saved quotes (its sheet): the quotes put in it, its total with the
 * offers taken off, a quote removed, and the ways to subscribe.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    /**
     * The recycler of finalised quote cards, where every quote added in these tests is looked up.
     */
    private static final int FINALISED = R.id.rv_devis_finalises_devis;

    /** Puts the quote of that card in the basket, once the card has flown to it. */
    private static void add(DashboardActivity quotes, String quote) {
        // The subtitle is read first to give a state to compare with, since the count changes only
        // after a delay.
        String before = ((TextView) quotes.findViewById(R.id.tv_synthese_devis_panier_subtitle)).getText().toString();
        card(quotes, FINALISED, quote).findViewById(R.id.iv_devis_card_add).performClick();
        until(() -> !before.equals(((TextView) quotes.findViewById(R.id.tv_synthese_devis_panier_subtitle)).getText().toString()));
    }

    private static Dialog openBasket(DashboardActivity quotes) {
        quotes.findViewById(R.id.cl_synthese_devis_panier).performClick();
        // The fragment, its dialog and the dialog's showing state appear at different moments, so
        // each is checked in turn.
        until(() -> sheet(quotes) != null && sheet(quotes).getDialog() != null && sheet(quotes).getDialog().isShowing());
        return sheet(quotes).getDialog();
    }

    private static DialogFragment sheet(DashboardActivity quotes) {
        return (DialogFragment) quotes.getSupportFragmentManager().findFragmentByTag("BottomSheetPanier");
    }

    private static String text(Dialog basket, int id) {
        TextView view = basket.findViewById(id);
        // A hidden view gives null, so an assertion on a hidden total fails rather than reading
        // leftover text.
        return view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void theBasketTotalsItsQuotesAndAQuoteIsRemoved() {
        DashboardActivity quotes = QuotesDriver.savedQuotes();
        add(quotes, "PEUGEOT 208");
        add(quotes, "Maison 4 pièces");
        // The dashboard's own subtitle already counts the added quotes before the sheet is opened.
        assertEquals("2 devis sélectionnés", ((TextView) quotes.findViewById(R.id.tv_synthese_devis_panier_subtitle)).getText().toString());

        Dialog basket = openBasket(quotes);
        List<String> texts = QuotesDriver.texts(basket);
        assertTrue(texts.toString(), texts.containsAll(List.of("Mon panier", "2 devis sélectionnés", "Assurance auto",
                "Assurance habitation", "Réduction de 30 €", "Souscrire ces 2 contrats")));
        // Worked from the data: the struck total is 600 for the car plus 300 for the home, 900 in
        // all; the total is the car's 550 plus 300, less the 30 for the pair, which gives 820.
        assertEquals("820", text(basket, R.id.tv_bottom_sheet_panier_devis_total_price_number));
        assertEquals("900 € / an", text(basket, R.id.tv_bottom_sheet_panier_devis_total_price_strike));

        // Removing the home quote also drops the 30 for the pair, leaving the car's 550, and the
        // dashboard subtitle follows the basket.
        itemOf(basket, "Assurance habitation").findViewById(R.id.tv_devis_panier_item_delete).performClick();
        AppDriver.idle();
        assertEquals("1 devis sélectionné", text(basket, R.id.tv_bottom_sheet_panier_devis_subtitle));
        assertEquals("550", text(basket, R.id.tv_bottom_sheet_panier_devis_total_price_number));
        assertFalse(QuotesDriver.texts(basket).contains("Réduction de 30 €"));
        assertEquals("1 devis sélectionné", ((TextView) quotes.findViewById(R.id.tv_synthese_devis_panier_subtitle)).getText().toString());
    }

    /** The basket open when the device turns: its quotes and listener are gone, so it closes. */
    @Test
    public void theBasketClosesWhenTheScreenTurns() {
        DashboardActivity quotes = QuotesDriver.savedQuotes();
        add(quotes, "PEUGEOT 208");
        openBasket(quotes);
        // recreate rebuilds the activity as a configuration change does, and the sheet must not
        // come back in the new one.
        DashboardActivity turned = (DashboardActivity) AppDriver.recreate(quotes);
        AppDriver.idle();
        assertNull(sheet(turned));
    }

    /** VSUP clauses, promo months, a multi-equipement offer and a bonus duo taken off the total. */
    @Test
    public void theTotalTakesOffTheOffersOfTheQuotesTogether() {
        DashboardActivity quotes = QuotesDriver.savedQuotes();
        add(quotes, "PEUGEOT 208");
        add(quotes, "RENAULT CLIO");
        add(quotes, "Maison 4 pièces");
        Dialog basket = openBasket(quotes);
        // cheapest VSUP quote 600 less its free month (550), the other without its clause (640), home 300, less 30 for the pair
        assertEquals("1 460", text(basket, R.id.tv_bottom_sheet_panier_devis_total_price_number));
        // The struck total is 600 + 640 + 300 = 1 540; the total is 550 + 640 + 300 − 30 = 1 460,
        // with thousands grouped by a space.
        assertEquals("1 540 € / an", text(basket, R.id.tv_bottom_sheet_panier_devis_total_price_strike));
        // Every quote is removed one at a time, idling after each delete, until the empty-basket
        // text shows.
        for (String quote : List.of("Assurance habitation", "PEUGEOT 208", "RENAULT CLIO")) {
            itemOf(basket, quote).findViewById(R.id.tv_devis_panier_item_delete).performClick();
            AppDriver.idle();
        }
        assertTrue(QuotesDriver.texts(basket).contains(quotes.getString(R.string.synthese_devis_panier_vide)));
        // Dismissed, so that the next openBasket shows a fresh sheet.
        sheet(quotes).dismiss();
        AppDriver.idle();

        add(quotes, "Famille");
        add(quotes, "2 bénéficiaires");
        basket = openBasket(quotes);
        // the cheaper of the duo at its bonus duo amount (90 for 120), the health quote at its price
        assertEquals("570", text(basket, R.id.tv_bottom_sheet_panier_devis_total_price_number));
        // The struck 600 is the sum at full prices, and taking off 120 − 90 = 30 gives 570.
        assertEquals("600 € / an", text(basket, R.id.tv_bottom_sheet_panier_devis_total_price_strike));
    }

    /** Offer amounts the service leaves out (a bonus duo quote's tariff, a VSUP quote's amount without the clause): the basket still opens with them. */
    @Test
    public void quotesMissingAnOfferAmountStillGoInTheBasket() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        // The backend's data is edited before the quotes tab opens, so the quotes loaded later
        // carry these nulls: D1005 loses its tariff and D1004 its amount without the VSUP clause.
        savedQuote("D1005").add("tarifDevis", JsonNull.INSTANCE);
        savedQuote("D1004").getAsJsonObject("encartPromo").add("montantSansClauseVSUP", JsonNull.INSTANCE);
        DashboardActivity quotes = QuotesDriver.quotesTab(dashboard);
        // The tab opens only after the edit, and the test waits until it has drawn its cards.
        until(() -> QuotesDriver.cards(quotes, FINALISED) != null && QuotesDriver.cards(quotes, FINALISED).getChildCount() > 0);

        add(quotes, "PEUGEOT 208");
        add(quotes, "RENAULT CLIO");
        Dialog basket = openBasket(quotes);
        // No total is asserted here; the test only shows that the sheet opens and lists both
        // quotes.
        assertEquals("2 devis sélectionnés", text(basket, R.id.tv_bottom_sheet_panier_devis_subtitle));
        for (String quote : List.of("PEUGEOT 208", "RENAULT CLIO")) {
            itemOf(basket, quote).findViewById(R.id.tv_devis_panier_item_delete).performClick();
            AppDriver.idle();
        }
        sheet(quotes).dismiss();
        AppDriver.idle();

        add(quotes, "Famille");
        add(quotes, "2 bénéficiaires");
        basket = openBasket(quotes);
        assertEquals("2 devis sélectionnés", text(basket, R.id.tv_bottom_sheet_panier_devis_subtitle));
    }

    /** The saved quote of that number in the backend's data. */
    private static JsonObject savedQuote(String number) {
        for (JsonElement quote : Backend.latest.data("devis", "listerDevis").getAsJsonObject().getAsJsonArray("listeDevisTarif")) {
            if (number.equals(quote.getAsJsonObject().get("numeroDevis").getAsString())) {
                return quote.getAsJsonObject();
            }
        }
        // An unknown number fails the test at once, and the failure names the number.
        throw new AssertionError(number);
    }

    /** Online subscription only for a single quote scored for it; otherwise an appointment (or a callback). */
    @Test
    public void onlySingleQuotesScoredForItAreSubscribedOnline() {
        DashboardActivity quotes = QuotesDriver.savedQuotes();
        add(quotes, "PEUGEOT 208");
        // A single car quote lets the choice dialog offer subscribing, which loads the quote's web
        // page with souscription=true.
        openBasket(quotes).findViewById(R.id.bt_bottom_sheet_panier_devis_subscribe).performClick();
        Dialog choice = QuotesDriver.dialog();
        choice.findViewById(R.id.bt_devis_souscription_alert_subscribe).performClick();
        WebView web = await(quotes, DevisWebViewFragment.class).getView().findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://devis.insurer.example/reprise?devis=D1001&souscription=true", shadowOf(web).getLastLoadedUrl());
        // Going back removes the web page, bringing the basket bar back on screen.
        quotes.getSupportFragmentManager().popBackStackImmediate();

        add(quotes, "Maison 4 pièces");
        openBasket(quotes).findViewById(R.id.bt_bottom_sheet_panier_devis_subscribe).performClick();
        choice = QuotesDriver.dialog();
        // With the home quote added there are two quotes, so the subscribe button is hidden and
        // the callback option is shown.
        assertFalse(choice.findViewById(R.id.bt_devis_souscription_alert_subscribe).isShown());
        assertTrue(choice.findViewById(R.id.bt_devis_souscription_alert_callback).isShown());
        choice.findViewById(R.id.bt_devis_souscription_alert_rdv).performClick();
        GetRdvFragment appointment = await(quotes, GetRdvFragment.class);
        // The appointment screen is given the entity code 79001 from the test data.
        assertEquals("79001", appointment.getArguments().getString("RDVCodeEntite"));
        until(() -> quotes.findViewById(R.id.rlGetRDV).isShown());
        quotes.getSupportFragmentManager().popBackStackImmediate();

        openBasket(quotes).findViewById(R.id.bt_bottom_sheet_panier_devis_subscribe).performClick();
        QuotesDriver.dialog().findViewById(R.id.bt_devis_souscription_alert_callback).performClick();
        await(quotes, CallBackFragment.class);
        // The callback screen shows the phone number from the test data.
        awaitText(quotes, "06 12 34 56 78");
    }

    private static View itemOf(Dialog basket, String product) {
        // Rows are looked up in the sheet's recycler by the product text they show.
        return card((RecyclerView) basket.findViewById(R.id.rv_bottom_sheet_panier_list_devis), product);
    }
}
