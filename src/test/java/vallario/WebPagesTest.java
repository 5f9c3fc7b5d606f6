package vallario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.notConnected.NotConnectedActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.base.WebViewFragment;
import app.contact2.ContactUsFragment;
import app.contact2.SignedIn;
import app.dialog.ErrorDialogFragment;
import app.refund.RefundMainFragment;
import app.sante.ServicesSanteFragment;
import app.solroria.SolroriaFragment;
import testsupport.AppDriver;
import testsupport.SignIn;
import ui.infos.conseils.InfosConseilsFragment;

/**
 * The web screens of the signed-in dashboard: the drawer's services and advantages page (its links:
 * calls, own pages kept with their origin, other sites outside), the partner space and the advice
 * page; the hub's page of the right reflexes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static WebView webOf(Fragment screen) {
        return find(screen.getView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theServicesPageKeepsItsOwnLinksCallsNumbersAndOpensOtherSitesOutside() {
        DashboardActivity dashboard = SignedIn.dashboard();
        WebView page = webOf(SignedIn.choose(dashboard, R.id.tv_navigationServicesAndAdvantages, VallaRioFragment.class));
        assertEquals("https://www.insurer.example/services-avantages", shadowOf(page).getLastLoadedUrl());

        // What the page's links do
        WebViewClient links = shadowOf(page).getWebViewClient();
        assertTrue(links.shouldOverrideUrlLoading(page, "tel:0800000202"));
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("0800000202", dial.getData().getSchemeSpecificPart());
        links.shouldOverrideUrlLoading(page, "https://www.insurer.example/offres#auto");
        assertEquals("https://www.insurer.example/offres?origine=MM#auto", shadowOf(page).getLastLoadedUrl());
        // an encoded value stays one value
        links.shouldOverrideUrlLoading(page, "https://www.insurer.example/agences?ville=Saint%26Malo");
        assertEquals("https://www.insurer.example/agences?ville=Saint%26Malo&origine=MM", shadowOf(page).getLastLoadedUrl());
        assertTrue(links.shouldOverrideUrlLoading(page, "https://www.other.example/promo"));
        assertEquals("https://www.other.example/promo", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
        // a mail link on a phone with no mail app does nothing
        shadowOf(AppDriver.app()).checkActivities(true);
        assertTrue(links.shouldOverrideUrlLoading(page, "mailto:contact@insurer.example"));
    }

    /** Back from another app the page stays where the user went; turned, the page loads afresh and its links still work. */
    @Test
    public void theServicesPageStaysOnTheUsersPageOnReturnAndLoadsAgainWhenTurned() {
        DashboardActivity dashboard = SignedIn.dashboard();
        WebView page = webOf(SignedIn.choose(dashboard, R.id.tv_navigationServicesAndAdvantages, VallaRioFragment.class));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.insurer.example/offres");
        AppDriver.controller(dashboard).pause().stop().restart().resume();
        AppDriver.idle();
        assertEquals("https://www.insurer.example/offres?origine=MM", shadowOf(page).getLastLoadedUrl());

        WebView turned = webOf(SignedIn.until(AppDriver.recreate(dashboard), VallaRioFragment.class));
        assertEquals("https://www.insurer.example/services-avantages", shadowOf(turned).getLastLoadedUrl());
        shadowOf(turned).getWebViewClient().shouldOverrideUrlLoading(turned, "https://www.insurer.example/offres");
        assertEquals("https://www.insurer.example/offres?origine=MM", shadowOf(turned).getLastLoadedUrl());
    }

    @Test
    public void theDrawersPartnerAndAdvicePagesAndTheHubsReflexesPageOpen() {
        DashboardActivity dashboard = SignedIn.dashboard();
        WebView partner = webOf(SignedIn.choose(dashboard, R.id.tv_navigationSolroria, SolroriaFragment.class));
        assertEquals("https://www.insurer.example/solroria", shadowOf(partner).getLastLoadedUrl());

        WebView advice = webOf(SignedIn.choose(dashboard, R.id.tv_navigationInfosEtConseils, InfosConseilsFragment.class));
        assertEquals(dashboard.getString(R.string.url_infos_conseils), shadowOf(advice).getLastLoadedUrl());
        // The page has loaded: the loading closes, the toolbar names its site
        shadowOf(advice).getWebViewClient().onPageFinished(advice, shadowOf(advice).getLastLoadedUrl());
        AppDriver.idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null);
        assertTrue(AppDriver.visibleTexts(dashboard).contains("https://www.insurer.example"));

        SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
        SignedIn.shown(dashboard, R.id.rlReflexes).performClick();
        WebView reflexes = webOf(SignedIn.until(dashboard, WebViewFragment.class));
        assertEquals(dashboard.getString(R.string.declare_disaster_urgence), shadowOf(reflexes).getLastLoadedUrl());
    }

    /** The advice page's own links stay in it with their origin; a link to another site opens in the browser, not in the page holding the bridge. */
    @Test
    public void theAdvicePageKeepsItsOwnLinksAndOpensOtherSitesInTheBrowser() {
        DashboardActivity dashboard = SignedIn.dashboard();
        WebView advice = webOf(SignedIn.choose(dashboard, R.id.tv_navigationInfosEtConseils, InfosConseilsFragment.class));
        WebViewClient links = shadowOf(advice).getWebViewClient();
        assertTrue(links.shouldOverrideUrlLoading(advice, "https://www.insurer.example/infos-conseils/auto"));
        assertEquals("https://www.insurer.example/infos-conseils/auto?origine=MM", shadowOf(advice).getLastLoadedUrl());
        assertTrue(links.shouldOverrideUrlLoading(advice, "https://www.other.example/"));
        assertEquals("https://www.insurer.example/infos-conseils/auto?origine=MM", shadowOf(advice).getLastLoadedUrl());
        Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.other.example/", browser.getDataString());
    }

    /** A link hands the advice page an address without its scheme (the sign-in screen's deep link): the page opens it. */
    @Test
    public void theAdvicePageOpensALinkedAddressWithoutItsScheme() {
        Activity signIn = SignIn.toSignInScreen();
        // what the sign-in screen starts for such a link (AuthentificationActivity.openNotConnected)
        Activity page = AppDriver.start(new Intent(signIn, NotConnectedActivity.class)
                .putExtra("action", InfosConseilsFragment.getFragmentTag()).putExtra("params", "www.insurer.example/conseils"));
        assertEquals("www.insurer.example/conseils?origine=MM", shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** On a device with no mail app, a mail link of the health services page does nothing. */
    @Test
    public void aMailLinkOfTheHealthServicesPageWithNoMailAppDoesNothing() {
        DashboardActivity dashboard = SignedIn.dashboard();
        SignedIn.choose(dashboard, R.id.tv_navigationRemboursement, RefundMainFragment.class);
        // the refunds' last row holds the health services links
        SignedIn.showing(dashboard, "Sur les 6 derniers mois");
        ListView refunds = dashboard.findViewById(R.id.lvRefund);
        refunds.setSelection(refunds.getCount() - 1);
        SignedIn.showing(dashboard, "Trouver un partenaire santé");
        SignedIn.withText(refunds, "Trouver un partenaire santé").performClick();
        WebView page = webOf(SignedIn.until(dashboard, ServicesSanteFragment.class));
        shadowOf(AppDriver.app()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:sante@insurer.example"));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    /** A picture of the page that fails to load is no error of the page: no popup, no technical error sent. */
    @Test
    public void aPictureThatFailsToLoadOnThePartnerOrTheReflexesPageShowsNoError() {
        DashboardActivity dashboard = SignedIn.dashboard();
        WebView partner = webOf(SignedIn.choose(dashboard, R.id.tv_navigationSolroria, SolroriaFragment.class));
        pictureFails(dashboard, partner);

        SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
        SignedIn.shown(dashboard, R.id.rlReflexes).performClick();
        WebView reflexes = webOf(SignedIn.until(dashboard, WebViewFragment.class));
        pictureFails(dashboard, reflexes);
    }

    private static void pictureFails(DashboardActivity dashboard, WebView page) {
        int errors = backend.Backend.latest.data("dashboard").getAsJsonArray("erreursTechniques").size();
        WebResourceRequest picture = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.insurer.example/images/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError notFound = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "net::ERR_FILE_NOT_FOUND"; }
        };
        shadowOf(page).getWebViewClient().onReceivedError(page, picture, notFound);
        // what an error would send and show has time to arrive
        long end = System.nanoTime() + Duration.ofSeconds(2).toNanos();
        AppDriver.idleUntil(() -> System.nanoTime() > end, Duration.ofSeconds(5));
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.getTagName()));
        assertEquals(errors, backend.Backend.latest.data("dashboard").getAsJsonArray("erreursTechniques").size());
    }
}
