/*
 * Checks the auto contract's driver, guarantee and option screens, and its modification web page,
 * whose messages reach the app through the WebViewBridge registered as nativeBridge. auto reopens
 * contract AUT-000202 before each section, since each tap leaves the contract screen.
 * modificationPage drives the page loading by hand: it fires the WebViewClient's start and finish
 * events itself, then waits for the loading dialog to close. The bridge test shows that the URL
 * last reported through onPageStarted decides whether the page's messages are obeyed.
 */
package app.contract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.callback.CallBackFragment;
import app.contract.ContractAutoConducteursFragment;
import app.contract.ContractAutoGarantiesFragment;
import app.contract.ContractAutoOptionsFragment;
import app.contract.vehicle.ContractAutoModifFragment;
import app.contract.vehicle.WebViewBridge;
import app.contract.vehicle.WebViewModifContratAutoFragment;
import testsupport.AppDriver;

/**
 * Job 4: the auto contract's drivers, guarantees and options, and its modification web flow, whose
 * page talks to the app through the JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractAutoTest {

    @Test
    public void theAutoContractShowsItsDriversGuaranteesOptionsAndModificationPages() {
        DashboardActivity dashboard = ContractsApp.toHome();
        auto(dashboard);
        ContractsApp.tap(dashboard, R.id.rl_autoConducteurs);
        ContractsApp.waitFor(dashboard, ContractAutoConducteursFragment.class);
        ContractsApp.showing(dashboard, "Née le 12/05/1980");

        auto(dashboard);
        ContractsApp.tap(dashboard, R.id.rl_autoGaranties);
        ContractsApp.waitFor(dashboard, ContractAutoGarantiesFragment.class);
        ContractsApp.showing(dashboard, "Bris de glace");
        ContractsApp.showing(dashboard, "Options non souscrites");
        // The options screen opens from a text row of the guarantees screen, so the text is
        // searched for in that fragment's view.
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Options non souscrites");
        ContractsApp.waitFor(dashboard, ContractAutoOptionsFragment.class);
        ContractsApp.showing(dashboard, "Options que vous pouvez ajouter à votre formule Tous risques");

        // the drivers' modification page, which sends the customer back to the contract list
        WebView web = modificationPage(dashboard);
        // The URL is passed as the assert's message, so a failure shows which page was loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/pages/modification-auto/conducteurs"));
        // A listeContrats message from the page returns the customer to the contract list.
        bridge(web).postMessage("{\"action\":\"listeContrats\"}");
        AppDriver.idle();
        ContractsApp.waitFor(dashboard, ContractListFragment.class);
    }

    @Test
    public void theBridgeAsksForACallbackAndIgnoresForeignPages() {
        DashboardActivity dashboard = ContractsApp.toHome();
        WebView web = modificationPage(dashboard);

        // a page of another site may not drive the app
        ShadowWebView page = shadowOf(web);
        // Reporting another site's URL as started makes it the page's current address. The message
        // that follows must leave the modification screen in place.
        page.getWebViewClient().onPageStarted(web, "https://elsewhere.example/page", null);
        bridge(web).postMessage("{\"action\":\"listeContrats\"}");
        AppDriver.idle();
        assertEquals(WebViewModifContratAutoFragment.class, ContractsApp.shown(dashboard).getClass());

        // back on the modification site, "callback" opens the callback screen once the service agrees
        page.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        bridge(web).postMessage("{\"action\":\"callback\"}");
        Fragment callback = ContractsApp.waitFor(dashboard, CallBackFragment.class);
        ContractsApp.showing(dashboard, "Me faire rappeler");
        // The callback screen receives its data under the ContrackCallBack key.
        assertTrue(callback.getArguments().containsKey("ContrackCallBack"));
    }

    /**
     * Opens AUT-000202 and waits for its formula text, the sign that its details have loaded.
     */
    private static void auto(DashboardActivity dashboard) {
        ContractsApp.openContract(dashboard, "AUT-000202");
        ContractsApp.showing(dashboard, "Formule Tous risques");
    }

    /** The auto contract's "modify" screen, then its drivers' page, loaded. */
    private static WebView modificationPage(DashboardActivity dashboard) {
        auto(dashboard);
        ContractsApp.tap(dashboard, R.id.rl_autoModification);
        ContractsApp.waitFor(dashboard, ContractAutoModifFragment.class);
        ContractsApp.tap(dashboard, R.id.rlt_conducteurs);
        Fragment modification = ContractsApp.waitFor(dashboard, WebViewModifContratAutoFragment.class);
        WebView web = modification.getView().findViewById(R.id.webView);
        // Robolectric's WebView loads nothing. The test therefore waits for the fragment to ask
        // for a URL, reports that page as started and finished itself, and then waits for the
        // loading dialog to close.
        ContractsApp.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ContractsApp.until(() -> dashboard.getLoadingDialog() == null);
        return web;
    }

    /**
     * Returns the object the fragment added as nativeBridge, read back from the shadow so the test
     * can call it as the page's JavaScript would.
     */
    private static WebViewBridge bridge(WebView web) {
        return (WebViewBridge) shadowOf(web).getJavascriptInterface("nativeBridge");
    }
}
