package devis;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.awaitText;
import static app.devis.QuotesDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.devis.QuotesDriver;
import testsupport.AppDriver;
import ui.carrousel.CarrouselFragment;

/**
 * Job: the quote web view opened by a deep link (its link is the catalogue's for the link's quote
 * type), and the "quote saved" confirmation with its carousel, which the page opens through the
 * JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteWebViewTest {

    @Test
    public void aDeepLinkOpensTheCataloguesLinkAndTheSavedPageShowsTheConfirmation() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        WebView web = QuotesDriver.quoteWebView(dashboard, "devis_auto");
        assertEquals("https://devis.insurer.example/nouveau?produit=auto", shadowOf(web).getLastLoadedUrl());

        QuotesDriver.pagePosts(web, "devis_enregistre");
        await(dashboard, CarrouselFragment.class);
        awaitText(dashboard, "Protégez votre logement");
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(List.of("Votre devis est enregistré.", "Voir mes devis", "Complétez votre protection",
                "Assurance habitation", "Protégez votre logement", "Complémentaire santé")));
    }

    /** The confirmation's carousel offers open their page in the web view; a link type the catalogue lacks is a technical error. */
    @Test
    public void theCarouselsOfferOpensItsPageAndAnUnknownQuoteTypeIsAnError() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        QuotesDriver.pagePosts(QuotesDriver.quoteWebView(dashboard, "devis_auto"), "devis_enregistre");
        await(dashboard, CarrouselFragment.class);
        awaitText(dashboard, "Protégez votre logement");
        dashboard.findViewById(R.id.bt_bottom_sheet_rebond_devis).performClick();
        WebView offer = await(dashboard, DevisWebViewFragment.class).getView().findViewById(R.id.webView);
        until(() -> shadowOf(offer).getLastLoadedUrl() != null);
        assertEquals("https://devis.insurer.example/nouveau?produit=habitation", shadowOf(offer).getLastLoadedUrl());

        Bundle deepLink = new Bundle();
        deepLink.putString("KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING", "devis_bateau");
        dashboard.executeAction(DevisWebViewFragment.getFragmentTag(), deepLink);
        assertTrue(QuotesDriver.errorPopup(dashboard).contains(dashboard.getString(R.string.error_technical_other)));
    }

    /** A deep link to a quote type the catalogue lacks: the error shows and the loading goes away. */
    @Test
    public void anUnknownQuoteTypeLeavesNoLoading() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        Bundle deepLink = new Bundle();
        deepLink.putString("KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING", "devis_bateau");
        dashboard.executeAction(DevisWebViewFragment.getFragmentTag(), deepLink);
        assertTrue(QuotesDriver.errorPopup(dashboard).contains(dashboard.getString(R.string.error_technical_other)));
        assertEquals(null, dashboard.getLoadingDialog());
    }
}
